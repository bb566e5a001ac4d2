/*
 * Activity screen for adding a new medical report for a patient, or editing one passed in through
 * the intent. getExtra reads the patient ids and an optional existing Value before the superclass
 * setup runs, init binds the form views, and setValues fills the form when a report was given.
 * Tapping the toolbar's main button runs validate, which reports the first failing field or calls
 * saveMedicalReport. saveMedicalReport posts the form through MedicalReportService and hands the
 * saved test back to the caller. The canSubmit flag is shared between the button handler and the
 * service callbacks so only one save is sent at a time.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.reports.ui;

import base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.v0_2;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.consultations.monitoring.ui.ConsultationTextUtils;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.PatientMedicalTestDetail;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Value;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.report_service.MedicalReportService;

import app.config.ServerUrls;
import app.util.AppUtils;
import session.SessionHelper;
import analytics.AnalyticsEvents;
import analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Calendar;

public class AddReportActivity extends BaseActivity {

    private final String TAG = AddReportActivity.class.getSimpleName();
    private String patientId;
    private String patientUserId;
    /**
     * True from the moment a save request is sent until it fails; while true, the save button only
     * shows an info toast.
     */
    private boolean canSubmit;
    /**
     * Report being edited, taken from the intent; null means the screen adds a new report, which
     * changes the title and sends an empty medicalTestId.
     */
    private Value medicalTest;
    private ImageView btnAttachFile;

    private String INFO_ADDING_PHR, ERR_FUTURE_DATE, ERR_UPLOAD_INCOMPLETE;
    /**
     * Filled only by setValues from the existing report's attachments and then handed to the
     * upload view.
     */
    private ArrayList<AttachImageModel> attachImageModels;
    public CentralFileUploadView fileUploadView;
    /**
     * Sent as the "from" property on both the success and the failure analytics events.
     */
    private final String from = "Patient Details";
    private FloatingEditTextExt txtTakenOn,txtMedicalReportName,txtPrescribedBy,txtTestCenter;
    private FloatingMultiLineEditTextExt txtTestResults,txtNotes;
    private RelativeLayout timeTopLayoutStartDate;


    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_report;
    }

    @Override
    public String getActivityId() {
        return TAG;
    }

    @Override
    public int[] setToolBarIcons() {
        // The back icon sits in the first slot and the save icon in the fourth.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public int setActionBarTitle() {
        if (medicalTest == null) {
            return R.string.add_medical_report_title_bar_text;
        } else {
            return R.string.edit_medical_report_title_bar_text;
        }
    }

    @Override
    public void onMenuMainButtonClick() {
        // A save still waiting for its result must not be sent again, so the user only gets a
        // toast.
        if (!canSubmit){
            validate();
        } else {
            AppUtils.showToast(AddReportActivity.this, INFO_ADDING_PHR, 0);
        }
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // medicalTest is read before super.onCreate so setActionBarTitle can already tell add mode
        // from edit mode if the base setup asks for the title.
        getExtra();
        super.onCreate(savedInstanceState);
        // init does findViewById lookups, so it comes after the superclass setup; setValues comes
        // last so an existing report's date replaces the default date that init writes.
        init();
        setAction();
        if (medicalTest != null) {
            setValues(medicalTest);
        }
    }


    private void getExtra() {
        patientId = getIntent().getExtras().getString("patientId");
        patientUserId = getIntent().getExtras().getString("patientUserId");
        medicalTest = (Value) getIntent().getSerializableExtra("medicalTest");
    }

    
    private void setAction() {
        timeTopLayoutStartDate.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                Calendar Json = Calendar.getInstance();
                // Uses the field's text in dd MMM yyyy form, or the current time when the field is
                // blank.
                Json.setTimeInMillis(!txtTakenOn.getText().trim().isEmpty() ? AppUtils.parseMillisDefault(txtTakenOn.getText(), "dd MMM yyyy") : System.currentTimeMillis());
                DateCustomDialog(AddReportActivity.this, txtTakenOn);
            }
        });

        txtTakenOn.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The date field is not typed into: as soon as it gets focus, focus moves on to
                // the test results field, and the date is changed through the dialog opened from
                // the layout above.
                if(hasFocus){
                    txtTestResults.requestFocus();
                }
            }
        });
    }


    private void init(){
        timeTopLayoutStartDate = findViewById(R.id.timeTopLayoutStartDate);
        txtTakenOn = findViewById(R.id.txtTakenOn);
        txtMedicalReportName = findViewById(R.id.txtMedicalReportName);
        txtPrescribedBy = findViewById(R.id.txtPrescribedBy);
        txtTestCenter = findViewById(R.id.txtTestCenter);
        txtTestResults = findViewById(R.id.txtTestResults);
        txtNotes = findViewById(R.id.txtNotes);
        btnAttachFile = findViewById(R.id.btnAttachFile);
        INFO_ADDING_PHR = getResources().getString(R.string.info_adding_phr);
        ERR_FUTURE_DATE = getResources().getString(R.string.err_future_date);
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
        canSubmit = false;
        attachImageModels = new ArrayList<>();
        fileUploadView = findViewById(R.id.fileUploadView);
        // Defaults the taken-on date to today, in the same dd MMM yyyy pattern that validate and
        // saveMedicalReport parse.
        txtTakenOn.setText(AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(), "dd MMM yyyy", null));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The upload view receives the result before the superclass does.
        fileUploadView.f(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void  setValues(Value value){
        // Each field is overwritten only when the stored value is non-null and not blank after
        // trimming; otherwise the default from init stays.
        if (value.getTestTakenDate() != null && !value.getTestTakenDate().trim().isEmpty()) {
            txtTakenOn.setText(AppUtils.reformatDate(value.getTestTakenDate().trim(), "dd MMM yyyy", "dd/MM/yyyy"));

        }

        if (value.getName() != null && !value.getName().trim().isEmpty()){
            txtMedicalReportName.setText(value.getName().trim());
        }
        if (value.getTestResults() != null && !value.getTestResults().trim().isEmpty()){
            txtTestResults.setText(value.getTestResults().trim());
        }
        if (value.getNotes() != null && !value.getNotes().trim().isEmpty()){
            txtNotes.setText(value.getNotes().trim());
        }
        if (value.getPrescribedBy() != null && !value.getPrescribedBy().trim().isEmpty()){
            txtPrescribedBy.setText(value.getPrescribedBy().trim());
        }
        if (value.getTestCentre() != null && !value.getTestCentre().trim().isEmpty()){
            txtTestCenter.setText(value.getTestCentre().trim());
        }
        if (value.getAttachments() != null && !value.getAttachments().isEmpty()) {
            AttachImageModel aiModel;
            // Stored attachments become non-temporary models tagged ON_ATTACHMENTS. Each download
            // URL is built from the attachment link, the test id, the attachment id and the
            // MEDICAL_REPORT type.
            for (Attachments attachments : value.getAttachments()) {
                aiModel = new AttachImageModel();
                aiModel.setAttachmentId(attachments.getId());
                aiModel.setImageFilePath(attachments.getTitle());
                aiModel.setTYPE("ON_ATTACHMENTS");
                aiModel.setIsTempImage(false);
                aiModel.setQuestionContentId(value.getMedicalTestId());
                aiModel.setDownloadURL(AppUtils.buildAttachmentUrl(this, attachments.getAttachmentLink(), value.getMedicalTestId(), attachments.getId(), "MEDICAL_REPORT"));
                attachImageModels.add(aiModel);
            }
            fileUploadView.setAttachments(attachImageModels);
        }

    }


    /**
     * Checks run in a fixed order and stop at the first failure, so only one error shows per tap.
     * The name and date are required, and the date may not be in the future. Results, prescriber,
     * centre and notes may be empty, but if filled they need at least two characters after
     * trimming: "a" fails, while "" and "ab" pass. Saving is also refused while the upload view's
     * check reports true, with a toast telling the user the upload is incomplete.
     */
    private void validate() {
        AppUtils.hideKeyboard(AddReportActivity.this);
        if (AppUtils.isBlankText(txtMedicalReportName.getEditText())) {
            txtMedicalReportName.setError(getResources().getString(R.string.error_mandatory_field_missing));
            txtMedicalReportName.requestFocus();
        } else if (AppUtils.isBlankText(txtTakenOn.getEditText())) {
            txtTakenOn.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else if (AppUtils.isFutureDate(txtTakenOn.getText(), "dd MMM yyyy")) {
            txtTakenOn.setError(ERR_FUTURE_DATE);
        } else if (!txtTestResults.getText().trim().isEmpty() && txtTestResults.getText().trim().length()<2) {
            txtTestResults.setError(getString(R.string.error_must_be_above_2_characters));
            txtTestResults.requestFocus();
        } else if (!ConsultationTextUtils.isEmpty(txtPrescribedBy) && txtPrescribedBy.getText().trim().length()<2) {
            txtPrescribedBy.setError(getString(R.string.error_must_be_above_2_characters));
            txtPrescribedBy.requestFocus();
        } else if (!ConsultationTextUtils.isEmpty(txtTestCenter) && txtTestCenter.getText().trim().length()<2) {
            txtTestCenter.setError(getString(R.string.error_must_be_above_2_characters));
            txtTestCenter.requestFocus();
        } else if (!txtNotes.getText().trim().isEmpty() && txtNotes.getText().trim().length()<2) {
            txtNotes.setError(getString(R.string.error_must_be_above_2_characters));
            txtNotes.requestFocus();
        } else if (fileUploadView.d()) {
            AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, 0);
        } else {
            saveMedicalReport();
        }
    }



    private void saveMedicalReport() {
        String attachmentIds = "";
        // Reads the upload view's current list, which also holds files added on this screen,
        // rather than the field filled by setValues.
        ArrayList<AttachImageModel> attachImageModels = fileUploadView.getAttachImages();
        for (AttachImageModel model : attachImageModels) {
            // Builds a comma-joined id list. For ids 12 and 15 the loop gives "12,15," and the
            // trim below leaves "12,15"; with no attachments the string stays empty and "0" is
            // sent instead.
            attachmentIds = attachmentIds + model.getAttachmentId() + ",";
        }
        if (attachmentIds.length() != 0) {
            attachmentIds = attachmentIds.substring(0, attachmentIds.length() - 1); // Remove last comma
        }
        // Set before the request so repeated taps on save are blocked until a callback runs.
        canSubmit = true;
        // Keys and values are parallel arrays, each 14 long, matched by position, so any new
        // parameter must be added at the same index in both. The date goes out as epoch
        // milliseconds parsed from the dd MMM yyyy text, and medicalTestId is empty when adding a
        // new report.
        MedicalReportService.getInstance().addMedicalReport(this, new String[]{"patientId",
                        "patientUserId", "medicalTestId", "name", "testTakenDateMs",
                        "testResults", "prescribedBy", "testCentre",
                        "testAttachmentId","note", "organizationId", "token", "ts", "tz"},
                new String[]{patientId, patientUserId, medicalTest != null ? medicalTest.getMedicalTestId() : "",
                        v0_2.a(txtMedicalReportName), AppUtils.parseMillisDefault(txtTakenOn.getText().toString().trim(), "dd MMM yyyy") + "",
                        txtTestResults.getText().trim(), txtPrescribedBy.getText().trim(), txtTestCenter.getText().trim(),
                        attachmentIds.length() == 0 ? "0" : attachmentIds, txtNotes.getText().toString().trim(),
                        SessionHelper.getOrganizationId(this), SessionHelper.getToken(this), AppUtils.getUtcOffsetLabel(),
                        AppUtils.getTimezoneId()}, new MedicalReportService.ServiceListener<PatientMedicalTestDetail>() {
                    @Override
                    public void serviceSuccess(PatientMedicalTestDetail object) {
                        // On success the saved test is returned under the same "medicalTest" extra
                        // this screen reads, with RESULT_OK, and the screen closes.
                        trackWithProperties(AnalyticsEvents.EVENT_MEDICAL_REPORT_ADDED_SUCCESSFULLY).properties.put("from", from);
                        Intent data = new Intent();
                        data.putExtra("medicalTest", object.getMedicalTest());
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void serviceFailed(String message) {
                        AnalyticsTracker.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_MEDICAL_REPORT_ADDED_FAILED);
                        event.properties.put("from", from);
                        event.properties.put("reason", message);
                        // Clearing the flag lets the user correct the form and tap save again; the
                        // failure reason goes only to analytics here.
                        canSubmit = false;
                    }
                }, ServerUrls.saveMedicalTestUrl);

    }


}
