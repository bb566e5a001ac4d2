/*
 * Android screen for adding or editing a patient's hospitalization record. onCreate reads the
 * patient ids and an optional existing Hospitalization from the intent, binds the views, wires the
 * two date pickers, and prefills the form when a record was passed in. The save button runs
 * validate, and validate calls addPatientHospital only after its checks pass; addPatientHospital
 * posts the form through HospitalizationService. On success, the saved record is returned as the
 * activity result and the screen closes. The ADDING_PHR flag blocks a second save while one is
 * pending, and back navigation asks for confirmation while a file upload is still running.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.activity;

import base.BaseActivity;

import aa.ConfirmDialog;
import dialogs.DatePickerDialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.config.ServerUrls;
import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.model.api.Hospitalization;
import com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.model.PatientHospitalizationDetail;
import com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.service.HospitalizationService;

import java.util.ArrayList;
import java.util.Calendar;

import session.SessionHelper;

public class AddHospitalizationActivity extends BaseActivity {

    /**
     * Set to true when a save request is sent and reset only on failure; on success the activity
     * finishes instead.
     */
    private boolean ADDING_PHR;
    private String ERR_FUTURE_DATE;
    private String INFO_ADDING_PHR;
    /**
     * Attachments of an existing record, filled by setValues and handed to the upload view.
     */
    private ArrayList<AttachImageModel> attachImageModels;
    private ImageView btnAttachFile;
    private TextViewBase errDates;
    public CentralFileUploadView fileUploadView;
    /**
     * Null when adding; when set, the screen is in edit mode, which changes the title, prefills
     * the form and sends the record's id.
     */
    private Hospitalization hospitalization;
    private String patientId;
    private String patientUserId;
    private RelativeLayout timeTopLayoutEndDate;
    private RelativeLayout timeTopLayoutStartDate;
    private FloatingEditTextExt txtFor;
    private FloatingEditTextExt txtFrom;
    private FloatingEditTextExt txtHospitalName;
    private FloatingEditTextExt txtTo;
    private FloatingEditTextExt txtTreatedBy;
    private String ERR_UPLOAD_INCOMPLETE;

    private void addPatientHospital() {
        String str = "";
        for (AttachImageModel model : this.attachImageModels) {
            str = new StringBuilder(str).append(model.getAttachmentId()).append(",").toString();
        }
        if (str.length() != 0) {
            str.substring(0, str.length() - 1);
        }
        // Set before the request goes out, so a second press of save shows INFO_ADDING_PHR instead
        // of validating again.
        ADDING_PHR = true;
        // Names and values are parallel arrays. hospitalizationId is "0" when adding, otherwise
        // the existing id. Both dates are passed through AppUtils.reformatDate. attachmentId joins
        // the upload view's attachments, or is "0" when there are none, so a new record without
        // files sends "0" for both. The session token, UTC offset label and timezone id are added,
        // and the save URL is the last argument.
        HospitalizationService.getInstance().addHospital(this, new String[]{"patientId", "patientUserId", "hospitalizationId", "doctorName", "hospitalName", "reason", "startDateMs", "endDateMs", "attachmentId", "token", "timezoneOffset", "tz"}, new String[]{this.patientId, this.patientUserId, this.hospitalization != null ? "" + this.hospitalization.getHospitalizationId() : "0", this.txtTreatedBy.getText().trim(), this.txtHospitalName.getText().trim(), this.txtFor.getText().trim(), AppUtils.reformatDate(this.txtFrom.getText().trim(), "dd-MM-yy", "dd MMM yyyy"), AppUtils.reformatDate(this.txtTo.getText().trim(), "dd-MM-yy", "dd MMM yyyy"), !this.fileUploadView.getAttachImages().isEmpty() ? AppUtils.joinAttachmentIds(this.fileUploadView.getAttachImages()) : "0", SessionHelper.getToken(this), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId()}, new HospitalizationService.ServiceListener<PatientHospitalizationDetail>() {
            @Override
            public void serviceFailed() {
                // Clears the in-progress flag so the user can retry the save.
                AddHospitalizationActivity.this.ADDING_PHR = false;
            }

            @Override
            public void serviceSuccess(PatientHospitalizationDetail patientHospitalizationDetail) {
                Intent intent = new Intent();
                // Returns the saved record under the same "hospitalization" key that getExtra
                // reads; -1 is Activity.RESULT_OK.
                intent.putExtra("hospitalization", patientHospitalizationDetail.getHospitalization());
                AddHospitalizationActivity.this.setResult(-1, intent);
                AddHospitalizationActivity.this.finish();
            }
        }, ServerUrls.saveHospitalizationUrl);
    }

    /**
     * Checks run in order: start date not in the future, end date not in the future, reason not
     * blank, no upload in progress. The first failure stops the checks, so a future From date gets
     * its error even when the reason is also empty. Hospital name and doctor are not checked.
     */
    private void validate() {
        AppUtils.hideKeyboard(this);
        FloatingEditTextExt txtFrom;
        String string;
        if (AppUtils.isFutureDate(this.txtFrom.getText(), "dd MMM yyyy")) {
            txtFrom = this.txtFrom;
            string = getString(R.string.err_future_date);
        } else if (!AppUtils.isFutureDate(this.txtTo.getText(), "dd MMM yyyy")) {
            if (AppUtils.isBlankText(this.txtFor.getEditText())) {
                txtFrom = this.txtFor;
                string = getString(R.string.error_mandatory_field_missing);
            } else if (this.fileUploadView.isUploading()) {
                AppUtils.showToast(this, this.ERR_UPLOAD_INCOMPLETE, 0);
                return;
            } else {
                addPatientHospital();
                return;
            }
        } else {
            txtFrom = this.txtTo;
            string = getString(R.string.err_future_date);
        }
        // The three field-error branches share this one setError; the upload and success branches
        // return before reaching it.
        txtFrom.setError(string);
    }

    /**
     * Missing extras leave patientId, patientUserId and hospitalization null, which the screen
     * treats as adding a new record.
     */
    private void getExtra() {
        if (getIntent().getExtras() != null) {
            this.patientId = getIntent().getExtras().getString("patientId");
            this.patientUserId = getIntent().getExtras().getString("patientUserId");
            this.hospitalization = (Hospitalization) getIntent().getSerializableExtra("hospitalization");
        }
    }

    /**
     * Views and message strings are looked up once here and reused by the handlers.
     */
    private void init(Bundle bundle) {
        this.txtHospitalName = (FloatingEditTextExt) findViewById(R.id.txtHospitalName);
        this.fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        this.timeTopLayoutStartDate = (RelativeLayout) findViewById(R.id.timeTopLayoutStartDate);
        this.timeTopLayoutEndDate = (RelativeLayout) findViewById(R.id.timeTopLayoutEndDate);
        this.txtFrom = (FloatingEditTextExt) findViewById(R.id.txtFrom);
        this.txtTo = (FloatingEditTextExt) findViewById(R.id.txtTo);
        this.txtTreatedBy = (FloatingEditTextExt) findViewById(R.id.txtTreatedBy);
        this.txtFor = (FloatingEditTextExt) findViewById(R.id.txtFor);
        this.errDates = (TextViewBase) findViewById(R.id.errDates);
        this.INFO_ADDING_PHR = getResources().getString(R.string.info_adding_phr);
        this.ERR_FUTURE_DATE = getResources().getString(R.string.err_future_date);
        this.ADDING_PHR = false;
        this.btnAttachFile = (ImageView) findViewById(R.id.btnAttachFile);
        this.attachImageModels = new ArrayList<>();
        this.ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
    }

    /**
     * Finishes at once unless an upload is running, in which case the user must confirm leaving.
     */
    private void preFinish() {
        if (!this.fileUploadView.isUploading()) {
            finish();
        } else {
            showDialog();
        }
    }

    private void setAction() {
        this.timeTopLayoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar instance = Calendar.getInstance();
                if (!AddHospitalizationActivity.this.txtFrom.getText().trim().isEmpty()) {
                    instance.setTimeInMillis(AppUtils.parseMillisDefault(AddHospitalizationActivity.this.txtFrom.getText(), "dd MMM yyyy"));
                }
                Dialog dialog = new DatePickerDialog(AddHospitalizationActivity.this, new DatePickerDialog.DateSaveListener() {
                    @Override
                    public void saveClicked(String str, String str2) {
                        AddHospitalizationActivity.this.txtFrom.setText(AppUtils.reformatDate(str2, "dd MMM yyyy", "dd-MM-yyyy"));
                        if (AppUtils.isFutureDate(str2, "dd-MM-yyyy")) {
                            AddHospitalizationActivity.this.txtFrom.setError(AddHospitalizationActivity.this.ERR_FUTURE_DATE);
                            if (AddHospitalizationActivity.this.txtTo.getEditText().getError() == null || AddHospitalizationActivity.this.txtTo.getEditText().getError().toString().trim().isEmpty()) {
                                AddHospitalizationActivity.this.txtTo.setError("");
                            }
                        } else if (!AddHospitalizationActivity.this.txtTo.getText().trim().isEmpty() && !AppUtils.isFutureDate(AddHospitalizationActivity.this.txtTo.getText(), "dd MMM yyyy")) {
                            if (AppUtils.parseMillisDefault(AddHospitalizationActivity.this.txtTo.getText(), "dd MMM yyyy") < AppUtils.parseMillisDefault(str2, "dd-MM-yyyy")) {
                                AddHospitalizationActivity.this.showInvalidDates();
                                return;
                            }
                            AddHospitalizationActivity.this.txtTo.setError("");
                        } else {
                            return;
                        }
                        // 8 is View.GONE, which hides the combined dates message once the pair is
                        // consistent.
                        AddHospitalizationActivity.this.errDates.setVisibility(8);
                    }
                });
                // Gives the picker dialog a transparent window background.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.show();
            }
        });
        this.timeTopLayoutEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar instance = Calendar.getInstance();
                if (!AddHospitalizationActivity.this.txtTo.getText().trim().isEmpty()) {
                    instance.setTimeInMillis(AppUtils.parseMillisDefault(AddHospitalizationActivity.this.txtTo.getText(), "dd MMM yyyy"));
                }
                Dialog dialog = new DatePickerDialog(AddHospitalizationActivity.this, new DatePickerDialog.DateSaveListener() {
                    @Override
                    public void saveClicked(String str, String str2) {
                        AddHospitalizationActivity.this.txtTo.setText(AppUtils.reformatDate(str2, "dd MMM yyyy", "dd-MM-yyyy"));
                        if (AppUtils.isFutureDate(str2, "dd-MM-yyyy")) {
                            AddHospitalizationActivity.this.txtTo.setError(AddHospitalizationActivity.this.ERR_FUTURE_DATE);
                            if (AddHospitalizationActivity.this.txtFrom.getEditText().getError() == null || AddHospitalizationActivity.this.txtFrom.getEditText().getError().toString().trim().isEmpty()) {
                                AddHospitalizationActivity.this.txtFrom.setError("");
                            }
                        } else if (!AddHospitalizationActivity.this.txtFrom.getText().trim().isEmpty() && !AppUtils.isFutureDate(AddHospitalizationActivity.this.txtFrom.getText(), "dd MMM yyyy")) {
                            if (AppUtils.parseMillisDefault(str2, "dd-MM-yyyy") < AppUtils.parseMillisDefault(AddHospitalizationActivity.this.txtFrom.getText(), "dd MMM yyyy")) {
                                AddHospitalizationActivity.this.showInvalidDates();
                                return;
                            }
                            AddHospitalizationActivity.this.txtFrom.setError("");
                        } else {
                            return;
                        }
                        AddHospitalizationActivity.this.errDates.setVisibility(8);
                    }
                });
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.show();
            }
        });
    }

    /**
     * Prefills only fields whose stored value is not blank, trimming each one and reformatting
     * both dates. Stored attachments become AttachImageModels marked as non-temporary with type
     * "ON_ATTACHMENTS"; each download URL is built from the attachment link, the hospitalization
     * id, the attachment id and "PHR", and the list is then passed to the upload view.
     */
    private void setValues(Hospitalization hospitalization) {
        if (!(hospitalization.getHospitalName() == null || hospitalization.getHospitalName().trim().isEmpty())) {
            this.txtHospitalName.setText(hospitalization.getHospitalName().trim());
        }
        if (!(hospitalization.getStartDate() == null || hospitalization.getStartDate().trim().isEmpty())) {
            this.txtFrom.setText(AppUtils.reformatDate(hospitalization.getStartDate().trim(), "dd MMM yyyy", "dd/MM/yyyy"));
        }
        if (!(hospitalization.getEndDate() == null || hospitalization.getEndDate().trim().isEmpty())) {
            this.txtTo.setText(AppUtils.reformatDate(hospitalization.getEndDate().trim(), "dd MMM yyyy", "dd/MM/yyyy"));
        }
        if (!(hospitalization.getDoctorName() == null || hospitalization.getDoctorName().trim().isEmpty())) {
            this.txtTreatedBy.setText(hospitalization.getDoctorName().trim());
        }
        if (!(hospitalization.getReason() == null || hospitalization.getReason().trim().isEmpty())) {
            this.txtFor.setText(hospitalization.getReason().trim());
        }
        String str = ServerUrls.phrItemAttachmentUrl;
        SessionHelper.getToken(this);
        hospitalization.getHospitalizationId();
        if (hospitalization.getAttachments() != null && !hospitalization.getAttachments().isEmpty()) {
            for (Attachments next : hospitalization.getAttachments()) {
                AttachImageModel attachImageModel = new AttachImageModel();
                attachImageModel.setAttachmentId(next.getId());
                attachImageModel.setImageFilePath(next.getTitle());
                attachImageModel.setTYPE("ON_ATTACHMENTS");
                attachImageModel.setIsTempImage(false);
                attachImageModel.setDownloadURL(AppUtils.buildAttachmentUrl(this, next.getAttachmentLink(), "" + hospitalization.getHospitalizationId(), next.getId(), "PHR"));
                this.attachImageModels.add(attachImageModel);
            }
            this.fileUploadView.setAttachments(this.attachImageModels);
        }
    }

    /**
     * Title, message, cancel and OK labels are paired by position with their colors; only OK
     * finishes the activity, and cancel leaves the user on the form.
     */
    private void showDialog() {
        new ConfirmDialog(this, new String[]{getString(R.string.vp_dialog_title_warning), getString(R.string.vp_dialog_incomplete_upload), getString(R.string.vp_dialog_button_cancel), getString(R.string.vp_dialog_button_ok)}, new int[]{AppUtils.getColorFromRes(this, R.color.app_label_color), AppUtils.getColorFromRes(this, R.color.app_label_color_secondary), AppUtils.getColorFromRes(this, R.color.app_dialog_label_color), AppUtils.getColorFromRes(this, R.color.app_dialog_label_color)}, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void negativeClicked() {
            }

            @Override
            public void positiveClicked() {
                AddHospitalizationActivity.this.finish();
            }
        }).show();
    }

    /**
     * 0 is View.VISIBLE; both date fields get a one-space error so they are flagged, while the
     * text goes in errDates.
     */
    private void showInvalidDates() {
        this.errDates.setVisibility(0);
        this.txtFrom.setError(" ");
        this.txtTo.setError(" ");
        this.errDates.setText(R.string.err_hospitalization_admission_date_after_discharge_date);
    }

    @Override
    public String getActivityId() {
        return "AddHospitalizationActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_patient_hospitalizaion;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Forwards picked-file results to the upload view before the base class handles them.
        this.fileUploadView.handleActivityResult(i, i2, intent);
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onBackButtonCLick() {
        // The toolbar back button and the system back key both go through preFinish.
        preFinish();
    }

    @Override
    public void onBackPressed() {
        preFinish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Reads the extras before super.onCreate, so the ids and the record are already set while
        // the base class's onCreate runs.
        getExtra();
        super.onCreate(bundle);
        init(bundle);
        setAction();
        // Prefill happens only in edit mode, after init has bound the views it writes to.
        if (this.hospitalization != null) {
            setValues(this.hospitalization);
        }
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onMenuMainButtonClick() {
        // The save action validates only when no save is in progress.
        if (!this.ADDING_PHR) {
            validate();
        } else {
            AppUtils.showToast(this, this.INFO_ADDING_PHR, 0);
        }
    }

    @Override
    public void onSearchButtonClick(String str) {
    }

    @Override
    public void searchBackClicked() {
    }

    @Override
    public void searchInitialClicked() {
    }

    @Override
    public int setActionBarTitle() {
        // The title switches between the add and edit texts depending on whether a record was
        // passed in.
        return this.hospitalization == null ? R.string.add_hospitalization_title_bar_text : R.string.edit_hospitalization_title_bar_text;
    }

    @Override
    public int[] setToolBarIcons() {
        // The back icon comes first and the save icon last; the middle two entries are 0.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }
}
