/*
 * Screen for adding or editing an ECG tracker entry, made of a date field, a note and file
 * attachments. onCreate must read the intent extras first, then bind views, then create the
 * presenter and set defaults, and only then load an existing entry, because each step needs state
 * from the one before. Save builds an AddEcgTrackerDataSet from the fields and passes it to the
 * presenter, which calls back the view methods here to report validation errors or success. On
 * success the saved entry goes back to the caller with RESULT_OK. Leaving while required uploads
 * are still pending asks for confirmation first.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addEcgTrackerEntry;

import base.BaseActivity;

import aa.ConfirmDialog;
import aa.DateTimePickerDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.util.AppUtils;

import androidx.activity.result.d_2;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AttachImageBuilder;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import session.SessionHelper;

import app.config.ServerUrls;

import java.util.ArrayList;

public class AddEcgTrackerActivity extends BaseActivity implements AddEcgTrackerView, View.OnClickListener {
    /**
     * Stays null until extras are read; the checks below treat null as false.
     */
    private Boolean hasAttachment;
    /**
     * True when a "MODEL" extra was supplied; on save it picks update instead of add.
     */
    public boolean isUpdateProcess;
    private FloatingEditTextExt editTextDate;
    private FloatingMultiLineEditTextExt editTextNotes;
    private AddEcgTrackerPresenter presenter;
    private TextViewBase lblTimeZone;
    private Entry entry;
    private String patientId = "";
    private String patientUserIdId = "";
    private String TRACKER_ID = "";
    /**
     * Static, so one value is shared by every instance; each getExtras call that finds extras
     * overwrites it, with null if the key is missing.
     */
    public static String TRACKABLEID = "";
    private String TYPE;
    private ArrayList<AttachImageModel> attachImageModels;
    public CentralFileUploadView fileUploadView;
    private HorizontalListView horizontalImageListView;
    private View relDateTop;
    private String ERR_UPLOAD_INCOMPLETE;

    @Override
    public void onBackButtonCLick() {
        preBackPressed();
    }

    @Override
    public void onMenuMainButtonClick() {
        onPressingSaveTracker();
    }

    private void setDefaultValues() {
        // Needs hasAttachment and TRACKABLEID, so getExtras must run before this.
        presenter = new AddEcgTrackerPresenterImpl(this, Boolean.TRUE.equals(hasAttachment), TRACKABLEID);
        // Defaults the date to now, in the same pattern the presenter and interactor parse.
        editTextDate.setText(AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(), "dd/MMM/yyyy hh:mm a", null));
        lblTimeZone.setText(AppUtils.getTimezoneAbbreviation());
        fileUploadView.setVisibility(hasAttachment != null && hasAttachment ? View.VISIBLE : View.GONE);
        editTextNotes.requestFocus();
    }


    /**
     * A null entry means add mode, and the defaults stay. Otherwise the saved note, date and
     * attachments replace them; attachImageModels must already exist, which init ensures.
     */
    private void setModelData(Entry entry) {
        if (entry == null) return;
        final PersonalHealthRecordItemEntry model = entry.getPersonalHealthRecordItemEntry();
        if (model.getData() != null) {
            editTextNotes.setText(model.getData().getNote());
        }
        // Date and time are stored apart and are formatted separately, then joined with a space to
        // rebuild the "dd/MMM/yyyy hh:mm a" form.
        editTextDate.setText(AppUtils.formatTimestamp(model.getRecordedDate(), "dd/MMM/yyyy", null) + " " + AppUtils.formatTimestamp(model.getRecordedTime(), "hh:mm a", null));
      // Ends with an empty attachmentId parameter; the same base URL goes with each
      // AttachmentModel to ViewInflater.bindAttachment.
      final String attachmentDownloadUrl = ServerUrls.phrItemEntryAttachmentUrl + "&token=" + SessionHelper.getToken(this) + "&phrItemEntryId=" + model.getId() + "&attachmentId=";


        if (model.getAttachments() != null && !model.getAttachments().isEmpty()) {
            for (AttachmentModel m : model.getAttachments()) {
                AttachImageModel attachment = new AttachImageModel();
                ViewInflater.bindAttachment(AttachImageBuilder.build(m, attachment, "ON_ATTACHMENTS", false, model), attachmentDownloadUrl,m,attachment);
                attachImageModels.add(attachment);
            }
            fileUploadView.setAttachments(attachImageModels);
        }


    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String s) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picked files reach fileUploadView before the base class sees the result.
        fileUploadView.handleActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void searchInitialClicked() {

    }

    /**
     * Extras are read only when present; a missing HAS_ATTACHMENT key gives false. A non-blank
     * TYPE replaces the title, and the interactor also uses it to pick the JSON template.
     */
    private void getExtras(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            entry = (Entry) bundle.getSerializable("MODEL");
            TYPE = bundle.getString("TYPE");
            TRACKER_ID = bundle.getString("TRACKER_ID");
            TRACKABLEID = bundle.getString("TRACKABLEID");
            patientId = bundle.getString("patientId");
            patientUserIdId = bundle.getString("PATIENTUSER_ID");
            hasAttachment = bundle.getBoolean("HAS_ATTACHMENT", false);
            if (TYPE != null && !TYPE.trim().isEmpty()) {
                setActionBarTitle(TYPE);
            }
            isUpdateProcess = entry != null;

        }
    }

    @Override
    public int setActionBarTitle() {
        return R.string.vp_add_tracker_activity_title;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_ecg_tracker_entry;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    private void init() {
        lblTimeZone = (TextViewBase) findViewById(R.id.lblTimeZone);
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = (FloatingEditTextExt) findViewById(R.id.editTextDate);
        editTextNotes = (FloatingMultiLineEditTextExt) findViewById(R.id.editTextNotes);
        horizontalImageListView = (HorizontalListView) findViewById(R.id.horizontalImageListView);
        relDateTop = findViewById(R.id.relDateTop);
        attachImageModels = new ArrayList<>();
        ERR_UPLOAD_INCOMPLETE = getString(R.string.err_upload_incomplete);
    }

    /**
     * While a request is pending, a second tap only shows a toast, so an entry is not sent twice.
     * A new entry is sent with the id "-1".
     */
    private void onPressingSaveTracker() {
        if (!presenter.isAPICallInProgress()) {
            AddEcgTrackerDataSet stage = new AddEcgTrackerDataSet()
                    .setPatientId(patientId)
                    .setPatientUserId(patientUserIdId)
                    .setTrackerEntryId(entry == null ? "-1" : entry.getPersonalHealthRecordItemEntry().getId())
                    .setTakenOn(editTextDate.getText().toString())
                    .setNote(editTextNotes.getText())
                    .setAttachmentIds((ArrayList<AttachImageModel>) fileUploadView.getAttachImages())
                    .setType(TYPE)
                    .setTrackableId(TRACKABLEID);
            // isAddNew is the inverse of isUpdateProcess, so an entry loaded from extras is
            // updated, not added again.
            presenter.validateFields(stage, !isUpdateProcess);
        } else {
            AppUtils.showToast(this, getString(R.string.info_server_call_in_progress), 0);
        }
    }

    @Override
    public void onAPISuccess(AddTrackerEntry model) {
        Intent intent = new Intent();
        // The caller reads the saved entry under this key.
        intent.putExtra("PersonalHealthRecordItemEntry", model.getEntry());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onAPIFailure() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras(getIntent());
        init();
        setDefaultValues();
        setAction();
        setModelData(entry);
    }

    @Override
    public void showValidationErrorForReadingTaken() {
        editTextDate.setError(getString(R.string.error_text_future_date));
    }

    @Override
    public void showEmptyValidationErrorForReadingTaken() {
        editTextDate.setError(getString(R.string.error_text_date_missing));
    }

    @Override
    public void showEmptyValidationErrorForAttachments() {
        AppUtils.showToast(this, getString(R.string.ecg_attachment_count_zero), Toast.LENGTH_SHORT);
    }

    @Override
    public void onBackPressed() {
        preBackPressed();
    }

    /**
     * Finishes at once when isAttachmentComplete is true; otherwise the user must confirm leaving
     * with uploads still pending.
     */
    private void preBackPressed() {
        if (isAttachmentComplete()) {
            finish();
        } else {
            showDialog();
        }
    }

    /**
     * True when attachments are not required or none are pending; for example, with hasAttachment
     * null it is true whatever the upload view holds.
     */
    @Override
    public boolean isAttachmentComplete() {
        return !Boolean.TRUE.equals(hasAttachment) || !fileUploadView.hasPendingUploads();
    }

    @Override
    public void showAttachmentNotCompleteError() {
        AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
    }

    private void setAction() {
        relDateTop.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.relDateTop) {
            final DateTimePickerDialog pickerDialog = new DateTimePickerDialog(this, new DateTimePickerDialog.DateTimePickerListener() {
                @Override
                public void saveClicked(String data, String display) {
                    // The picker's display string is run through AppUtils.reformatDate with the
                    // field pattern and a 24-hour pattern before it replaces the field; the field
                    // must keep the "dd/MMM/yyyy hh:mm a" form that save parses.
                    editTextDate.setText(AppUtils.reformatDate(display, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                }
            });
            d_2.d(0, pickerDialog.getWindow(), pickerDialog);
        }
    }

    private void showDialog() {
        // The strings are, in order, title, message, cancel label and OK label, and the colour
        // array matches them by position. OK finishes without waiting for uploads; cancel keeps
        // the screen open.
        String[] gender = new String[]{getString(R.string.vp_dialog_title_warning), getString(R.string.vp_dialog_incomplete_upload), getString(R.string.vp_dialog_button_cancel), getString(R.string.vp_dialog_button_ok)};
        final int[] genderStyle = new int[]{AppUtils.getColorFromRes(this, R.color.app_label_color), AppUtils.getColorFromRes(this, R.color.app_label_color_secondary), AppUtils.getColorFromRes(this, R.color.app_dialog_label_color), AppUtils.getColorFromRes(this, R.color.app_dialog_label_color)};
        ConfirmDialog dialog = new ConfirmDialog(this, gender, genderStyle, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void positiveClicked() {
                finish();
            }

            @Override
            public void negativeClicked() {

            }
        });
        dialog.show();
    }

    @Override
    public String getActivityId() {
        return "AddEcgTrackerActivity";
    }
}
