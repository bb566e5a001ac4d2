/*
 * Records a pain entry for a patient's tracker, either as a new entry or as an edit of an entry
 * passed in the intent. onCreate reads the extras first, because painType is built from the
 * tracker form JSON stored in the session, and both init and the seek bar listener index into it.
 * It then binds the views, wires the listeners and, when an entry was passed, fills the form and
 * switches to update mode. Saving goes through validate, which checks the date, the mandatory
 * flags of form fields 1 to 4 and any pending uploads, then calls sendData or updateTrackerData.
 * Both write the pain level, the four text fields and the note into the FIELD_TYPE section of a
 * JSON template and post it through TrackerService, and canSubmit blocks a second save until a
 * reply comes back.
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
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.result.d_2;
import androidx.appcompat.widget.z_2;
import androidx.fragment.app.w0_2;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.edittext.autocompleteedittext.AutoCompleteEditText;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.seekbar.SeekBarWithLabel;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.FieldAccessor;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils;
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

public class AddPainTrackerEntry extends BaseActivity {

    private TextViewBase lblTimeZone;
    /**
     * The entry being edited, set only from the "MODEL" extra; when it is non-null, onCreate fills
     * the form from it and the save becomes an update.
     */
    public Entry entry;
    /**
     * Key of this tracker's section in both the session form JSON and the send template, and also
     * the action bar title; it stays "" when the "TYPE" extra is absent.
     */
    public String FIELD_TYPE = "";
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    /**
     * Set only by setModelData; validate reads it to choose updateTrackerData over sendData.
     */
    public boolean isUpdateProcess = false;
    public String patientId = "";
    public String patientUserIdId = "";
    /**
     * Sent with every request, added to each analytics event and passed to setSeekBarColor to pick
     * the seek bar drawable.
     */
    public String TRACKABLEID = "";
    /**
     * Guards against double submission: validate clears it before a request, and the failure paths
     * set it back so the user can retry.
     */
    public boolean canSubmit = true;
    public MediumTextView textVieweInfo;
    public FloatingEditTextExt editTextDate, editTextDuration;
    public FloatingMultiLineEditTextExt editTextNote;
    public AutoCompleteEditText editTextLocationOfPain;
    public FloatingEditTextExt editTextWhatTrigerThePain, editTextWhatRelievesThePain;
    public RelativeLayout relDateTop;
    public SeekBarWithLabel seekBarPain;
    /**
     * Option values of form field 0, in form order; the seek bar position is used directly as an
     * index into this array.
     */
    public String[] painType;
    public View progressViewLayout;
    public CentralFileUploadView fileUploadView;
    private ImageView btnAttachFile;
    /**
     * Created in init; in edit mode setModelData appends the entry's existing attachments before
     * handing the list to the upload view.
     */
    private ArrayList<AttachImageModel> attachImageModels;
    private String ERR_UPLOAD_INCOMPLETE;
    /**
     * Boxed Boolean that stays null when the intent carries no extras; init treats null the same
     * as false.
     */
    private Boolean hasAttachment;

    @Override
    public String getActivityId() {
        return "AddPainTrackerEntry";
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: getExtras fills FIELD_TYPE and painType, init reads painType[0] and
        // creates attachImageModels, and setModelData then writes into those views and that list.
        getExtras();
        init();
        setAction();
        if (entry != null)
            setModelData(entry);
        setSeekBarColor(TRACKABLEID);

    }

    /**
     * Switches to update mode and copies the stored values into the form; it must run after init,
     * because the views and attachImageModels are created there.
     */
    private void setModelData(Entry temp) {
        PersonalHealthRecordItemEntry model = temp.getPersonalHealthRecordItemEntry();
        isUpdateProcess = true;

        if (model.getData() != null) {

            // Each field is applied only when w0_2.e(model) exceeds its position and the label at
            // that position matches case-insensitively, so a field stored at an unexpected
            // position is skipped rather than copied into the wrong input.
            if (w0_2.e(model) > 0 &&
                    ((Field) FieldAccessor.getFieldAt(model, 0)).getLabel().equalsIgnoreCase("Intensity")) {
                // The stored intensity text is turned back into an index and scaled by 10 for
                // setSeekPosition; for example, a value matching painType[3] gives position 30,
                // and a value with no match gives 0.
                seekBarPain.setSeekPosition(getPainStatusIndex(((Field) FieldAccessor.getFieldAt(model, 0)).getValue()) * 10);
            }

            if (w0_2.e(model) > 1 &&
                    ((Field) FieldAccessor.getFieldAt(model, 1)).getLabel().equalsIgnoreCase("Duration")) {
                editTextDuration.setText(((Field) FieldAccessor.getFieldAt(model, 1)).getValue());
            }

            if (w0_2.e(model) > 2 &&
                    ((Field) FieldAccessor.getFieldAt(model, 2)).getLabel().equalsIgnoreCase("Location")) {
                editTextLocationOfPain.setText(((Field) FieldAccessor.getFieldAt(model, 2)).getValue());
            }

            if (w0_2.e(model) > 3 &&
                    ((Field) FieldAccessor.getFieldAt(model, 3)).getLabel().equalsIgnoreCase("trigger")) {
                editTextWhatTrigerThePain.setText(((Field) FieldAccessor.getFieldAt(model, 3)).getValue());
            }

            if (w0_2.e(model) > 4 &&
                    ((Field) FieldAccessor.getFieldAt(model, 4)).getLabel().equalsIgnoreCase("Relief")) {
                editTextWhatRelievesThePain.setText(((Field) FieldAccessor.getFieldAt(model, 4)).getValue());
            }

            // The note is restored only inside the data check; the date and attachments below are
            // restored even when data is null.
            editTextNote.setText(model.getData().getNote());
        }
        // Shows the recorded date followed by the entry's recorded time (recordedTimeTimezone,
        // "hh:mm a"), the same "dd/MMM/yyyy hh:mm a" pattern as the default set in init.
        editTextDate.setText(AppUtils.formatTimestamp(model.getRecordedDate(), "dd/MMM/yyyy"
                , null) + " " + model.getRecordedTimeTimezone());

        // One prefix is shared by every attachment of this entry: it carries the session token and
        // the entry id and ends with an empty attachmentId parameter.
        String urlPrefix = ServerUrls.phrItemEntryAttachmentUrl + "&token=" + SessionHelper.getToken(this) +
                "&phrItemEntryId=" + model.getId() + "&attachmentId=";
        if (model.getAttachments() != null && !model.getAttachments().isEmpty()) {
            for (AttachmentModel temp1 : model.getAttachments()) {
                AttachImageModel dd = new AttachImageModel();
                // Each stored attachment gets its own new AttachImageModel, which is built from
                // the attachment and this entry and then bound with the shared prefix before it is
                // collected.
                ViewInflater.bindAttachment(AttachImageBuilder.build(temp1, dd, "ON_ATTACHMENTS",
                        false, model), urlPrefix, temp1, dd);
                attachImageModels.add(dd);
            }
            // The upload view is given the list only when the entry has at least one attachment.
            fileUploadView.setAttachments(attachImageModels);
        }
    }

    /**
     * Needs painType to be filled already, since the info label starts on the first pain level.
     */
    public void init() {
        textVieweInfo = findViewById(R.id.textVieweInfo);
        fileUploadView = findViewById(R.id.fileUploadView);
        textVieweInfo.setText(painType[0]);
        editTextDate = (FloatingEditTextExt) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        editTextNote = (FloatingMultiLineEditTextExt) findViewById(R.id.editTextNotes);
        seekBarPain = (SeekBarWithLabel) findViewById(R.id.seekBarPain);
        RelativeLayout relativeLayout26121 = (RelativeLayout) findViewById(R.id.relativeLayout26121);
        editTextDuration = (FloatingEditTextExt) findViewById(R.id.editTextDuration);
        editTextLocationOfPain = (AutoCompleteEditText) findViewById(R.id.editTextLocationOfPain);
        // Location suggestions come from the pain_locations string array resource.
        editTextLocationOfPain.setStringArray(getResources().getStringArray(R.array.pain_locations));
        editTextWhatTrigerThePain = (FloatingEditTextExt) findViewById(R.id.editTextWhatTrigerThePain);
        editTextWhatRelievesThePain = (FloatingEditTextExt) findViewById(R.id.editTextWhatRelievesThePain);
        // Defaults to the current time in the same pattern that validate and both submit methods
        // parse; in edit mode setModelData overwrites it.
        editTextDate.setText(AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(), "dd/MMM/yyyy hh:mm a"
                , null));
        btnAttachFile = (ImageView) findViewById(R.id.btnAttachFile);
        lblTimeZone = (TextViewBase) findViewById(R.id.lblTimeZone);
        attachImageModels = new ArrayList<>();

        if (hasAttachment != null && hasAttachment) {
            fileUploadView.setVisibility(View.VISIBLE);
        } else {
            fileUploadView.setVisibility(View.GONE);
        }

        lblTimeZone.setText(AppUtils.getTimezoneAbbreviation());

        // Cached here so that validate can show it without reading resources again.
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
    }

    /**
     * Sends a new entry. If the template cannot be parsed, the exception is only printed.
     */
    public void sendData() {
        String value = "" + seekBarPain.getSeekPosition();
        String temp = painType[seekBarPain.getSeekPosition()];
        JSONObject jsonObject = null;
        try {
            // The template is parsed anew from its string on each call, so the values written here
            // never carry over to a later attempt.
            jsonObject = new JSONObject(JsonString.sendJson);
            // Field 0 receives the level's text, not its index; for example, seek position 2 sends
            // painType[2].
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value",
                    painType[seekBarPain.getSeekPosition()]);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value",
                    editTextDuration.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value",
                    editTextLocationOfPain.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value",
                    editTextWhatTrigerThePain.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value",
                    editTextWhatRelievesThePain.getText().toString());
            // The note is stored on the section itself, next to its fields array and not inside
            // it.
            jsonObject.optJSONObject(FIELD_TYPE).put("note",
                    editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Keys and values are listed in the same order, eleven each, so each value sits at the
        // same index as its key; adding a parameter means inserting into both arrays at the same
        // index.
        TrackerService.getInstance().addTrackerEntry(this,
                new String[]{"patientUserId", "trackerId", "trackableId", "data", "attachmentId", "hasMedicalReport",
                        "date", "token", "timezoneOffset", "tz", "ts"},
                new String[]{patientUserIdId, "-1", TRACKABLEID, jsonObject.optJSONObject(FIELD_TYPE).toString(),
                fileUploadView.getAttachImages().isEmpty()?"":
                        AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                "1", z_2.c(editTextDate, "dd/MMM/yyyy hh:mm a"),
                SessionHelper.getToken(this), AppUtils.getUtcOffsetLabel() ,
                AppUtils.getTimezoneId(), "123456789"},

                new TrackerService.ServiceListener<AddTrackerEntry>() {
                    @Override
                    public void serviceSuccess(AddTrackerEntry addTrackerEntry) {

                        // The success event is logged before the status is checked, so it is
                        // logged even when the server returns a false status.
                        AnalyticsTracker.AnalyticsEvent event = trackWithProperties(
                                AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                        event.params.put("from", "Patient Detials");
                        event.params.put("trackableId", TRACKABLEID);
                        int analyticsFlag = AnalyticsTracker.analyticsFlag;

                        // Only a true status closes the screen with RESULT_OK; an empty Intent is
                        // returned because the caller gets no entry back from an add.
                        if (addTrackerEntry.getStatus()) {
                            setResult(Activity.RESULT_OK, new Intent());
                            finish();
                        } else {
                            // A reply with a false status re-enables the save button without
                            // closing, so the user can edit and try again.
                            canSubmit = true;
                        }
                    }

                    @Override
                    public void serviceFailed(String localizedMessage) {
                        AnalyticsTracker.AnalyticsEvent event = trackWithProperties(
                                AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                        event.params.put("from", "Patient Detials");
                        event.params.put("trackableId", TRACKABLEID);
                        event.params.put("reason", localizedMessage);
                        int analyticsFlag = AnalyticsTracker.analyticsFlag;

                        // A failed call logs the reason and re-enables saving.
                        canSubmit = true;
                    }
                }, ServerUrls.addTrackerEntryUrl);
    }

    /**
     * Sends an edit. It builds the same payload as sendData, but also sends patientId and the
     * edited entry's id and uses the update URL; it relies on entry being non-null, which holds
     * whenever isUpdateProcess is true.
     */
    public void updateTrackerData() {
        String value = "" + seekBarPain.getSeekPosition();
        String temp = painType[seekBarPain.getSeekPosition()];
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value",
                    painType[seekBarPain.getSeekPosition()]);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value",
                    editTextDuration.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value",
                    editTextLocationOfPain.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value",
                    editTextWhatTrigerThePain.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value",
                    editTextWhatRelievesThePain.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).put("note",
                    editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Twelve keys and twelve values in matching order, with the same pairing rule as the add
        // request.
        TrackerService.getInstance().addTrackerEntry(this,
                new String[]{"patientId", "patientUserId", "trackerEntryId", "trackableId", "data", "updateAttachmentid", "hasMedicalReport",
                        "date", "token", "timezoneOffset", "tz", "ts"},
                new String[]{patientId, patientUserIdId, entry.getPersonalHealthRecordItemEntry().getId(),
                        TRACKABLEID, jsonObject.optJSONObject(FIELD_TYPE).toString(),
                        fileUploadView.getAttachImages().isEmpty()?"0":
                                AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                        "1",
                        z_2.c(editTextDate, "dd/MMM/yyyy hh:mm a"),
                        SessionHelper.getToken(this), AppUtils.getUtcOffsetLabel(),
                        AppUtils.getTimezoneId(), "123456789"},
                new TrackerService.ServiceListener<AddTrackerEntry>() {
                    @Override
                    public void serviceSuccess(AddTrackerEntry addTrackerEntry) {

                        AnalyticsTracker.AnalyticsEvent event = trackWithProperties(
                                AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                        event.params.put("from", "Patient Detials");
                        event.params.put("trackableId", TRACKABLEID);
                        int analyticsFlag = AnalyticsTracker.analyticsFlag;

                        if (addTrackerEntry.getStatus()) {
                            Intent intent = new Intent();
                            // Passes the server's returned entry back to the caller, so the caller
                            // can refresh its copy without fetching it again.
                            intent.putExtra("PersonalHealthRecordItemEntry", addTrackerEntry.getEntry());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    }

                    @Override
                    public void serviceFailed(String localizedMessage) {
                        AnalyticsTracker.AnalyticsEvent event = trackWithProperties(
                                AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                        event.params.put("from", "Patient Detials");
                        event.params.put("trackableId", TRACKABLEID);
                        event.params.put("reason", localizedMessage);
                        int analyticsFlag = AnalyticsTracker.analyticsFlag;

                        canSubmit = true;
                    }
                }, ServerUrls.updateTrackerEntryUrl);
    }

    /**
     * Extras that are missing leave the "" defaults in place, except patientId and
     * patientUserIdId, which are assigned directly and become null when absent.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                // FIELD_TYPE must be set before setPainType, because that method looks up the form
                // section by this key.
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                setActionBarTitle(FIELD_TYPE);
                setPainType();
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
                entry = (Entry) getIntent().getExtras().getSerializable("MODEL");
            }
            patientId = getIntent().getExtras().getString("patientId");
            patientUserIdId = getIntent().getExtras().getString("PATIENTUSER_ID");
            // The extra defaults to false when it is absent.
            hasAttachment = getIntent().getBooleanExtra("HAS_ATTACHMENT", false);
        }
    }

    /**
     * Stops at the first failing check and marks that field or shows a toast; only when every
     * check passes does it lock submission and dispatch the request.
     */
    public void validate() {
        try {
            AppUtils.hideKeyboard(this);

            if (editTextDate.getText().toString().length() == 0) {
                editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
                return;
            }

            // The date text is parsed in the same pattern used to display it, so a value entered
            // through the picker or a default value both match.
            boolean isFutureDate = AppUtils.isFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a");
            if (isFutureDate) {
                editTextDate.setError(getResources().getString(R.string.error_text_future_date));
                return;
            }

            // The mandatory flags come from the same session form JSON as painType; optBoolean
            // yields false when a field has no "mandatory" key, so such a field is optional.
            JSONObject jsonObject = new JSONObject(SessionHelper.getTrackerFormJson(this));
            JSONArray jsonArray = jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields");

            // Form field 0 is never checked, because the seek bar always holds a level.
            if (jsonArray.optJSONObject(1).optBoolean("mandatory")) {
                if (editTextDuration.getText().toString().length() == 0) {
                    editTextDuration.setError(getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }
            if (jsonArray.optJSONObject(2).optBoolean("mandatory")) {
                if (editTextLocationOfPain.getText().toString().length() == 0) {
                    editTextLocationOfPain.getEditTextAutoComplete().setError(getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }
            if (jsonArray.optJSONObject(3).optBoolean("mandatory")) {
                if (editTextWhatTrigerThePain.getText().toString().length() == 0) {
                    editTextWhatTrigerThePain.setError(getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }
            if (jsonArray.optJSONObject(4).optBoolean("mandatory")) {
                if (editTextWhatRelievesThePain.getText().toString().length() == 0) {
                    editTextWhatRelievesThePain.setError(getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }
            }
            // Saving waits until every upload has finished, so that the attachment ids sent with
            // the entry are complete.
            if(fileUploadView.isUploadIncomplete()){
                AppUtils.showToast(this,ERR_UPLOAD_INCOMPLETE,Toast.LENGTH_SHORT);
                return;
            }
            // Cleared before the request is made, so a repeated tap during the network call is
            // ignored by onMenuMainButtonClick.
            canSubmit = false;

            if (isUpdateProcess) {
                updateTrackerData();
            } else {
                sendData();
            }

        } catch (Exception e) {
            // Any exception here, such as unparsable form JSON, is printed and saving is
            // re-enabled, so the screen never stays locked.
            e.printStackTrace();
            canSubmit = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the upload view first, so that files the user picked reach it before the
        // base class handles the result.
        fileUploadView.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSearchButtonClick(String query) {
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    /**
     * Taps made while a request is in flight are dropped until a reply re-enables canSubmit.
     */
    @Override
    public void onMenuMainButtonClick() {
        if (canSubmit)
            validate();
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    @Override
    public int[] setToolBarIcons() {
        // Four icon slots, with the back icon first, zeros in the two middle slots and the save
        // icon last.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Returns the index of the first case-insensitive match in painType; for example, "MILD"
     * matches an option "Mild".
     */
    private int getPainStatusIndex(String status) {

        for (int i = 0; i < painType.length; i++) {
            if (status.equalsIgnoreCase(painType[i])) {
                return i;

            }
        }
        // Unknown text falls back to index 0, the first pain level.
        return 0;

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_pain_entry_ui;
    }

    /**
     * Builds painType from the "value" of each option of field 0 in the FIELD_TYPE section, in
     * order. If the stored form JSON does not parse, the exception is only printed and painType
     * stays unset.
     */
    private void setPainType() {
        try {
            JSONObject jsonObject = new JSONObject(SessionHelper.getTrackerFormJson(AddPainTrackerEntry.this));
            JSONArray jsonArray = jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields");
            JSONArray jsonArray1 = jsonArray.optJSONObject(0).optJSONArray("options");
            painType = new String[jsonArray1.length()];
            for (int i = 0; i < jsonArray1.length(); i++) {
                // optString gives "" for an option without a "value", so that option shows as an
                // empty label but still takes up its index.
                painType[i] = jsonArray1.optJSONObject(i).optString("value");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the date row to a date-time picker and keeps the info label in step with the seek bar.
     */
    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog dialog = new DateTimePickerDialog(AddPainTrackerEntry.this, new DateTimePickerDialog.DateTimePickerListener() {
                    @Override
                    public void saveClicked(String formatDate, String formattedDate) {
                        // Converts the picker's output between the two patterns, so the field
                        // always holds the dd/MMM/yyyy hh:mm a form that validate and both submit
                        // methods parse.
                        editTextDate.setText(AppUtils.reformatDate(formattedDate, "dd/MMM/yyyy hh:mm a"
                                , "dd-MM-yyyy HH:mm"));
                    }
                });
                d_2.d(0, dialog.getWindow(), dialog);
            }
        });
        seekBarPain.setOnSeekBarChangeListener(new SeekBarWithLabel.ProgressListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label is read from getSeekPosition rather than from progress, so it uses the
                // same index into painType that the submit methods send.
                textVieweInfo.setText(painType[seekBarPain.getSeekPosition()]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * The seek bar's progress drawable is chosen per trackable id; onCreate calls this after the
     * form is filled.
     */
    private void setSeekBarColor(String trackableId){
        seekBarPain.getProgressBar().setProgressDrawable(TrackerUtils.getSeekbarDrawable(this,trackableId));
    }
}
