/*
 * Screen for adding or editing one skin tracker entry: a date and time, a required free-text
 * details note, and file attachments. onCreate reads the intent extras, binds the views and wires
 * the date picker. When an existing entry is passed in, it prefills the form and switches to
 * update mode. The main toolbar button runs validate, which sends either a new-entry request or an
 * update request through TrackerService. The canSubmit flag is shared by the button handler and
 * both request callbacks, so only one request is in flight at a time.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import base.BaseActivity;

import aa.DateTimePickerDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.d_2;
import androidx.appcompat.widget.z_2;
import androidx.fragment.app.w0_2;

import app.config.ServerUrls;
import app.util.AppUtils;
import session.SessionHelper;
import analytics.AnalyticsEvents;
import analytics.AnalyticsTracker;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DropDownModelFactory;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.FieldAccessor;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSkinTrackerEntry extends BaseActivity {
    /**
     * The entry being edited, taken from the "MODEL" extra. When it is non-null, onCreate prefills
     * the form and later submits go through updateTrackerData.
     */
    public Entry entry;
    public View progressViewLayout;
    public boolean isUpdateProcess = false;
    /**
     * Key of the sub-object picked out of the JsonString.sendJson template and sent as "data". It
     * is set from the "TYPE" extra and stays "" when that extra is missing.
     */
    public String FIELD_TYPE = "";
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    public String TRACKABLEID = "";
    public RelativeLayout relDateTop;
    private Boolean hasAttachment;
    public FloatingEditTextExt editTextDate;
    public FloatingMultiLineEditTextExt editTextSkinConditionHistory;
    public String patientId = "";
    public String patientUserIdId = "";
    public CentralFileUploadView fileUploadView;
    private ArrayList<AttachImageModel> attachImageModels;
    private ImageView btnAttachFile;
    private TextViewBase lblTimeZone;
    private String ERR_UPLOAD_INCOMPLETE;
    /**
     * Guards against double submission. validate clears it before sending, and it is set back to
     * true only on failure or a false status, because success finishes the activity.
     */
    public boolean canSubmit = true;

    private void init() {
        editTextDate = findViewById(R.id.editTextDate);
        fileUploadView = findViewById(R.id.fileUploadView);
        relDateTop = findViewById(R.id.relDateTop);
        editTextSkinConditionHistory = findViewById(R.id.editTextNotes);
        // Prefills the current time in the same "dd/MMM/yyyy hh:mm a" pattern that validate and
        // both submit methods parse the field with.
        editTextDate.setText(AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(), "dd/MMM/yyyy hh:mm a", null));
        btnAttachFile = findViewById(R.id.btnAttachFile);
        lblTimeZone = findViewById(R.id.lblTimeZone);

        attachImageModels = new ArrayList<>();
        lblTimeZone.setText(AppUtils.getTimezoneAbbreviation());
        // Resolved once here so validate can show it without another lookup.
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
    }

    private void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog dialog = new DateTimePickerDialog(AddSkinTrackerEntry.this, new DateTimePickerDialog.DateTimePickerListener() {
                    @Override
                    public void saveClicked(String date, String dateFormatted) {
                        // The picker's formatted value is converted from "dd/MMM/yyyy hh:mm a" to
                        // "dd-MM-yyyy HH:mm" before it is shown.
                        editTextDate.setText(AppUtils.reformatDate(dateFormatted, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                d_2.d(0, dialog.getWindow(), dialog);
            }
        });
    }

    /**
     * Builds and posts a new entry. The template is parsed fresh on each call, so the template
     * itself is never changed. In the FIELD_TYPE object, fields[0] gets the details text and
     * fields[1] gets an empty value.
     */
    public void sendData() {
        String fileIds = "";
        JSONObject postJsonObject = null;
        try {
            postJsonObject = new JSONObject(JsonString.sendJson);

            postJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextSkinConditionHistory.getText().toString());
            postJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", "");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The key and value arrays are matched by position: 11 keys and 11 values. Any added
        // parameter must go at the same index in both arrays. The trackerId is sent as "-1", and
        // only the FIELD_TYPE sub-object is serialized into "data".
        TrackerService.getInstance().addTrackerEntry(this, new String[]{"patientUserId", "trackerId", "trackableId", "data",
                "attachmentId", "hasMedicalReport", "date", "token","timezoneOffset","tz","ts"}, new String[]{
                patientUserIdId,
                "-1",
                TRACKABLEID,
                postJsonObject.optJSONObject(FIELD_TYPE).toString(),
                fileUploadView.getAttachImages().isEmpty()?fileIds: AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                "0",
                z_2.c(editTextDate, "dd/MMM/yyyy hh:mm a"),
                SessionHelper.getToken(AddSkinTrackerEntry.this),
                AppUtils.getUtcOffsetLabel(),
                AppUtils.getTimezoneId(),
                "123456789"

        }, new TrackerService.ServiceListener<AddTrackerEntry>() {
            @Override
            public void serviceFailed(String message) {
                AnalyticsTracker.TrackedEvent event = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                event.properties.put("from", "Patient Detials");
                event.properties.put("trackableId", TRACKABLEID);
                event.properties.put("reason", message);
                // Re-enables the save button so the user can retry after a failed request.
                canSubmit = true;
            }

            @Override
            public void serviceSuccess(AddTrackerEntry result) {
                AnalyticsTracker.TrackedEvent event = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                event.properties.put("from", "Patient Detials");
                event.properties.put("trackableId", TRACKABLEID);
                // A reply can arrive successfully yet still report a false status. In that case
                // the activity stays open and submission is unlocked again, the same as on
                // failure.
                if (result.getStatus()) {
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                } else {
                    canSubmit = true;
                }
            }
        }, ServerUrls.addTrackerEntryUrl);
    }

    /**
     * Same JSON building as sendData, but the request targets the update URL and identifies the
     * row by the edited entry's id. It depends on setModelData having run, because entry must be
     * non-null here.
     */
    public void updateTrackerData() {
        JSONObject postJsonObject = null;
        try {
            postJsonObject = new JSONObject(JsonString.sendJson);

            postJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextSkinConditionHistory.getText().toString());
            postJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", "");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 12 keys matched by position with 12 values. Unlike sendData, this adds patientId and
        // trackerEntryId and uses the key "updateAttachmentid".
        TrackerService.getInstance().addTrackerEntry(this, new String[]{"patientId", "patientUserId", "trackerEntryId", "trackableId", "data", "updateAttachmentid",
                "hasMedicalReport", "date", "token","timezoneOffset","tz","ts"}, new String[]{patientId,patientUserIdId, entry.getPersonalHealthRecordItemEntry().getId(),
                TRACKABLEID,
                postJsonObject.optJSONObject(FIELD_TYPE).toString(),
                fileUploadView.getAttachImages().isEmpty()?"0":AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                "0",
                z_2.c(editTextDate, "dd/MMM/yyyy hh:mm a")
                , SessionHelper.getToken(AddSkinTrackerEntry.this),
                AppUtils.getUtcOffsetLabel(),
                AppUtils.getTimezoneId(),
                "123456789"}, new TrackerService.ServiceListener<AddTrackerEntry>() {
            @Override
            public void serviceFailed(String message) {
                AnalyticsTracker.TrackedEvent event = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                event.properties.put("from", "Patient Detials");
                event.properties.put("trackableId", TRACKABLEID);
                event.properties.put("reason", message);
                canSubmit = true;
            }

            @Override
            public void serviceSuccess(AddTrackerEntry result) {
                AnalyticsTracker.TrackedEvent event = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                event.properties.put("from", "Patient Detials");
                event.properties.put("trackableId", TRACKABLEID);
                if (result.getStatus()) {
                    Intent intent = new Intent();
                    // Returns the server's updated entry to the caller under
                    // "PersonalHealthRecordItemEntry", along with RESULT_OK.
                    intent.putExtra("PersonalHealthRecordItemEntry", result.getEntry());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    canSubmit = true;
                }
            }
        }, ServerUrls.updateTrackerEntryUrl);
    }

    /**
     * The checks run in order and stop at the first problem: a missing date, a future date, empty
     * details, then an upload still running. Only when all pass is canSubmit cleared and the
     * request chosen by isUpdateProcess sent.
     */
    public void validate() {
        AppUtils.hideKeyboard(AddSkinTrackerEntry.this);
        if (DropDownModelFactory.getTextLength(editTextDate) == 0) {
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
        } else if (AppUtils.isFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
        } else if (editTextSkinConditionHistory.getText().toString().length() == 0) {
            editTextSkinConditionHistory.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else if (fileUploadView.isUploadInProgress()) {
            // Submitting while a file is still uploading would send an incomplete attachment list,
            // so it is blocked with a toast instead.
            AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);

        } else {
            canSubmit = false;
            if (isUpdateProcess) {
                updateTrackerData();
            } else {
                sendData();
            }
        }
    }


    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results go to the upload view first, so files the user chose reach it before the
        // base class handles the result.
        fileUploadView.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getActivityId() {
        return "AddSkinTrackerEntry";
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    /**
     * String extras overwrite the "" defaults only when present. patientId and patientUserIdId are
     * assigned directly, so they become null if those extras are missing. When there are no extras
     * at all, every field keeps its default.
     */
    private void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                setActionBarTitle(FIELD_TYPE);
            }
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            if (getIntent().getExtras().getString("TRACKABLEID") != null) {
                TRACKABLEID= getIntent().getExtras().getString("TRACKABLEID");
            }
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                entry = (Entry) getIntent().getExtras().getSerializable("MODEL");
            }
            patientId = getIntent().getExtras().getString("patientId");
            patientUserIdId = getIntent().getExtras().getString("PATIENTUSER_ID");
            hasAttachment = getIntent().getBooleanExtra("HAS_ATTACHMENT", false);

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Extras are read first so FIELD_TYPE and the title are set. init must run before
        // setModelData, because the prefill writes into the views and into attachImageModels,
        // which init creates.
        getExtras();
        init();
        setAction();
        if (entry != null) {
            setModelData(entry);
        }


    }

    private void setModelData(Entry data) {
        PersonalHealthRecordItemEntry model = data.getPersonalHealthRecordItemEntry();
        // Marks edit mode, so validate routes the next submit to updateTrackerData.
        isUpdateProcess = true;

        if (model.getData() != null) {

            // Prefills the details only when w0_2.e(model) is positive and the first field's label
            // is "Details", ignoring case. Otherwise the note stays empty, and validate will then
            // require it.
            if (w0_2.e(model)  > 0) {
                if (((Field) FieldAccessor.getField(model, 0)).getLabel().equalsIgnoreCase("Details")) {
                    editTextSkinConditionHistory.setText(((Field) FieldAccessor.getField(model, 0)).getValue());
                }
            }
        }

        // Shows the recorded date in "dd/MMM/yyyy" followed by a space and the recorded time with
        // its timezone text.
        editTextDate.setText(AppUtils.formatTimestamp(model.getRecordedDate(), "dd/MMM/yyyy", null) + " " + model.getRecordedTimeTimezone());
        // The URL ends with "attachmentId=" and is passed, along with each attachment, to
        // ViewInflater.setDownloadUrl.
        String downloadAttachmentUrl = ServerUrls.phrItemEntryAttachmentUrl + "&token=" + SessionHelper.getToken(AddSkinTrackerEntry.this) + "&phrItemEntryId=" + model.getId() + "&attachmentId=";
        if (model.getAttachments() != null && !model.getAttachments().isEmpty()) {
            for (AttachmentModel attachmentModel : model.getAttachments()) {
                AttachImageModel imageModel = new AttachImageModel();
                ViewInflater.setDownloadUrl(AttachImageBuilder.fill(attachmentModel, imageModel, "ON_ATTACHMENTS", false, model), downloadAttachmentUrl, attachmentModel, imageModel);
                attachImageModels.add(imageModel);
            }

            // Hands the whole list to the upload view at once, after every attachment has been
            // converted.
            fileUploadView.setAttachments(attachImageModels);

        }
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {
        // While a request is pending, taps on the save button are ignored.
        if (canSubmit) {
            validate();
        }
    }

    @Override
    public void onSearchButtonClick(String text) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_skin_tracker_entry_patient_ui;
    }

}
