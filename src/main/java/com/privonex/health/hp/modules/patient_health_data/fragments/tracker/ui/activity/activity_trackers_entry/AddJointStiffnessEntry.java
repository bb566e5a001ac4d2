/*
 * Screen for adding a new joint stiffness tracker entry, or editing an existing one, as a level
 * label, a pain location, a note, a date and optional attachments. onCreate runs getExtras, init,
 * setAction, setModelData and setSeekBarColor in that order. getExtras must run before init
 * because init reads hasAttachment. Passing a MODEL extra switches the screen to edit mode through
 * isUpdateProcess. validate then picks sendData or updateTrackerData. Both fill the same JSON
 * template and post it through TrackerService.addTrackerEntry, differing only in their key lists
 * and URL. canSubmit blocks a second submission until the service answers.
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

import androidx.activity.result.d_2;
import androidx.appcompat.widget.z_2;
import androidx.fragment.app.w0_2;

import app.config.ServerUrls;
import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.edittext.autocompleteedittext.AutoCompleteEditText;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.seekbar.SeekBarWithLabel;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DropDownModelFactory;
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import session.SessionHelper;
import analytics.AnalyticsEvents;
import analytics.AnalyticsTracker;

public class AddJointStiffnessEntry  extends BaseActivity {

    public RelativeLayout relDateTop;
    public FloatingEditTextExt editTextDate;
    public SeekBarWithLabel seekBarPain;
    public MediumTextView textVieweInfo;
    /**
     * Level labels indexed by seek position; the label at the current position is both shown in
     * textVieweInfo and sent as field 0 of the payload.
     */
    public String[]  jointPainType;
    public FloatingMultiLineEditTextExt editTextNote;
    private android.widget.ImageView btnAttachFile;
    public AutoCompleteEditText editTextLocationOfPain;
    public CentralFileUploadView fileUploadView;
    /**
     * Key that selects the object inside JsonString.sendJson whose fields and note are filled;
     * comes from the TYPE extra and also becomes the action bar title.
     */
    public String FIELD_TYPE = "";
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    public View  progressViewLayout;
    /**
     * Set true only in setModelData, so the update request is chosen only when a MODEL extra was
     * supplied.
     */
    public boolean isUpdateProcess = false;
    public Entry entry;
    public String patientId = "";
    public String patientUserIdId = "";

    /**
     * Sent with both requests and in every analytics event, and also picks the seek bar drawable
     * in setSeekBarColor.
     */
    public String TRACKABLEID = "";
    private ArrayList<AttachImageModel> attachImageModels;
    /**
     * Stays null until getExtras runs, which is why init checks it for null before unboxing.
     */
    private Boolean hasAttachment;
    /**
     * Cleared just before a request is sent and set back to true on failure or on a false status,
     * so the save button cannot send twice while a call is pending.
     */
    public boolean canSubmit = true;
    private String ERR_UPLOAD_INCOMPLETE;
    private TextViewBase lblTimeZone;

    @Override
    public String getActivityId() {
        return "AddJointStiffnessEntry";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_joint_stiffness_entry_patient_ui;
    }

    /**
     * Binds the views and sets the defaults: the first level label, the current time as the date
     * and the device timezone label. The upload view stays hidden unless HAS_ATTACHMENT was true.
     */
    public void init() {
        jointPainType=getResources().getStringArray(R.array.tracker_joint_stiffness_pain_type);
        fileUploadView = findViewById(R.id.fileUploadView);
        editTextDate = findViewById(R.id.editTextDate);
        relDateTop = findViewById(R.id.relDateTop);
        editTextNote = findViewById(R.id.editTextNotes);
        editTextLocationOfPain =findViewById(R.id.editTextLocationOfPain);
        editTextLocationOfPain.setStringArray(getResources().getStringArray(R.array.joint_stiffness_locations));
        RelativeLayout relPain =findViewById(R.id.relativeLayout26121);
        seekBarPain =findViewById(R.id.seekBarPain);
        textVieweInfo = findViewById(R.id.textVieweInfo);
        // Index 0 matches the seek bar's starting position, so the label and the bar agree before
        // any drag.
        textVieweInfo.setText(jointPainType[0]);
        editTextDate.setText(AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(), "dd/MMM/yyyy hh:mm a", null));
        btnAttachFile = (ImageView) findViewById(R.id.btnAttachFile);
        lblTimeZone = findViewById(R.id.lblTimeZone);
        // The list is created empty here and filled only by setModelData when an existing entry
        // has attachments.
        attachImageModels = new ArrayList<>();

        if (hasAttachment != null && hasAttachment) {
            fileUploadView.setVisibility(View.VISIBLE);
        } else {
            fileUploadView.setVisibility(View.GONE);
        }
        lblTimeZone.setText(AppUtils.getTimezoneAbbreviation());
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
    }

    /**
     * Wires the date row to a date-time picker and keeps the level label in step with the seek
     * bar.
     */
    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateTimePickerDialog s=new DateTimePickerDialog(AddJointStiffnessEntry.this, new DateTimePickerDialog.DateTimePickerListener() {
                    @Override
                    public void saveClicked(String date, String timestamp) {
                        // The picked timestamp is reformatted into the same pattern that validate
                        // and the request builders parse from editTextDate.
                        editTextDate.setText(AppUtils.reformatDate(timestamp, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                d_2.d(0, s.getWindow(), s);
            }
        });



        seekBarPain.setOnSeekBarChangeListener(new SeekBarWithLabel.SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label is looked up from getSeekPosition rather than the raw progress
                // argument, so the shown text matches what sendData will submit.
                textVieweInfo.setText(jointPainType[seekBarPain.getSeekPosition()]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    /**
     * TYPE, ALL_TRACKERS, TRACKER_ID and TRACKABLEID keep their empty defaults when absent.
     * patientId and patientUserIdId are assigned directly, so they become null if missing.
     * HAS_ATTACHMENT defaults to false.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                setActionBarTitle(FIELD_TYPE);
            }

            patientId = getIntent().getExtras().getString("patientId");
            patientUserIdId = getIntent().getExtras().getString("PATIENTUSER_ID");
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }

            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            if (getIntent().getExtras().getString("TRACKABLEID") != null) {
                TRACKABLEID = getIntent().getExtras().getString("TRACKABLEID");
            }
            hasAttachment = getIntent().getBooleanExtra("HAS_ATTACHMENT", false);
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                entry = (Entry) getIntent().getExtras().getSerializable("MODEL");
            }
        }

    }


    @Override
    public void onMenuMainButtonClick() {
        if (canSubmit) {
            validate();
        }
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras();
        init();
        setAction();
        // An entry passed as MODEL prefills the form and turns on update mode.
        if (this.entry != null) {
            setModelData(entry);
        }
        // Runs last, after TRACKABLEID has been read in getExtras.
        setSeekBarColor(TRACKABLEID);
    }

    /**
     * Reads fields by position, level at 0 and location at 1, and uses each only when its label
     * matches case-insensitively; otherwise the defaults from init remain. The note is copied
     * whenever data is present, whatever the field count.
     */
    private void setModelData(Entry entry) {
        PersonalHealthRecordItemEntry itemEntry = entry.getPersonalHealthRecordItemEntry();
        isUpdateProcess = true;
        if (itemEntry.getData() != null) {
            if (w0_2.e(itemEntry) > 0) {
                if (((Field) FieldAccessor.getFieldAt(itemEntry, 0)).getLabel().equalsIgnoreCase("Level")) {
                    textVieweInfo.setText(((Field) FieldAccessor.getFieldAt(itemEntry, 0)).getValue());
                    // The stored label is mapped back to its array index and scaled by 25. A value
                    // equal to jointPainType[2] gives position 50, and an unmatched value gives
                    // index 0, so position 0.
                    seekBarPain.setSeekPosition(getPainStatusINdex(((Field) FieldAccessor.getFieldAt(itemEntry, 0)).getValue()) * 25);
                }
            }
            if (w0_2.e(itemEntry) > 1) {
                if (((Field) FieldAccessor.getFieldAt(itemEntry, 1)).getLabel().equalsIgnoreCase("Location")) {
                    editTextLocationOfPain.setText(((Field) FieldAccessor.getFieldAt(itemEntry, 1)).getValue());
                }
            }
            editTextNote.setText(itemEntry.getData().getNote());
        }


        // Shows the recorded date followed by the recorded time with its timezone text, replacing
        // the current-time default set in init.
        editTextDate.setText(AppUtils.formatTimestamp(itemEntry.getRecordedDate(), "dd/MMM/yyyy", null) + " " +
                itemEntry.getRecordedTimeTimezone());

        // Common prefix ending in an empty attachmentId parameter; it is passed with each
        // attachment to ViewInflater.bindAttachment.
        String attachmentUrl =
                ServerUrls.phrItemEntryAttachmentUrl + "&token=" + SessionHelper.getToken(this) + "&phrItemEntryId=" + itemEntry.getId() + "&attachmentId=";
        if (itemEntry.getAttachments() != null && !itemEntry.getAttachments().isEmpty()) {
            for (AttachmentModel attach : itemEntry.getAttachments()) {
                AttachImageModel am = new AttachImageModel();
                ViewInflater.bindAttachment(AttachImageBuilder.build(attach, am, "ON_ATTACHMENTS", false, itemEntry),
                        attachmentUrl, attach, am);
                // Each bound model goes into the list created in init, and the whole list is
                // handed to the upload view once after the loop.
                attachImageModels.add(am);
            }
            fileUploadView.setAttachments(attachImageModels);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }


    @Override
    public int[] setToolBarIcons() {
        // Toolbar icon slots: a back icon, two empty slots given as 0, and the save icon that
        // triggers onMenuMainButtonClick.
        int[] resIds = {R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
        return resIds;
    }


    /**
     * Checks run in order and only the first failure is reported: missing date, future date, then
     * empty location. An unfinished upload shows a toast and returns with canSubmit still true, so
     * the user can retry.
     */
    public void validate() {
        AppUtils.hideKeyboard(this);
        if (DropDownModelFactory.validateDateField(editTextDate) == 0) {
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));

        } else if (AppUtils.isFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
        } else if (editTextLocationOfPain.getText().toString().length() == 0) {
            editTextLocationOfPain.getEditTextAutoComplete().setError(getResources().getString(R.string.error_mandatory_field_missing));
        }   else {
            if (fileUploadView.isUploadIncomplete()) {
                AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, 0);
                return;
            }
            // Cleared before the request goes out; the listeners in sendData and updateTrackerData
            // set it back when the entry is not accepted.
            canSubmit = false;
            if (isUpdateProcess) {
                updateTrackerData();
            } else {
                sendData();
            }
        }
    }


    /**
     * Builds a new entry payload from the template and posts it to addTrackerEntryUrl. The key and
     * value arrays are paired by index, eleven each, so any added key needs its value at the same
     * position.
     */
    public void sendData() {
        JSONObject json = null;
        try {
            json = new JSONObject(JsonString.sendJson);
            // Field 0 receives the level label at the seek position and field 1 the location text;
            // the note goes on the type object itself.
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", jointPainType[seekBarPain.getSeekPosition()]);
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value",editTextLocationOfPain.getText().toString());
            json.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // attachmentId is sent as an empty string when nothing is attached, otherwise as the
        // joined ids of the upload view's images.
        TrackerService.getInstance().addTrackerEntry(AddJointStiffnessEntry.this, new String[]{"patientUserId", "trackerId",
                        "trackableId", "data", "attachmentId", "hasMedicalReport", "date", "token","timezoneOffset", "tz", "ts"},
                new String[]{ patientUserIdId, "-1", TRACKABLEID, json.optJSONObject(FIELD_TYPE).toString(),
                        fileUploadView.getAttachImages().isEmpty() ? "" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                        "1",z_2.c(editTextDate, "dd/MMM/yyyy hh:mm a"), SessionHelper.getToken(AddJointStiffnessEntry.this),
                        AppUtils.getUtcOffsetLabel(),AppUtils.getTimezoneId(), "123456789"},
                new TrackerService.ServiceListener<AddTrackerEntry>() {
                    @Override
                    public void serviceSuccess(AddTrackerEntry obj) {
                        // The analytics event is built on both outcomes of a completed call,
                        // before the status is checked.
                        AnalyticsTracker.Builder event = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                        event.properties.put("from", "Patient Detials");
                        event.properties.put("trackableId", TRACKABLEID);
                        int trackerState = AnalyticsTracker.state;
                        // Only a true status closes the screen with RESULT_OK; a false status
                        // keeps the form open and re-enables saving.
                        if (obj.getStatus()) {
                            setResult(Activity.RESULT_OK, new Intent());
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    }

                    @Override
                    public void serviceFailed(String error) {
                        // Network or service failure: the error text is attached to the analytics
                        // event as the reason, and saving is re-enabled.
                        AnalyticsTracker.Builder event = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                        event.properties.put("from", "Patient Detials");
                        event.properties.put("trackableId", TRACKABLEID);
                        event.properties.put("reason", error);
                        int trackerState = AnalyticsTracker.state;
                        canSubmit = true;
                    }
                }, ServerUrls.addTrackerEntryUrl);
    }



    /**
     * Sends the edited entry to updateTrackerEntryUrl with twelve paired keys and values, adding
     * patientId and the existing entry id. The data payload is built exactly as in sendData.
     */
    public void updateTrackerData() {
        JSONObject json = null;
        try {
            json = new JSONObject(JsonString.sendJson);
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", jointPainType[seekBarPain.getSeekPosition()]);
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextLocationOfPain.getText().toString());
            json.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // entry is non-null here, because isUpdateProcess is set only inside setModelData, which
        // runs only when entry exists. With no attachments, updateAttachmentid is sent as "0",
        // where sendData sends an empty string.
        TrackerService.getInstance().addTrackerEntry(AddJointStiffnessEntry.this, new String[]{"patientId", "patientUserId", "trackerEntryId",
                        "trackableId", "data", "updateAttachmentid", "hasMedicalReport", "date", "token",
                        "timezoneOffset", "tz", "ts"},
                new String[]{patientId, patientUserIdId,
                        this.entry.getPersonalHealthRecordItemEntry().getId(), TRACKABLEID, json.optJSONObject(FIELD_TYPE).toString(),
                        fileUploadView.getAttachImages().isEmpty() ? "0" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()), "1",
                        z_2.c(editTextDate, "dd/MMM/yyyy hh:mm a"), SessionHelper.getToken(AddJointStiffnessEntry.this),
                        AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId(), "123456789"},

                new TrackerService.ServiceListener<AddTrackerEntry>() {

                    @Override
                    public void serviceSuccess(AddTrackerEntry obj) {
                        AnalyticsTracker.Builder event = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                        event.properties.put("from", "Patient Detials");
                        event.properties.put("trackableId", TRACKABLEID);
                        int trackerState = AnalyticsTracker.state;
                        if (obj.getStatus()) {
                            Intent in = new Intent();
                            // The updated entry from the response is returned to the caller, so it
                            // can refresh its copy without reloading.
                            in.putExtra("PersonalHealthRecordItemEntry", obj.getEntry());
                            setResult(Activity.RESULT_OK, in);
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    }

                    @Override
                    public void serviceFailed(String error) {
                        AnalyticsTracker.Builder event = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                        event.properties.put("from", "Patient Detials");
                        event.properties.put("trackableId", TRACKABLEID);
                        event.properties.put("reason", error);
                        int trackerState = AnalyticsTracker.state;
                        canSubmit = true;
                    }
                }, ServerUrls.updateTrackerEntryUrl);
    }


    /**
     * Case-insensitive linear search of the level labels; a value that matches none falls back to
     * index 0, the first label.
     */
    private int getPainStatusINdex(String value) {
        for (int i = 0; i < jointPainType.length; i++) {
            if (value.equalsIgnoreCase(jointPainType[i])) {
                return i;
            }

        }
        return 0;
    }


    /**
     * The progress drawable depends on the trackable id, so each tracker type can style its bar
     * differently.
     */
    private void setSeekBarColor(String trackableId) {
        seekBarPain.getProgressBar().setProgressDrawable(TrackerUtils.getSeekbarDrawable(AddJointStiffnessEntry.this, trackableId));
    }

    /**
     * The result is forwarded to the upload view before the base class, so files picked from
     * another screen reach fileUploadView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fileUploadView.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
