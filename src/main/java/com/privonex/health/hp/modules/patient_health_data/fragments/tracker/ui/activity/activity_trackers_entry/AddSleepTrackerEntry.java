/*
 * Records one night of sleep for a patient as a tracker entry, or edits an existing one, from a
 * form with bedtime, wake-up time, a three-way sleep quality choice, a note and attachments.
 * onCreate reads the intent extras first, then binds views and sets default times, then wires
 * listeners, and only then fills the form from a passed entry, so each step finds the state the
 * one before it prepared. The save icon runs validate, which checks the two times and pending
 * uploads, then sends either a new-entry request or an update request through TrackerService.
 * canSubmit is cleared before a request and set again when it fails, which keeps a second tap from
 * sending twice.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import base.BaseActivity;

import aa.DateTimePickerDialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.d_2;
import androidx.fragment.app.w0_2;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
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

import app.config.ServerUrls;
import app.util.AppUtils;
import session.SessionHelper;
import analytics.AnalyticsEvents;
import analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSleepTrackerEntry extends BaseActivity {


    public RelativeLayout relDateTop, timeToBedTop, wakeUpTimeTop;
    /**
     * FIELD_TYPE names the object inside the JSON template that both send methods fill in, and it
     * is also shown as the screen title. TRACKABLEID is sent with every request and every
     * analytics event.
     */
    public String FIELD_TYPE = "", TRACKER_ID = "", ALL_TRACKERS = "";
    private ImageView btnAttachFile;
    public CentralFileUploadView fileUploadView;
    public FloatingMultiLineEditTextExt editTextNote;
    public FloatingEditTextExt editTextFieldTimeToBed, editTextFieldWakeUpTime;
    private ArrayList<AttachImageModel> attachImageModels;
    /**
     * Three states are possible: null when the intent had no extras at all, otherwise the
     * HAS_ATTACHMENT extra, which defaults to false. init shows the upload view only for false.
     */
    private Boolean hasAttachment;
    private TextViewBase lblFromTimeZone, lblToTimeZone;
    public RadioButtonCustom radioButtonRestful, radioButtonGood, radioButtonDisturbed;

    /**
     * Holds the label sent as the fifth field. It starts as "Good" to match the radio button that
     * init checks, and the radio listeners and setModelData change it.
     */
    public String sleepType = "Good";
    /**
     * Set by setModelData when an existing entry is loaded, and read by validate to choose the
     * update request over the add request.
     */
    public boolean isUpdateProcess = false;
    public String patientId = "";
    public String patientUserIdId = "";
    public Entry entry;
    public String TRACKABLEID = "";


    /**
     * Guards the save button: false while a request is in flight, true again after a failure or a
     * response whose status is false.
     */
    public boolean canSubmit = true;
    public View progressViewLayout;
    private String ERR_UPLOAD_INCOMPLETE;


    @Override
    public String getActivityId() {
        return "AddSleepTrackerEntry";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    /**
     * Four icon slots: the back arrow first, the save icon last, and zeros in the two middle
     * slots.
     */
    @Override
    public int[] setToolBarIcons() {
        return new int[]{
                R.drawable.logo_back,
                0,
                0,
                R.drawable.notifications_save_icon
        };
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_sleeep_tracker_entry_ui;
    }


    /**
     * Fills the form from a saved entry and switches the screen into update mode. The entry's
     * fields are read by position: 0 and 1 hold the bedtime date and time, 2 and 3 the wake-up
     * date and time, and 4 the sleep quality. Each date and time pair is joined with a space and
     * reformatted between the two patterns passed to AppUtils.reformatDate before it replaces the
     * default text set in init.
     */
    private void setModelData(Entry entry) {
        PersonalHealthRecordItemEntry personalHealthRecordItemEntry = entry.getPersonalHealthRecordItemEntry();

        isUpdateProcess = true;

        // With no data block, the text fields keep the defaults from init and only attachments are
        // loaded below.
        if (personalHealthRecordItemEntry.getData() != null) {

            // Each group is read only when the count is above its highest index, so an entry with
            // just two fields fills the bedtime and leaves the wake-up default in place.
            if (w0_2.e(personalHealthRecordItemEntry) > 1) {
                editTextFieldTimeToBed.setText(AppUtils.reformatDate(((Field) FieldAccessor.get(personalHealthRecordItemEntry, 0)).getValue() + " " + personalHealthRecordItemEntry.getData().getFields().get(1).getValue(), "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
            }


            if (w0_2.e(personalHealthRecordItemEntry) > 3) {
                editTextFieldWakeUpTime.setText(AppUtils.reformatDate(((Field) FieldAccessor.get(personalHealthRecordItemEntry, 2)).getValue() + " " + personalHealthRecordItemEntry.getData().getFields().get(3).getValue(), "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
            }

            if (w0_2.e(personalHealthRecordItemEntry) > 4) {

                // The quality is applied only when the fifth field's label matches, ignoring case;
                // otherwise the default "Good" choice from init stays.
                if (((Field) FieldAccessor.get(personalHealthRecordItemEntry, 4)).getLabel().equalsIgnoreCase("Sleep Quality")) {

                    if (((Field) FieldAccessor.get(personalHealthRecordItemEntry, 4)).getValue().equalsIgnoreCase("Good")) {
                        radioButtonGood.setChecked(true);
                        radioButtonRestful.setChecked(false);
                        radioButtonDisturbed.setChecked(false);

                    } else if (((Field) FieldAccessor.get(personalHealthRecordItemEntry, 4)).getValue().equalsIgnoreCase("Disturbed")) {
                        sleepType = "Disturbed";
                        radioButtonDisturbed.setChecked(true);
                        radioButtonGood.setChecked(false);
                        radioButtonRestful.setChecked(false);

                    } else {
                        sleepType = "Restful";
                        radioButtonRestful.setChecked(true);
                        radioButtonGood.setChecked(false);
                        radioButtonDisturbed.setChecked(false);
                    }

                }

            }

            // The note is copied whenever the data block exists, even when the field count checks
            // above skipped everything else.
            editTextNote.setText(personalHealthRecordItemEntry.getData().getNote());

        }

        // Base URL for fetching the saved attachments, built with the session token and this
        // entry's id; it ends with an empty attachmentId parameter.
        String urlformator = ServerUrls.phrItemEntryAttachmentUrl + "&token=" + SessionHelper.getToken(this) + "&phrItemEntryId=" + personalHealthRecordItemEntry.getId() + "&attachmentId=";

        // Each saved attachment becomes an AttachImageModel in the list created by init, and the
        // whole list is handed to the upload view once, after the loop. A null or empty list
        // leaves the upload view as it was.
        if (personalHealthRecordItemEntry.getAttachments() != null && !personalHealthRecordItemEntry.getAttachments().isEmpty()) {
            for (AttachmentModel attachment : personalHealthRecordItemEntry.getAttachments()) {
                AttachImageModel attachImageModel = new AttachImageModel();
                ViewInflater.inflate(AttachImageBuilder.build(attachment, attachImageModel, "ON_ATTACHMENTS", false, personalHealthRecordItemEntry), urlformator, attachment, attachImageModel);
                attachImageModels.add(attachImageModel);

            }
            fileUploadView.setAttachments(attachImageModels);
        }
    }


    /**
     * Binds the form views and sets the defaults a new entry starts with. It has to run after
     * getExtras, because the upload view's visibility depends on hasAttachment, and before
     * setModelData, which writes into these views and into attachImageModels.
     */
    public void init() {
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        editTextNote = (FloatingMultiLineEditTextExt) findViewById(R.id.editTextNotes);
        timeToBedTop = (RelativeLayout) findViewById(R.id.timeToBedTop);
        wakeUpTimeTop = (RelativeLayout) findViewById(R.id.wakeUpTimeTop);
        editTextFieldTimeToBed = (FloatingEditTextExt) findViewById(R.id.editTextFieldTimeToBed);
        editTextFieldWakeUpTime = (FloatingEditTextExt) findViewById(R.id.editTextFieldWakeUpTime);
        radioButtonRestful = (RadioButtonCustom) findViewById(R.id.radioButtonRestful);
        radioButtonGood = (RadioButtonCustom) findViewById(R.id.radioButtonGood);
        radioButtonDisturbed = (RadioButtonCustom) findViewById(R.id.radioButtonDisturbed);
        // The default sleep quality is "Good", matching the initial value of sleepType.
        radioButtonGood.setChecked(true);

        // The bedtime default is the previous calendar day: if the local date is the 15th, the
        // bedtime field reads the 14th at 10:00 PM, while the wake-up field reads the 15th at 6:00
        // AM.
        Calendar calendar = Calendar.getInstance();
        Date date = AppUtils.toLocalDate(Long.parseLong(AppUtils.currentTimeMillisString()));
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, -1);

        editTextFieldTimeToBed.setText(AppUtils.formatDate(calendar.getTime(), "dd/MMM/yyyy") + " " + "10:00 PM");
        editTextFieldWakeUpTime.setText(AppUtils.formatMillis(Long.parseLong(AppUtils.currentTimeMillisString()), "dd/MMM/yyyy") + " " + "6:00 AM");

        btnAttachFile = (ImageView) findViewById(R.id.btnAttachFile);
        lblFromTimeZone = (TextViewBase) findViewById(R.id.lblFromTimeZone);
        lblToTimeZone = (TextViewBase) findViewById(R.id.lblToTimeZone);
        attachImageModels = new ArrayList<>();

        // Both time fields show the same time zone abbreviation, since both times are taken in the
        // device's zone.
        String abbreviation = AppUtils.getTimezoneAbbreviation();
        lblFromTimeZone.setText(abbreviation);
        lblToTimeZone.setText(abbreviation);
        // An explicit false shows the upload view; true and a missing value (no extras) both hide
        // it.
        if (hasAttachment != null && hasAttachment == false) {
            fileUploadView.setVisibility(View.VISIBLE);
        } else {
            fileUploadView.setVisibility(View.GONE);
        }
        // Cached once here so validate can show it without looking it up each time.
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
    }

    /**
     * Copies the intent extras into fields. Each string extra is read only when present, so a
     * missing key keeps the field's initial empty string, except patientId and PATIENTUSER_ID,
     * which are assigned directly and become null when absent. A MODEL extra, when present, is the
     * Entry that onCreate later passes to setModelData.
     */
    public void getExtras() {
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
                TRACKABLEID = getIntent().getExtras().getString("TRACKABLEID");
            }

            if (getIntent().getExtras().getSerializable("MODEL") != null) {

                entry = (Entry) getIntent().getExtras().getSerializable("MODEL");

            }

            patientId = getIntent().getExtras().getString("patientId");

            patientUserIdId = getIntent().getExtras().getString("PATIENTUSER_ID");
            // HAS_ATTACHMENT defaults to false when the key is missing, so the upload view is
            // shown unless the caller sets it to true.
            hasAttachment = getIntent().getBooleanExtra("HAS_ATTACHMENT", false);


        }
    }

    /**
     * Opens a date and time picker for each time row and keeps the three sleep quality buttons
     * mutually exclusive. Each radio listener unchecks the other two and records its label in
     * sleepType, which is the only value the send methods read.
     */
    public void setAction() {
        timeToBedTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateTimePickerDialog dialog = new DateTimePickerDialog(AddSleepTrackerEntry.this, new DateTimePickerDialog.DateTimePickerListener() {
                    @Override
                    public void saveClicked(String date, String dateTime) {

                        // The picker's combined value is reformatted between the two patterns
                        // passed before it replaces the bedtime text.
                        editTextFieldTimeToBed.setText(AppUtils.reformatDate(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));


                    }
                });
                Window window = dialog.getWindow();
                d_2.d(0, window, dialog);
            }
        });

        wakeUpTimeTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DateTimePickerDialog dialog = new DateTimePickerDialog(AddSleepTrackerEntry.this, new DateTimePickerDialog.DateTimePickerListener() {
                    @Override
                    public void saveClicked(String date, String dateTime) {

                        // Same handling as the bedtime row, applied to the wake-up text.
                        editTextFieldWakeUpTime.setText(AppUtils.reformatDate(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));

                    }
                });
                Window window = dialog.getWindow();
                d_2.d(0, window, dialog);
            }
        });


        // Each button re-checks itself after a short delay so a tap can never leave it unchecked
        radioButtonRestful.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {

                radioButtonRestful.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonRestful.setChecked(true);
                    }
                }, 100);

                radioButtonGood.setChecked(false);
                radioButtonDisturbed.setChecked(false);
                sleepType = "Restful";
            }
        });

        radioButtonGood.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {

                radioButtonGood.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonGood.setChecked(true);
                    }
                }, 100);
                radioButtonRestful.setChecked(false);
                radioButtonDisturbed.setChecked(false);
                sleepType = "Good";

            }
        });

        radioButtonDisturbed.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {

                radioButtonDisturbed.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonDisturbed.setChecked(true);
                    }
                }, 100);

                radioButtonRestful.setChecked(false);
                radioButtonGood.setChecked(false);
                sleepType = "Disturbed";
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fileUploadView.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getExtras();

        init();

        setAction();

        if (entry != null) {
            setModelData(entry);
        }

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }


    @Override
    public void onMenuMainButtonClick() {
        if (canSubmit) {
            validate();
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
    public void onSearchButtonClick(String s) {

    }


    /**
     * Checks run in a fixed order and the first failure sets an error on its field and stops:
     * bedtime empty, bedtime in the future, wake-up empty, wake-up in the future, then wake-up
     * earlier than bedtime. A wake-up time equal to the bedtime passes. With a bedtime of 10:00 PM
     * and a wake-up time of 9:00 PM the same day, the millisecond value of the wake-up is smaller,
     * so the wake-up field gets the error.
     */
    public void validate() {

        AppUtils.hideKeyboard(this);
        if (DropDownModelFactory.getTextLength(editTextFieldTimeToBed) == 0) {
            editTextFieldTimeToBed.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else if (AppUtils.isFutureDate(editTextFieldTimeToBed.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextFieldTimeToBed.setError(getResources().getString(R.string.error_text_future_date));
        } else if (DropDownModelFactory.getTextLength(editTextFieldWakeUpTime) == 0) {
            editTextFieldWakeUpTime.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else if (AppUtils.isFutureDate(editTextFieldWakeUpTime.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextFieldWakeUpTime.setError(getResources().getString(R.string.error_text_future_date));
        } else if (Long.parseLong(AppUtils.dateToMillisString(editTextFieldWakeUpTime.getText().toString(), "dd/MMM/yyyy hh:mm a")) < Long.parseLong(AppUtils.dateToMillisString(editTextFieldTimeToBed.getText().toString(), "dd/MMM/yyyy hh:mm a"))) {
            editTextFieldWakeUpTime.setError(getResources().getString(R.string.error_text_1_date_less_than_2_dsate));
        } else {
            // A pending upload stops the save with a toast and leaves canSubmit true, so the user
            // can press save again once uploads finish.
            if (fileUploadView.isUploadIncomplete()) {
                AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
                return;
            }

            // Cleared before either request is sent, and only the request callbacks set it back to
            // true.
            canSubmit = false;
            if (isUpdateProcess) {
                updateTrackerData();
            } else {
                sendData();
            }

        }
    }

    /**
     * Builds a new entry from the JSON template and posts it to the add URL. The template's object
     * under FIELD_TYPE gets five field values in the order setModelData reads them: bedtime date,
     * bedtime time, wake-up date, wake-up time and sleep quality, plus the note.
     */
    public void sendData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);
            // The bedtime text is split into a date part (dd-MM-yyyy) and a 24-hour time part
            // (HH:mm), so a bedtime read as 10:00 PM is stored as 22:00.
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", AppUtils.reformatDate(editTextFieldTimeToBed.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", AppUtils.reformatDate(editTextFieldTimeToBed.getText().toString(), "HH:mm", "dd/MMM/yyyy hh:mm a"));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", AppUtils.reformatDate(editTextFieldWakeUpTime.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", AppUtils.reformatDate(editTextFieldWakeUpTime.getText().toString(), "HH:mm", "dd/MMM/yyyy hh:mm a"));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", sleepType);
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }


        // keys and values are parallel arrays and must keep the same length and order.
        // trackerId -1 marks a new entry, and attachmentId is empty when nothing is attached.
        // hasMedicalReport is always 1, and date is the bedtime in milliseconds.
        String[] keys = new String[]{"patientUserId", "trackerId", "trackableId", "data", "attachmentId",
                "hasMedicalReport", "date", "token", "timezoneOffset", "tz"};
        String[] values = new String[]{patientUserIdId, "-1", TRACKABLEID,
                jsonObject.optJSONObject(FIELD_TYPE).toString(),
                fileUploadView.getAttachImages().isEmpty() ? "" :
                        AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                "1", AppUtils.dateToMillisString(editTextFieldTimeToBed.getText(),
                "dd/MMM/yyyy hh:mm a"), SessionHelper.getToken(this),
                AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId()};

        // Both callbacks log an analytics event tagged with the trackable id. On failure canSubmit
        // is restored, and on success the screen closes with RESULT_OK only when the response
        // status is true.
        TrackerService.getInstance().addTrackerEntry(AddSleepTrackerEntry.this, keys, values,
                new TrackerService.ServiceListener<AddTrackerEntry>() {
                    @Override
                    public void serviceFailed(String failureType) {
                        AnalyticsTracker.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                        event.properties.put("from", "Patient Detials");
                        event.properties.put("trackableId", TRACKABLEID);
                        event.properties.put("reason", failureType);
                        canSubmit = true;
                    }

                    @Override
                    public void serviceSuccess(AddTrackerEntry addTrackerEntry) {
                        AnalyticsTracker.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                        event.properties.put("from", "Patient Detials");
                        event.properties.put("trackableId", TRACKABLEID);
                        // A response whose status is false keeps the screen open and allows
                        // another save, without showing any message here.
                        if (addTrackerEntry.getStatus()) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    }
                }, ServerUrls.addTrackerEntryUrl);
    }


    /**
     * Sends the edited form as an update of the loaded entry. The JSON is built the same way as in
     * sendData; the request adds patientId and the saved entry's id, and it goes to the update URL
     * through the same service call. It relies on entry being set, which holds because
     * isUpdateProcess is true only after setModelData ran.
     */
    public void updateTrackerData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", AppUtils.reformatDate(editTextFieldTimeToBed.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", AppUtils.reformatDate(editTextFieldTimeToBed.getText().toString(), "HH:mm", "dd/MMM/yyyy hh:mm a"));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", AppUtils.reformatDate(editTextFieldWakeUpTime.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", AppUtils.reformatDate(editTextFieldWakeUpTime.getText().toString(), "HH:mm", "dd/MMM/yyyy hh:mm a"));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", sleepType);
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Keys and values stay parallel here too. With no attachments the update sends "0" for the
        // attachment ids, where a new entry sends an empty string.
        String[] keys = new String[]{
                "patientId", "patientUserId", "trackerEntryId", "trackableId", "data",
                "updateAttachmentid",
                "hasMedicalReport", "date", "token", "timezoneOffset", "tz"};
        String[] values = new String[]{patientId, patientUserIdId, entry.getPersonalHealthRecordItemEntry().getId(), TRACKABLEID,
                jsonObject.optJSONObject(FIELD_TYPE).toString(),
                fileUploadView.getAttachImages().isEmpty() ? "0" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                "1", AppUtils.dateToMillisString(editTextFieldTimeToBed.getText(),
                "dd/MMM/yyyy hh:mm a"), SessionHelper.getToken(this),
                AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId()};

        TrackerService.getInstance().addTrackerEntry(AddSleepTrackerEntry.this, keys, values,
                new TrackerService.ServiceListener<AddTrackerEntry>() {
                    @Override
                    public void serviceFailed(String failureType) {

                        AnalyticsTracker.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                        event.properties.put("from", "Patient Detials");
                        event.properties.put("trackableId", TRACKABLEID);
                        event.properties.put("reason", failureType);
                        canSubmit = true;

                    }

                    @Override
                    public void serviceSuccess(AddTrackerEntry addTrackerEntry) {

                        AnalyticsTracker.AnalyticsEvent event = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                        event.properties.put("from", "Patient Detials");
                        event.properties.put("trackableId", TRACKABLEID);
                        if (addTrackerEntry.getStatus()) {
                            Intent intent = new Intent();
                            // The updated entry from the response is returned to the caller under
                            // this key, so the calling screen can show the new values.
                            intent.putExtra("PersonalHealthRecordItemEntry", addTrackerEntry.getEntry());
                            setResult(RESULT_OK, intent);
                            finish();

                        } else {
                            canSubmit = true;
                        }
                    }
                }, ServerUrls.updateTrackerEntryUrl);
    }
}
