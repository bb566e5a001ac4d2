/*
 * Activity screen for recording or editing one oxygen-level tracker reading: the reading method,
 * the level, the date and time, a note and optional attachments. onCreate reads the intent extras,
 * binds the views and sets defaults, wires the listeners and, when a MODEL entry was passed, fills
 * the form and switches to update mode. The save tap runs validate, then valueValidation, then
 * sendData or updateTrackerData. Both send methods fill a template JSON under the FIELD_TYPE key
 * and post it through TrackerService. The canSubmit flag is shared across this chain: it blocks
 * repeat submissions until a callback turns it back on.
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

import app.config.ServerUrls;
import app.util.AppUtils;
import util.DateTextHelper;
import util.DialogHelper;
import util.RecordFieldHelper;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.models.DropDownModel;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsEvents;
import analytics.AnalyticsTracker;

/**
 * Form state lives in public fields. getExtras fills them from the intent, init and setModelData
 * load them into the views, and the send methods read them back to build the request.
 */
public class AddOxygenLevelTrackerEntry extends BaseActivity {
    /**
     * editTextDate always holds text in the "dd/MMM/yyyy hh:mm a" pattern, because validate and
     * both send methods parse it with that pattern.
     */
    public FloatingEditTextExt editTextDate, editTextFieldLevel;

    /**
     * Set only when the intent carries a MODEL extra. It puts the screen in update mode and
     * supplies the entry id that updateTrackerData sends.
     */
    public Entry entry;

    public CentralFileUploadView fileUploadView;

    private ImageView btnAttachFile;
    /**
     * Filled only from an existing entry's attachments in setModelData; new uploads are read from
     * fileUploadView instead.
     */
    private ArrayList<AttachImageModel> attachImageModels;
    public RelativeLayout relDateTop;
    private TextViewBase lblTimeZone;
    public FloatingMultiLineEditTextExt editTextNote;
    public View progressViewLayout;

    /**
     * Stays null when the intent has no extras; init treats null the same as false.
     */
    private Boolean hasAttachment;
    public DropDownView oxygenLevelReadingDropdown;
    /**
     * Holds the two fixed reading methods; each model's object and text are the same string.
     */
    public ArrayList<DropDownModel> dropDownValues;

    private String ERR_UPLOAD_INCOMPLETE;

    //Tracker Details
    public String FIELD_TYPE = "";
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    /**
     * Turned on only by setModelData; valueValidation uses it to choose updateTrackerData over
     * sendData.
     */
    public boolean isUpdateProcess = false;
    public String patientId = "";
    public String patientUserIdId = "";
    public String TRACKABLEID = "";
    /**
     * False while a save request is in flight; onMenuMainButtonClick ignores taps until a callback
     * sets it back to true.
     */
    public boolean canSubmit = true;


    /********************************************Super Extends*************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. getExtras runs before init because init reads hasAttachment, and
        // setAction needs the views that init binds. setModelData comes last so the stored entry
        // overwrites the default date and method set in init.
        super.onCreate(savedInstanceState);
        getExtras();
        init();
        setAction();
        if (entry != null) {
            setModelData(entry);
        }

    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onSearchButtonClick(String text) {
    }

    @Override
    public void searchBackClicked() {
    }

    @Override
    public void searchInitialClicked() {
    }

    @Override
    public void onMenuMainButtonClick() {
        // Skipping validate while canSubmit is false keeps a second tap from sending a duplicate
        // entry.
        if (canSubmit) {

            validate();

        }
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_oxygen_level_tracker_entry_ui;
    }

    @Override
    public String getActivityId() {
        return "AddOxygenLevelTrackerEntry";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results go to the upload view first so it can take the selected file before the
        // base class sees the result.
        fileUploadView.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    /*************************************************Init*****************************************************************/

