/*
 * Screen for entering or editing one tracker reading made of four numeric values labelled Serum,
 * eGFR, Urine and Clearance, plus a note, a date-time and optional attachments. onCreate reads the
 * launch extras, binds the views and the date picker, and, when an existing Entry was passed,
 * fills the form and switches to update mode. The main toolbar button runs validate and then
 * valueValidation, which check the date and each reading against per-type absMin/absMax limits
 * from the session's tracker settings. The readings are then written by position into a JSON
 * template and posted through TrackerService to either the add or the update URL. Positions 0 to 3
 * map to the same four fields when loading, validating and sending, so that order must stay
 * aligned everywhere.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import base.BaseActivity;

import aa.DateTimePickerDialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.z_2;
import androidx.fragment.app.w0_2;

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

import session.SessionHelper;

import java.util.ArrayList;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsEvents;
import analytics.AnalyticsTracker;

import app.config.ServerUrls;

public class AddCreatineTrackerEntry extends BaseActivity {
    /**
     * Tracker type key taken from the "TYPE" extra; it selects the sub-object both in the JSON
     * send template and in the stored tracker settings, and it is also passed to
     * setActionBarTitle.
     */
    public String FIELD_TYPE = "";
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    public String location = "Neck";
    /**
     * Set to true only by setModelData, so it is true exactly when an existing entry was loaded;
     * valueValidation uses it to choose updateTrackerData over sendData.
     */
    public boolean isUpdateProcess = false;
    public String patientId = "";
    public String patientUserIdId = "";
    public String TRACKABLEID = "";
    /**
     * Guards against duplicate submissions: valueValidation clears it just before a request
     * starts, and the listeners set it back only on failure or a false status, because on success
     * the activity finishes.
     */
    public boolean canSubmit = true;
    public FloatingEditTextExt editTextDate;
    public RelativeLayout relDateTop;
    public FloatingMultiLineEditTextExt editTextNote;
    public FloatingEditTextExt editTextFieldSerum, editTextFieldeFGR, editTextFieldUrine, editTextClearanceRate;
    /**
     * Existing entry passed as the serializable "MODEL" extra; when it is non-null, onCreate loads
     * it, and updateTrackerData reads its record id as the trackerEntryId.
     */
    public Entry entryModel;
    public View progressViewLayout;
    public CentralFileUploadView fileUploadView;
    private String ERR_UPLOAD_INCOMPLETE;
    private TextViewBase lblTimeZone;
    private ImageView btnAttachFile;

    /**
     * Created in init and appended to by setModelData, which is why init must run before the model
     * is loaded.
     */
    private ArrayList<AttachImageModel> attachImageModels;

    /**
     * Boxed so it stays null when the intent carried no extras at all; init treats null the same
     * as false and hides the upload view.
     */
    private Boolean hasAttachment;

    /**
     * Fills the form from a saved entry and marks the screen as an update, so a later save goes to
     * the update endpoint instead of creating a new record.
     */
    private void setModelData(Entry trackersEntry) {
        PersonalHealthRecordItemEntry trackerEntryData = trackersEntry.getPersonalHealthRecordItemEntry();
        isUpdateProcess = true;
        if (trackerEntryData.getData() != null) {
            // Each slot is filled only when the entry has more items than that index and the label
            // at that position matches, compared case-insensitively. For example, an entry with
            // only Serum and eGFR fills the first two boxes and leaves Urine and Clearance empty.
            if (w0_2.e(trackerEntryData) > 0) {
                if (((Field) FieldAccessor.getField(trackerEntryData, 0)).getLabel().equalsIgnoreCase("Serum")) {
                    editTextFieldSerum.setText(((Field) FieldAccessor.getField(trackerEntryData, 0)).getValue());
                }
            }
            if (w0_2.e(trackerEntryData) > 1) {
                if (((Field) FieldAccessor.getField(trackerEntryData, 1)).getLabel().equalsIgnoreCase("eGFR")) {
                    editTextFieldeFGR.setText(((Field) FieldAccessor.getField(trackerEntryData, 1)).getValue());
                }
            }
            if (w0_2.e(trackerEntryData) > 2) {
                if (((Field) FieldAccessor.getField(trackerEntryData, 2)).getLabel().equalsIgnoreCase("Urine")) {
                    editTextFieldUrine.setText(((Field) FieldAccessor.getField(trackerEntryData, 2)).getValue());
                }
            }
            if (w0_2.e(trackerEntryData) > 3) {
                if (((Field) FieldAccessor.getField(trackerEntryData, 3)).getLabel().equalsIgnoreCase("Clearance")) {
                    editTextClearanceRate.setText(((Field) FieldAccessor.getField(trackerEntryData, 3)).getValue());
                }
            }

            // The note is restored only inside the data branch; when getData() is null, the
            // readings and note stay blank while the date and attachments are still loaded.
            editTextNote.setText(trackerEntryData.getData().getNote());
        }
        // The date box receives the recorded day in dd/MMM/yyyy followed by a space and the stored
        // time-with-timezone text, not the fresh "now" value that init put there.
        editTextDate.setText(AppUtils.formatTimestamp(trackerEntryData.getRecordedDate(), "dd/MMM/yyyy", null) + " " + trackerEntryData.getRecordedTimeTimezone());

        // The base URL carries the session token and this entry's id and ends with an empty
        // attachmentId parameter; it is handed, together with each attachment, to
        // ViewInflater.bindAttachment.
        String imageBaseUrl = ServerUrls.phrItemEntryAttachmentUrl + "&token=" + SessionHelper.getToken(this)

                + "&phrItemEntryId=" + trackerEntryData.getId() + "&attachmentId=";

        // Each server attachment is turned into an AttachImageModel and collected, and the whole
        // list is pushed to the upload view once, after the loop; nothing is pushed when there are
        // no attachments.
        if (trackerEntryData.getAttachments() != null && !trackerEntryData.getAttachments().isEmpty()) {
            for (AttachmentModel imageItems : trackerEntryData.getAttachments()) {
                AttachImageModel imageModel = new AttachImageModel();
                ViewInflater.bindAttachment(AttachmentEntryHelper.prepare(imageItems, imageModel, "ON_ATTACHMENTS", false, trackerEntryData), imageBaseUrl, imageItems, imageModel);
                attachImageModels.add(imageModel);
            }
            fileUploadView.setAttachments(attachImageModels);
        }
    }

    /**
     * Binds the views and sets defaults; it reads hasAttachment, so getExtras must already have
     * run, and setAction and setModelData rely on the views bound here.
     */
    public void init() {
        editTextDate = (FloatingEditTextExt) findViewById(R.id.editTextDate);
        fileUploadView = findViewById(R.id.fileUploadView);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        editTextNote = (FloatingMultiLineEditTextExt) findViewById(R.id.editTextNotes);
        editTextFieldSerum = (FloatingEditTextExt) findViewById(R.id.editTextFieldSerum);
        editTextFieldeFGR = (FloatingEditTextExt) findViewById(R.id.editTextFieldeFGR);
        editTextFieldUrine = (FloatingEditTextExt) findViewById(R.id.editTextFieldUrine);
        editTextClearanceRate = (FloatingEditTextExt) findViewById(R.id.editTextClearanceRate);
        // Pre-fills the date with the current time in dd/MMM/yyyy hh:mm a, the same pattern that
        // validate and both senders parse.
        editTextDate.setText(AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(), "dd/MMM/yyyy hh:mm a", null));
        btnAttachFile = findViewById(R.id.btnAttachFile);
        lblTimeZone = findViewById(R.id.lblTimeZone);
        attachImageModels = new ArrayList<>();
        if (hasAttachment != null && hasAttachment)
            fileUploadView.setVisibility(View.VISIBLE);
        else {
            fileUploadView.setVisibility(View.GONE);
        }
        lblTimeZone.setText(AppUtils.getTimezoneAbbreviation());
        // Loaded once here so valueValidation can show it while an upload is still running.
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
    }

    @Override
    public String getActivityId() {
        return "AddCreatineTrackerEntry";
    }

    /**
     * Creates a new entry: parses a fresh copy of the template, writes the four readings and the
     * note into the FIELD_TYPE object, then posts that object as the "data" value to the add URL.
     */
    public void sendData() {
        JSONObject mainObject = null;

        try {
            mainObject = new JSONObject(JsonString.sendJson);

            // Template field indexes 0 to 3 receive Serum, eGFR, Urine and Clearance in that
            // order, matching the positions that valueValidation checks in the settings.
            mainObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldSerum.getText().toString());
            mainObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextFieldeFGR.getText().toString());
            mainObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldUrine.getText().toString());
            mainObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", editTextClearanceRate.getText().toString());
            mainObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Keys and values are parallel arrays matched by position, 11 of each here. trackerId is
        // sent as "-1", and attachmentId is empty when nothing is attached; otherwise it is the
        // ids joined by AppUtils.joinAttachmentIds.
        TrackerService.getInstance().addTrackerEntry(this, new String[]{"patientUserId", "trackerId", "trackableId", "data", "attachmentId", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"},
                new String[]{patientUserIdId, "-1", TRACKABLEID, mainObject.optJSONObject(FIELD_TYPE).toString(), fileUploadView.getAttachImages().isEmpty() ? "" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()), "1", z_2.c(editTextDate, "dd/MMM/yyyy hh:mm a"), SessionHelper.getToken(this), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId(), "123456789"}, new TrackerService.ServiceListener<AddTrackerEntry>() {
            @Override
            public void serviceSuccess(AddTrackerEntry addTrackerEntry) {
                // An analytics event is recorded on every server reply, and the screen then closes
                // with RESULT_OK only when the reply's status is true; otherwise it stays open
                // with submission re-enabled.
                AnalyticsTracker.AnalyticsEvent trackerEntryEvent = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                trackerEntryEvent.properties.put("from", "Patient Detials");
                String value = TRACKABLEID;

                trackerEntryEvent.properties.put("trackableId", value);
                int level = AnalyticsTracker.level;
                if (addTrackerEntry.getStatus()) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    canSubmit = true;
                }
            }

            @Override
            public void serviceFailed(String message) {
                // A transport or service failure logs the failure event with the message as
                // "reason" and re-enables the save button, leaving the form as it was.
                AnalyticsTracker.AnalyticsEvent trackerEntryEvent = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                trackerEntryEvent.properties.put("from", "Patient Detials");
                String value = TRACKABLEID;

                trackerEntryEvent.properties.put("trackableId", value);
                trackerEntryEvent.properties.put("reason", message);
                int level = AnalyticsTracker.level;
                canSubmit = true;
            }
        }, ServerUrls.addTrackerEntryUrl);
    }

    /**
     * Saves edits to the loaded entry. The payload is built exactly as in sendData, but it is sent
     * with the patient and entry ids to the update URL.
     */
    public void updateTrackerData() {
        JSONObject mainObject = null;

        try {
            mainObject = new JSONObject(JsonString.sendJson);


            mainObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldSerum.getText().toString());
            mainObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextFieldeFGR.getText().toString());
            mainObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldUrine.getText().toString());
            mainObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", editTextClearanceRate.getText().toString());
            mainObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // There are 12 keys and 12 values, kept in the same order. Unlike the add call, an empty
        // attachment list is sent as "0" under updateAttachmentid rather than as an empty string.
        String[] keys = {"patientId", "patientUserId", "trackerEntryId", "trackableId", "data", "updateAttachmentid", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"};
        String[] values = {patientId, patientUserIdId, entryModel.getPersonalHealthRecordItemEntry().getId(), TRACKABLEID, mainObject.optJSONObject(FIELD_TYPE).toString(), fileUploadView.getAttachImages().isEmpty() ? "0" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()), "1", z_2.c(editTextDate, "dd/MMM/yyyy hh:mm a"), SessionHelper.getToken(this), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId(), "123456789"};
        TrackerService.getInstance().addTrackerEntry(this, keys, values, new TrackerService.ServiceListener<AddTrackerEntry>() {
            @Override
            public void serviceSuccess(AddTrackerEntry addTrackerEntry) {
                AnalyticsTracker.AnalyticsEvent trackerEntryEvent = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                trackerEntryEvent.properties.put("from", "Patient Detials");
                String value = TRACKABLEID;

                trackerEntryEvent.properties.put("trackableId", value);
                int level = AnalyticsTracker.level;
                // On a true status, the updated entry from the reply is returned to the caller
                // under "PersonalHealthRecordItemEntry", so the caller can refresh without
                // reloading.
                if (addTrackerEntry.getStatus()) {
                    Intent result = new Intent();
                    result.putExtra("PersonalHealthRecordItemEntry", addTrackerEntry.getEntry());
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    canSubmit = true;
                }
            }

            @Override
            public void serviceFailed(String message) {
                AnalyticsTracker.AnalyticsEvent trackerEntryEvent = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                trackerEntryEvent.properties.put("from", "Patient Detials");
                String value = TRACKABLEID;

                trackerEntryEvent.properties.put("trackableId", value);
                trackerEntryEvent.properties.put("reason", message);
                int level = AnalyticsTracker.level;
                canSubmit = true;
            }
        }, ServerUrls.updateTrackerEntryUrl);
    }

    /**
     * Copies the launch extras into fields. patientId, PATIENTUSER_ID and the title are read only
     * when "TYPE" is present, and the other keys keep their defaults when they are absent.
     */
    public void getExtras() {

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                patientId = getIntent().getExtras().getString("patientId");
                patientUserIdId = getIntent().getExtras().getString("PATIENTUSER_ID");
                setActionBarTitle(FIELD_TYPE);
            }

            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }

            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }

            if (getIntent().getExtras().getString("TRACKABLEID") != null) {
                TRACKABLEID = getIntent().getExtras().getString("TRACKABLEID");
            }

            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                entryModel = (Entry) getIntent().getExtras().getSerializable("MODEL");
            }
            // getBooleanExtra defaults to false, so once extras exist, hasAttachment is never
            // null.
            hasAttachment = getIntent().getBooleanExtra("HAS_ATTACHMENT", false);
        }
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_creatine_entry_ui;
    }


    /**
     * The upload view gets the result first, so files chosen in a picker started by that view
     * reach it before the base class handles the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fileUploadView.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    /**
     * Order matters: getExtras fills hasAttachment and entryModel, init binds the views that
     * setAction and setModelData write to, and the model is loaded last so its date replaces
     * init's default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras();
        init();
        setAction();
        if (entryModel != null) {
            setModelData(entryModel);
        }
    }

    @Override
    public void onMenuItemButtnCalick() {

    }


    /**
     * Save is ignored while a request is pending, which is tracked by canSubmit.
     */
    @Override
    public void onMenuMainButtonClick() {
        if (canSubmit) {
            validate();
        }

    }

    @Override
    public void onSearchButtonClick(String message) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    public void setAction() {
        // Tapping the date row opens the picker. The picker returns selectedDate in dd-MM-yyyy
        // HH:mm and it is reformatted for display, so a 14:30 pick shows as 02:30 PM in the
        // dd/MMM/yyyy hh:mm a pattern.
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateTimePickerDialog dialog = new DateTimePickerDialog(AddCreatineTrackerEntry.this, new DateTimePickerDialog.DateTimePickerListener() {

                    @Override
                    public void saveClicked(String huramanDate, String selectedDate) {
                        editTextDate.setText(AppUtils.reformatDate(selectedDate, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                androidx.activity.result.d_2.d(0, dialog.getWindow(), dialog);
            }
        });
    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    @Override
    public int[] setToolBarIcons() {

        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    /**
     * Checks the date first, then hands off to valueValidation; an empty date or one after the
     * current time stops here with an error on the date field.
     */
    public void validate() {
        AppUtils.hideKeyboard(this);
        if (DropDownModelFactory.getTextLength(editTextDate) == 0) {
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
        } else if (AppUtils.isFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
        } else {
            valueValidation();
        }

    }

    /**
     * Validates the four readings in order and stops at the first failure, so only one field error
     * is shown at a time. It then requires at least one value, waits for uploads to finish, and
     * finally submits.
     */
    public void valueValidation() {
        try {
            // Limits come from the tracker settings JSON stored in the session, looked up by the
            // same FIELD_TYPE key and read by position 0 to 3.
            String trackerSettings = SessionHelper.getTrackerSettings(this);
            JSONObject object = new JSONObject(trackerSettings);
            JSONObject creatineSettings = object.optJSONObject(FIELD_TYPE);
            JSONArray creatineFields = creatineSettings.optJSONArray("fields");

            JSONObject serum = creatineFields.optJSONObject(0);
            double maxSerum = Double.parseDouble(serum.optString("absMax"));
            double minSerum = Double.parseDouble(serum.optString("absMin"));

            JSONObject efgr = creatineFields.optJSONObject(1);
            double maxEfgr = Double.parseDouble(efgr.optString("absMax"));
            double minEfgr = Double.parseDouble(efgr.optString("absMin"));

            JSONObject urine = creatineFields.optJSONObject(2);
            double maxUrine = Double.parseDouble(urine.optString("absMax"));
            double minUrine = Double.parseDouble(urine.optString("absMin"));

            JSONObject clearance = creatineFields.optJSONObject(3);
            double maxClearance = Double.parseDouble(clearance.optString("absMax"));
            double minClearance = Double.parseDouble(clearance.optString("absMin"));

            // The bounds are inclusive, because only values strictly above absMax or below absMin
            // are rejected. With absMin 0.1 and absMax 20, an entry of 20 passes, while 25 sets
            // the "greater" error and the later fields are not checked.
            if (editTextFieldSerum.getText().toString().length() > 0) {
                try {
                    double enteredName = Double.parseDouble(editTextFieldSerum.getText().toString());
                    if (enteredName > maxSerum) {
                        editTextFieldSerum.setError(getResources().getString(R.string.error_value_greater));
                        return;
                    } else if (enteredName < minSerum) {
                        editTextFieldSerum.setError(getResources().getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException e) {
                    editTextFieldSerum.setError(getString(R.string.err_invalid_reading));
                    return;
                }
            } else {
                // An empty field fails only when its settings entry marks it mandatory; otherwise
                // it is skipped, and the check moves on to the next field.
                if (serum.optBoolean("mandatory")) {
                    editTextFieldSerum.setError(getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }

            if (editTextFieldeFGR.getText().toString().length() > 0) {
                try {
                    double enteredName = Double.parseDouble(editTextFieldeFGR.getText().toString());
                    if (enteredName > maxEfgr) {
                        editTextFieldeFGR.setError(getResources().getString(R.string.error_value_greater));
                        return;
                    } else if (enteredName < minEfgr) {
                        editTextFieldeFGR.setError(getResources().getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException e) {
                    editTextFieldeFGR.setError(getString(R.string.err_invalid_reading));
                    return;
                }
            } else {
                if (efgr.optBoolean("mandatory")) {
                    editTextFieldeFGR.setError(getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }

            if (editTextFieldUrine.getText().toString().length() > 0) {
                try {
                    double enteredName = Double.parseDouble(editTextFieldUrine.getText().toString());
                    if (enteredName > maxUrine) {
                        editTextFieldUrine.setError(getResources().getString(R.string.error_value_greater));
                        return;
                    } else if (enteredName < minUrine) {
                        editTextFieldUrine.setError(getResources().getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException e) {
                    editTextFieldUrine.setError(getString(R.string.err_invalid_reading));
                    return;
                }
            } else {
                if (urine.optBoolean("mandatory")) {
                    editTextFieldUrine.setError(getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }

            if (editTextClearanceRate.getText().toString().length() > 0) {
                try {
                    double enteredName = Double.parseDouble(editTextClearanceRate.getText().toString());
                    if (enteredName > maxClearance) {
                        editTextClearanceRate.setError(getResources().getString(R.string.error_value_greater));
                        return;
                    } else if (enteredName < minClearance) {
                        editTextClearanceRate.setError(getResources().getString(R.string.error_value_less));
                        return;
                    }
                } catch (NumberFormatException e) {
                    editTextClearanceRate.setError(getString(R.string.err_invalid_reading));
                    return;
                }
            } else {
                if (clearance.optBoolean("mandatory")) {
                    editTextClearanceRate.setError(getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }

            // Passing each field check individually is not enough when every box is blank or
            // whitespace-only; at least one reading must be entered, otherwise a toast is shown
            // and nothing is sent.
            if (editTextFieldSerum.getText().toString().trim().isEmpty() && editTextFieldeFGR.getText().toString().trim().isEmpty() && editTextFieldUrine.getText().toString().trim().isEmpty() && editTextClearanceRate.getText().toString().trim().isEmpty()) {
                AppUtils.showToast(this, getString(R.string.err_tracker_enter_atleast_one_field), Toast.LENGTH_SHORT);
                return;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A save while an attachment is still uploading only shows a toast, and canSubmit stays
        // true so the user can try again once the upload completes.
        if (fileUploadView.isUploading()) {
            AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
            return;
        }
        // Cleared before the request so further toolbar taps are ignored until a listener restores
        // it.
        canSubmit = false;

        if (isUpdateProcess) {
            updateTrackerData();
        } else {
            sendData();
        }
    }

}