    /*Method to fetch data from the incoming bundle*/
    public void getExtras() {
        // Each string extra is copied only when present, so missing ones keep their "" defaults.
        // patientId and PATIENTUSER_ID are copied even when absent and can therefore end up null.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                this.FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                // When a TYPE is given, it replaces the fixed title string as the screen title.
                setActionBarTitle(this.FIELD_TYPE);
            }
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                this.ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                this.TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            if (getIntent().getExtras().getString("TRACKABLEID") != null) {
                this.TRACKABLEID = getIntent().getExtras().getString("TRACKABLEID");
            }

            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                // MODEL arrives as a Serializable and is cast to Entry; only the add screen's
                // callers omit it.
                this.entry = (Entry) getIntent().getExtras().getSerializable("MODEL");
            }

            this.patientId = getIntent().getExtras().getString("patientId");
            this.patientUserIdId = getIntent().getExtras().getString("PATIENTUSER_ID");
            this.hasAttachment = getIntent().getBooleanExtra("HAS_ATTACHMENT", false);
        }

    }

    /*Method to initialize the view*/
    public void init() {
        this.editTextDate = findViewById(R.id.editTextDate);
        this.fileUploadView = findViewById(R.id.fileUploadView);
        this.relDateTop = findViewById(R.id.relDateTop);
        this.editTextNote = findViewById(R.id.editTextNotes);

        this.oxygenLevelReadingDropdown = findViewById(R.id.oxygenLevelReadingDropdown);
        this.editTextFieldLevel = findViewById(R.id.editTextFieldLevel);

        // The two method names double as the stored value: whatever label the dropdown shows is
        // sent as the value of field 0.
        dropDownValues = new ArrayList<>();
        String[] oxygenLevelReading = {"Pulse Oximeter Method", "Arterial Blood Gas"};
        for (String oxygenLevel : oxygenLevelReading) {
            DropDownModel model = new DropDownModel();
            model.setObject(oxygenLevel);
            model.setText(oxygenLevel);
            dropDownValues.add(model);
        }
        // The first option, Pulse Oximeter Method, is shown until the user picks another or
        // setModelData loads a stored value.
        this.oxygenLevelReadingDropdown.setText(dropDownValues.get(0).getText());

        // New entries default to the current time, written in the same pattern that validate later
        // parses.
        editTextDate.setText(AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(), "dd/MMM/yyyy hh:mm a", null));

        this.btnAttachFile = findViewById(R.id.btnAttachFile);
        this.lblTimeZone = findViewById(R.id.lblTimeZone);

        this.attachImageModels = new ArrayList();

        // The attachment area is shown only when HAS_ATTACHMENT is true; otherwise getAttachImages
        // is expected to stay empty and an empty attachment value is sent.
        fileUploadView.setVisibility(hasAttachment != null && hasAttachment ? View.VISIBLE : View.GONE);

        this.lblTimeZone.setText(AppUtils.getTimezoneAbbreviation());

        // The message is loaded once here so valueValidation can show it when an upload is still
        // running.
        this.ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
    }

    /*********************************************Event Handling*************************************************************************/

    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(AddOxygenLevelTrackerEntry.this, new DateTimePickerDialog.DateTimePickerListener() {
                    @Override
                    public void saveClicked(final String time, final String date) {
                        // Only the date argument is used. It is converted from "dd-MM-yyyy HH:mm"
                        // to the display pattern; for example, 14:30 on a given day becomes "02:30
                        // PM" after the day, month name and year.
                        editTextDate.setText(AppUtils.newFormat(date, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));

                    }
                });
                DialogHelper.showWithBackground(0, dateTimePickerDialog.getWindow(), dateTimePickerDialog);
            }
        });
        oxygenLevelReadingDropdown.setItems(this, dropDownValues, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                // The label is taken from the model's object, which init set to the same string as
                // its text.
                oxygenLevelReadingDropdown.setText((String) model.getObject());
            }
        });

    }


    /****************************************Bussiness Logic**************************************************************************/

    private void setModelData(Entry personalHealthRecordEntry) {
        // Fields are matched by position and label. Field 0 must be labelled OxygenLevelReading
        // and field 1 oxygenlevel, compared without regard to case; if either is missing or
        // labelled differently, that view keeps its default.
        PersonalHealthRecordItemEntry personalHealthRecordItemEntry = personalHealthRecordEntry.getPersonalHealthRecordItemEntry();
        this.isUpdateProcess = true;
        if (personalHealthRecordItemEntry.getData() != null) {
            if ((RecordFieldHelper.getFieldCount(personalHealthRecordItemEntry) > 0) && ((Field) FieldAccessor.getField(personalHealthRecordItemEntry, 0)).getLabel().equalsIgnoreCase("OxygenLevelReading")) {
                oxygenLevelReadingDropdown.setText(((Field) FieldAccessor.getField(personalHealthRecordItemEntry, 0)).getValue());
            }
            if ((RecordFieldHelper.getFieldCount(personalHealthRecordItemEntry) > 1) && ((Field) FieldAccessor.getField(personalHealthRecordItemEntry, 1)).getLabel().equalsIgnoreCase("oxygenlevel")) {
                editTextFieldLevel.setText(((Field) FieldAccessor.getField(personalHealthRecordItemEntry, 1)).getValue());
            }
            editTextNote.setText(personalHealthRecordItemEntry.getData().getNote());
        }
        // The date part is reformatted, but the time text is appended exactly as the record's
        // recordedTimeTimezone gives it.
        editTextDate.setText(AppUtils.formatTimestamp(personalHealthRecordItemEntry.getRecordedDate(), "dd/MMM/yyyy", null) + " " + personalHealthRecordItemEntry.getRecordedTimeTimezone());
        // The URL ends with an empty attachmentId parameter. It is passed with each attachment to
        // ViewInflater.setAttachmentUrl, which sets the image address.
        String attachmentPath = ServerUrls.phrItemEntryAttachmentUrl
                + "&token=" + SessionHelper.getToken(this)
                + "&phrItemEntryId=" + personalHealthRecordItemEntry.getId() + "&attachmentId=";

        // The upload view receives the list only when the entry has at least one attachment, so
        // entries without files leave it as it was.
        if (personalHealthRecordItemEntry.getAttachments() != null && !personalHealthRecordItemEntry.getAttachments().isEmpty()) {
            for (AttachmentModel attachments : personalHealthRecordItemEntry.getAttachments()) {
                AttachImageModel attachImageModel = new AttachImageModel();
                ViewInflater.setAttachmentUrl(AttachImageBuilder.fillAttachImage(attachments, attachImageModel, "ON_ATTACHMENTS", false, personalHealthRecordItemEntry), attachmentPath, attachments, attachImageModel);

                attachImageModels.add(attachImageModel);
            }
            fileUploadView.setAttachments(attachImageModels);
        }
    }

    /**
     * The template is parsed fresh on every call, so values from an earlier failed attempt never
     * carry over. Field 0 gets the method label, field 1 the raw level text, and the note is set
     * on the same object.
     */
    public void sendData() {
        JSONObject mainJsonObject = null;
        try {
            mainJsonObject = new JSONObject(JsonString.sendJson);

            JSONObject data = mainJsonObject.optJSONObject(FIELD_TYPE);
            data.optJSONArray("fields").getJSONObject(0).put("value", oxygenLevelReadingDropdown.getText().toString());
            data.optJSONArray("fields").getJSONObject(1).put("value", editTextFieldLevel.getText().toString());
            data.put("note", this.editTextNote.getText().toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The keys and values arrays pair by index, 11 each, so adding or removing a parameter
        // means editing both arrays at the same position. Only the FIELD_TYPE sub-object is sent
        // as data, and attachmentId is "" when there are no uploads.
        TrackerService.getInstance().addTrackerEntry(this,
                new String[]{
                        "patientUserId", "trackerId", "trackableId", "data", "attachmentId", "hasMedicalReport",
                        "date", "token", "timezoneOffset", "tz", "ts"
                },
                new String[]{
                        patientUserIdId, "-1", TRACKABLEID,
                        mainJsonObject.optJSONObject(FIELD_TYPE).toString(),
                        fileUploadView.getAttachImages().isEmpty() ? "" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                        "1", DateTextHelper.getDate(editTextDate, "dd/MMM/yyyy hh:mm a"),
                        SessionHelper.getToken(this),
                        AppUtils.getUtcOffsetLabel(),
                        AppUtils.getTimezoneId(), "123456789"
                },
                new TrackerService.ServiceListener<AddTrackerEntry>() {
                    @Override
                    public void serviceSuccess(AddTrackerEntry response) {
                        AnalyticsTracker.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                        analyticsEvent.properties.put("from", "Patient Detials");
                        analyticsEvent.properties.put("trackableId", TRACKABLEID);
                        int trackerState = AnalyticsTracker.state;
                        // A false status keeps the screen open and only re-enables saving; this
                        // callback shows no message itself.
                        if (response.getStatus()) {
                            setResult(RESULT_OK, new Intent());
                            // The caller gets RESULT_OK with an empty intent, so it must reload
                            // the data itself to see the new entry.
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    }

                    @Override
                    public void serviceFailed(String message) {
                        AnalyticsTracker.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                        analyticsEvent.properties.put("from", "Patient Detials");
                        analyticsEvent.properties.put("trackableId", TRACKABLEID);
                        analyticsEvent.properties.put("reason", message);
                        int trackerState = AnalyticsTracker.state;
                        // The failure reason is recorded only in the analytics event; the user can
                        // tap save again.
                        canSubmit = true;
                    }
                },
                ServerUrls.addTrackerEntryUrl);
    }

    /**
     * Builds the same data object as sendData, but posts to the update URL. It adds patientId and
     * the existing entry's id as trackerEntryId, and sends "0" instead of "" when there are no
     * attachments.
     */
    public void updateTrackerData() {
        JSONObject mainJsonObject = null;
        try {
            mainJsonObject = new JSONObject(JsonString.sendJson);

            JSONObject data = mainJsonObject.optJSONObject(FIELD_TYPE);
            data.optJSONArray("fields").getJSONObject(0).put("value", oxygenLevelReadingDropdown.getText().toString());
            data.optJSONArray("fields").getJSONObject(1).put("value", editTextFieldLevel.getText().toString());
            data.put("note", this.editTextNote.getText().toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These arrays pair by index, 12 each. The attachment key here is updateAttachmentid, not
        // attachmentId as in sendData.
        TrackerService.getInstance().addTrackerEntry(this,
                new String[]{"patientId",
                        "patientUserId", "trackerEntryId", "trackableId", "data", "updateAttachmentid", "hasMedicalReport",
                        "date", "token", "timezoneOffset", "tz", "ts"
                },
                new String[]{
                        patientId,
                        patientUserIdId, entry.getPersonalHealthRecordItemEntry().getId(), TRACKABLEID,
                        mainJsonObject.optJSONObject(FIELD_TYPE).toString(),
                        fileUploadView.getAttachImages().isEmpty() ? "0" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                        "1", DateTextHelper.getDate(editTextDate, "dd/MMM/yyyy hh:mm a"),
                        SessionHelper.getToken(this),
                        AppUtils.getUtcOffsetLabel(),
                        AppUtils.getTimezoneId(), "123456789"
                },
                new TrackerService.ServiceListener<AddTrackerEntry>() {
                    @Override
                    public void serviceSuccess(AddTrackerEntry response) {
                        AnalyticsTracker.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                        analyticsEvent.properties.put("from", "Patient Detials");
                        analyticsEvent.properties.put("trackableId", TRACKABLEID);
                        int trackerState = AnalyticsTracker.state;
                        if (response.getStatus()) {
                            Intent i = new Intent();
                            // Unlike the add path, this returns the updated entry from the
                            // response under "PersonalHealthRecordItemEntry", so the caller can
                            // replace its copy without reloading.
                            i.putExtra("PersonalHealthRecordItemEntry", response.getEntry());
                            setResult(RESULT_OK, i);
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    }

                    @Override
                    public void serviceFailed(String message) {
                        AnalyticsTracker.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                        analyticsEvent.properties.put("from", "Patient Detials");
                        analyticsEvent.properties.put("trackableId", TRACKABLEID);
                        analyticsEvent.properties.put("reason", message);
                        int trackerState = AnalyticsTracker.state;

                        canSubmit = true;
                    }
                },
                ServerUrls.updateTrackerEntryUrl);

    }


    /**
     * Checks run in order and stop at the first failure, which marks only that field: empty date,
     * then a date after now, then an empty level. Range checks run only when all three pass.
     */
    public void validate() {
        AppUtils.hideKeyboard(this);
        if (DropDownModelFactory.getTextLength(editTextDate) == 0) {
            editTextDate.setError(this.getResources().getString(R.string.error_text_date_missing));
        } else if (AppUtils.isFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
        } else if (DropDownModelFactory.getTextLength(editTextFieldLevel) == 0) {
            editTextFieldLevel.setError(this.getResources().getString(R.string.error_mandatory_field_missing));
        } else {
            valueValidation();
        }
    }

    /**
     * The bounds come from field 1 of this tracker's entry in the session tracker JSON, and both
     * ends are inclusive. With absMin 70 and absMax 100, the value 100 passes, 101 shows the
     * "greater" error, and "abc" fails parsing and shows the invalid-reading error.
     */
    public void valueValidation() {
        try {
            JSONObject mainJsonObject = new JSONObject(SessionHelper.getTrackerJson(this));

            JSONArray fieldsarray = mainJsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields");
            double absMax = Double.parseDouble(fieldsarray.optJSONObject(1).optString("absMax"));
            double absMin = Double.parseDouble(fieldsarray.optJSONObject(1).optString("absMin"));
            try {
                double temp = Double.parseDouble(editTextFieldLevel.getText().toString());
                if (temp > absMax) {
                    editTextFieldLevel.setError(getString(R.string.error_value_greater));
                    return;
                } else if (temp < absMin) {
                    editTextFieldLevel.setError(getString(R.string.error_value_less));
                    return;
                }
            } catch (NumberFormatException nfe) {
                editTextFieldLevel.setError(getString(R.string.err_invalid_reading));
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An upload still in progress blocks the request; canSubmit stays true, so the user can
        // save again once it finishes.
        if (fileUploadView.isUploading()) {
            AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
        } else {
            // Cleared before either request starts, so taps are ignored until a callback
            // re-enables saving.
            canSubmit = false;
            if (isUpdateProcess) {
                updateTrackerData();
            } else {
                sendData();
            }
        }
    }
}
