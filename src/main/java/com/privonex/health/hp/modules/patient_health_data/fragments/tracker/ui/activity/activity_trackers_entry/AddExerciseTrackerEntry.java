/*
 * Lets the user add a new exercise tracker entry or edit an existing one. onCreate reads the
 * intent extras, binds the form views and wires the listeners, in that order. When an existing
 * entry was passed in, it then prefills the form from it. The save action runs validate, which
 * sends either sendData or updateTrackerData. Both fill the same JSON template, filtered by
 * FIELD_TYPE, and post it through TrackerService. The canSubmit flag blocks further sends from the
 * moment a request starts until its callback reports failure.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import base.BaseActivity;

import aa.DateTimePickerDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.d_2;
import androidx.appcompat.widget.z_2;

import app.config.ServerUrls;
import app.util.AppUtils;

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
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import session.SessionHelper;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsEvents;
import analytics.AnalyticsTracker;

public class AddExerciseTrackerEntry extends BaseActivity {

    /**
     * Set from the "TYPE" extra and used as the action bar title. It also selects which sub-object
     * of the JsonString.sendJson template gets filled and sent.
     */
    public String FIELD_TYPE = "";
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    /**
     * Set to true only inside setModelData, so it is true exactly when an entry was passed in.
     * validate uses it to choose between the update request and the add request.
     */
    public boolean isUpdateProcess = false;
    public String patientId = "";
    public String patientUserIdId = "";
    public String TRACKABLEID = "";
    /**
     * Cleared in validate just before a request is sent. It is set again on service failure or a
     * false response status, so a rejected save can be retried; on success the activity finishes
     * instead.
     */
    public boolean canSubmit = true;
    public View progressViewLayout;
    public RelativeLayout relDateTop;
    public FloatingEditTextExt editTextDate;
    public CentralFileUploadView fileUploadView;
    public FloatingMultiLineEditTextExt editTextNote;
    public FloatingEditTextExt editTextFieldDuration;
    public DropDownView exerciseTypeDropDown;
    public ArrayList<DropDownModel> dropDownValues;
    /**
     * Filled from the "MODEL" extra. A non-null value means this screen is editing that entry
     * rather than creating a new one.
     */
    public Entry entry;
    public LinearLayout detailsEditTextLayout;
    public FloatingEditTextExt detailsFloatingEditText;
    private ImageView btnAttachFile;
    private TextViewBase lblTimeZone;
    /**
     * Collects the existing attachments built in setModelData before they are handed to the upload
     * view.
     */
    private ArrayList<AttachImageModel> attachImageModels;
    private String ERR_UPLOAD_INCOMPLETE;
    /**
     * Stays null when the intent has no extras, because getExtras is the only place that sets it;
     * init treats null the same as false.
     */
    private Boolean hasAttachment;

    /**
     * Prefills the form from a saved entry by reading the field list by position: index 2 is
     * duration and index 3 is exercise type, each used only when its label matches. Index 4 is the
     * free-text detail, which is read only when there are more than four fields and the type at
     * index 3 is "Others" or "other". This must run after init, because it writes into the views
     * that init binds.
     */
    private void setModelData(Entry entry) {

        PersonalHealthRecordItemEntry attributes = entry.getPersonalHealthRecordItemEntry();
        // Setting this here routes the next valid save to updateTrackerData instead of sendData.
        isUpdateProcess = true;

        if (attributes.getData() != null) {
            if (attributes.getData().getFields().size() > 2 && attributes.getData().getFields().get(2).getLabel().equalsIgnoreCase("Duration")) {
                editTextFieldDuration.setText(attributes.getData().getFields().get(2).getValue());
            }
            if (attributes.getData().getFields().size() > 3 && attributes.getData().getFields().get(3).getLabel().equalsIgnoreCase("Exercise Type")) {
                exerciseTypeDropDown.setText(attributes.getData().getFields().get(3).getValue());
            }

            editTextNote.setText(attributes.getData().getNote());

            if (attributes.getData().getFields().size() > 4) {
                if (attributes.getData().getFields().get(3).getValue().equalsIgnoreCase("Others") || attributes.getData().getFields().get(3).getValue().equalsIgnoreCase("other")) {
                    detailsFloatingEditText.setText(attributes.getData().getFields().get(4).getValue() == null && Objects.equals(attributes.getData().getFields().get(4).getValue(), "") ? "" : attributes.getData().getFields().get(4).getValue());
                }
            }
        }
        // Overwrites the current-time default that init put in the date field with the entry's
        // recorded date plus its recorded time and timezone text.
        editTextDate.setText(AppUtils.formatTimestamp(attributes.getRecordedDate(), "dd/MMM/yyyy", null) + " " + attributes.getRecordedTimeTimezone());


        // The URL ends with an empty attachmentId parameter. It is passed, together with each
        // attachment model, to ViewInflater.bindAttachment.
        String attachImagePath = ServerUrls.phrItemEntryAttachmentUrl + "&token=" + SessionHelper.getToken(this) + "&phrItemEntryId=" + attributes.getId() + "&attachmentId=";

        if (attributes.getAttachments() != null && !attributes.getAttachments().isEmpty()) {
            for (AttachmentModel model : attributes.getAttachments()) {

                AttachImageModel customImageModel = new AttachImageModel();

                ViewInflater.bindAttachment(AttachImageBuilder.build(model, customImageModel, "ON_ATTACHMENTS", false, attributes), attachImagePath, model, customImageModel);

                attachImageModels.add(customImageModel);

            }

            // Called only when the entry has at least one attachment, so entries without
            // attachments leave the upload view as it is.
            fileUploadView.setAttachments(attachImageModels);
        }

    }

    /**
     * Must run before init, because init reads hasAttachment to decide whether the upload view is
     * shown. patientId and patientUserIdId are read only when the "TYPE" extra is present.
     */
    public void getExtras() {
        if (this.getIntent().getExtras() != null) {
            if (this.getIntent().getExtras().getString("TYPE") != null) {
                this.FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                this.patientId = getIntent().getExtras().getString("patientId");
                this.patientUserIdId = getIntent().getExtras().getString("PATIENTUSER_ID");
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
            // Defaults to false when the key is missing, so after this line hasAttachment is
            // non-null whenever extras exist.
            hasAttachment = getIntent().getBooleanExtra("HAS_ATTACHMENT", false);

            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                entry = (Entry) getIntent().getExtras().getSerializable("MODEL");
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_exercise_tracker_entry_patient_ui;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The upload view handles the result before the base class does, so picked or captured
        // files reach it first.
        fileUploadView.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This order is required: extras are read first, views are bound in init, listeners are
        // attached in setAction, and only then is the form prefilled.
        getExtras();

        init();
        setAction();

        if (entry != null)
            setModelData(entry);
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {
        // Ignores further save taps while a request is in flight, which prevents duplicate entries
        // being posted.
        if (canSubmit)
            validate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes whether the details field is shown from the dropdown's current text. This
        // covers the case where setModelData loaded "Others" without going through the selection
        // listener.
        setDetailsVisiblity();
    }

    @Override
    public void onSearchButtonClick(String query) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    /**
     * Binds the views and builds the eight dropdown choices, then sets the defaults: "Brisk Walk"
     * as the type and the current time, formatted "dd/MMM/yyyy hh:mm a", as the date.
     */
    public void init() {
        editTextDate = (FloatingEditTextExt) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        editTextNote = (FloatingMultiLineEditTextExt) findViewById(R.id.editTextNotes);
        exerciseTypeDropDown = (DropDownView) findViewById(R.id.exerciseTypeDropDown);
        editTextFieldDuration = (FloatingEditTextExt) findViewById(R.id.editTextFieldDuration);
        detailsFloatingEditText = (FloatingEditTextExt) findViewById(R.id.detailsFloatingEditText);
        detailsEditTextLayout = (LinearLayout) findViewById(R.id.detailsEditTextLayout);

        dropDownValues = new ArrayList<>();
        // The last choice comes from a string resource. setDetailsVisiblity compares against the
        // literals "Others" and "other" case-insensitively, so the details field appears only if
        // that resource's text matches one of them.
        String[] exerciseTypes = {"Brisk Walk", "Regular Walk", "Jogging", "Yoga", "Aerobics", "Swimming", "Cycling", getString(R.string.add_exercise_tracker_Others)};
        for (String exercise : exerciseTypes) {
            DropDownModel model = new DropDownModel();
            model.setObject(exercise);
            model.setText(exercise);
            dropDownValues.add(model);
        }

        exerciseTypeDropDown.setText(dropDownValues.get(0).getText());
        editTextDate.setText(AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(), "dd/MMM/yyyy hh:mm a", null));

        btnAttachFile = (ImageView) findViewById(R.id.btnAttachFile);
        lblTimeZone = (TextViewBase) findViewById(R.id.lblTimeZone);
        attachImageModels = new ArrayList<>();

        // A null hasAttachment, as when the intent carries no extras, hides the upload view the
        // same way false does.
        if (hasAttachment != null && hasAttachment)
            fileUploadView.setVisibility(View.VISIBLE);
        else
            fileUploadView.setVisibility(View.GONE);

        lblTimeZone.setText(AppUtils.getTimezoneAbbreviation());

        // The message is cached once here and shown by validate when an upload is still running.
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
    }

    /**
     * Parses a fresh copy of the template on every call, so earlier edits never carry over. It
     * writes template fields 0 to 4 by position: the date part, the time part, the duration, the
     * exercise type and the details text, and also sets the note. The template's field order must
     * match these indexes.
     */
    public void sendData() {

        JSONObject innerObject = null;
        try {
            innerObject = new JSONObject(JsonString.sendJson);
            // The second argument is the output pattern and the third is the input pattern,
            // matching how setAction writes the date field. The date field's "dd/MMM/yyyy hh:mm a"
            // text becomes "dd-MM-yyyy" for field 0 and "hh:mm a" for field 1.
            innerObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", AppUtils.reformatDate(editTextDate.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            innerObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", AppUtils.reformatDate(editTextDate.getText().toString(), "hh:mm a", "dd/MMM/yyyy hh:mm a"));
            innerObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldDuration.getText().toString());
            innerObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", exerciseTypeDropDown.getText().toString());
            innerObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", detailsFloatingEditText.getText().toString());
            innerObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());

        } catch (JSONException e) {
            // A JSONException is only printed, and the code goes on to the service call.
            e.printStackTrace();
        }

        // Keys and values are parallel arrays, so each value must stay at the same index as its
        // key. When no files are uploaded, the attachmentId value is an empty string; otherwise it
        // is the joined attachment ids. trackerId is always "-1" and hasMedicalReport is always
        // "1".
        TrackerService.getInstance().addTrackerEntry(this, new String[]{"patientUserId", "trackerId", "trackableId", "data",
                        "attachmentId", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"},
                new String[]{patientUserIdId, "-1", TRACKABLEID, innerObject.optJSONObject(FIELD_TYPE)
                        .toString(),
                           fileUploadView.getAttachImages().isEmpty() ? "" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                        "1", z_2.c(editTextDate, "dd/MMM/yyyy hh:mm a"),
                        SessionHelper.getToken(this), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId(), "123456789"}, new TrackerService.ServiceListener<AddTrackerEntry>() {

                    @Override
                    public void serviceFailed(String errorMsg) {

                        AnalyticsTracker.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                        analyticsEvent.properties.put("from", "Patient Detials");
                        analyticsEvent.properties.put("trackableId", TRACKABLEID);
                        analyticsEvent.properties.put("reason", errorMsg);
                        // Failure lets the user tap save again; the screen stays open with its
                        // inputs.
                        canSubmit = true;

                    }

                    @Override
                    public void serviceSuccess(AddTrackerEntry response) {

                        AnalyticsTracker.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                        analyticsEvent.properties.put("from", "Patient Detials");
                        analyticsEvent.properties.put("trackableId", TRACKABLEID);

                        // A response that arrives but has a false status also re-enables saving
                        // and keeps the screen open. A true status returns RESULT_OK with an empty
                        // intent and finishes.
                        if (response.getStatus()) {

                            setResult(Activity.RESULT_OK, new Intent());
                            finish();

                        } else
                            canSubmit = true;

                    }
                }, ServerUrls.addTrackerEntryUrl);
    }

    /**
     * Builds the same payload as sendData. It adds patientId and the edited entry's id as
     * trackerEntryId, sends "0" rather than an empty string when there are no attachments, and
     * posts to the update URL. It is called only when entry is non-null, because it reads the
     * entry's id.
     */
    public void updateTrackerData() {

        JSONObject innerObject = null;
        try {
            innerObject = new JSONObject(JsonString.sendJson);
            innerObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", AppUtils.reformatDate(editTextDate.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            innerObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", AppUtils.reformatDate(editTextDate.getText().toString(), "hh:mm a", "dd/MMM/yyyy hh:mm a"));
            innerObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldDuration.getText().toString());
            innerObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", exerciseTypeDropDown.getText().toString());
            innerObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", detailsFloatingEditText.getText().toString());
            innerObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The attachment key here is "updateAttachmentid", not "attachmentId" as in sendData, and
        // it sits at a different index in the parallel arrays.
        TrackerService.getInstance().addTrackerEntry(this, new String[]{"patientId", "patientUserId", "trackerEntryId", "trackableId", "data",
                        "updateAttachmentid", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"},
                new String[]{patientId, patientUserIdId, entry.getPersonalHealthRecordItemEntry().getId(), TRACKABLEID, innerObject.optJSONObject(FIELD_TYPE)
                        .toString(), fileUploadView.getAttachImages().isEmpty() ? "0" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                        "1", z_2.c(editTextDate, "dd/MMM/yyyy hh:mm a"),
                        SessionHelper.getToken(this), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId(), "123456789"}, new TrackerService.ServiceListener<AddTrackerEntry>() {

                    @Override
                    public void serviceFailed(String errorMsg) {

                        AnalyticsTracker.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                        analyticsEvent.properties.put("from", "Patient Detials");
                        analyticsEvent.properties.put("trackableId", TRACKABLEID);
                        analyticsEvent.properties.put("reason", errorMsg);

                        canSubmit = true;
                    }

                    @Override
                    public void serviceSuccess(AddTrackerEntry response) {

                        AnalyticsTracker.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                        analyticsEvent.properties.put("from", "Patient Detials");
                        analyticsEvent.properties.put("trackableId", TRACKABLEID);

                        if (response.getStatus()) {
                            Intent returnIntent = new Intent();
                            // Unlike the add path, success hands the updated entry back to the
                            // caller under the "PersonalHealthRecordItemEntry" extra.
                            returnIntent.putExtra("PersonalHealthRecordItemEntry", response.getEntry());
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();

                        } else
                            canSubmit = true;

                    }
                }, ServerUrls.updateTrackerEntryUrl);
    }

    /**
     * Runs its checks in order and stops at the first error: an empty date, then a future date,
     * then a missing duration, then a duration that does not parse or is below 1, then empty
     * details while the details field is visible, then uploads still in progress. None of these
     * failures touches canSubmit, so the user can fix the input and save again.
     */
    public void validate() {

        AppUtils.hideKeyboard(this);

        String errorText = "";

        if (DropDownModelFactory.textLength(editTextDate) == 0) {
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
        } else if (AppUtils.isFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
        } else {
            if (DropDownModelFactory.textLength(editTextFieldDuration) != 0) {
                if (DropDownModelFactory.textLength(editTextFieldDuration) > 0) {
                    try {
                        // The duration is parsed as a double. For example, "0.5" parses to 0.5,
                        // which is below 1 and is rejected; "abc" throws and shows the
                        // invalid-reading error; "30" passes.
                        if (Double.parseDouble(editTextFieldDuration.getText().toString()) < 1) {
                            editTextFieldDuration.setError(getString(R.string.error_value_less));
                            return;
                        }
                    } catch (NumberFormatException e) {
                        errorText = getString(R.string.err_invalid_reading);
                        editTextFieldDuration.setError(errorText);
                        return;
                    }
                }
                // Details are mandatory only when the details field is visible, which means the
                // "Others" type is selected.
                if (detailsEditTextLayout.getVisibility() == View.VISIBLE && detailsFloatingEditText.getText().toString().trim().length() == 0) {
                    detailsFloatingEditText.setError(getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                }

                // Blocks sending while any file is still uploading, since the request sends only
                // the attachment ids collected so far.
                if (fileUploadView.hasPendingUploads()) {
                    AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
                    return;
                }

                // Cleared before the request starts, so onMenuMainButtonClick ignores taps until a
                // callback sets it back to true.
                canSubmit = false;
                if (isUpdateProcess)
                    updateTrackerData();
                else
                    sendData();

            } else {
                // Reached when the duration field is empty; duration is mandatory even though the
                // type and date have defaults.
                editTextFieldDuration.setError(getResources().getString(R.string.error_mandatory_field_missing));
            }
        }
    }

    private void setDetailsVisiblity() {
        // The comparison is case-insensitive against both "Others" and "other", so "OTHERS" also
        // shows the details field.
        if (exerciseTypeDropDown.getText().equalsIgnoreCase("Others") || exerciseTypeDropDown.getText().equalsIgnoreCase("other"))
            detailsEditTextLayout.setVisibility(View.VISIBLE);
        else
            detailsEditTextLayout.setVisibility(View.GONE);
    }

    public void setAction() {

        // Tapping the date row opens a date-time picker. The picker's title is read as "dd-MM-yyyy
        // HH:mm" and written back as "dd/MMM/yyyy hh:mm a", so a chosen "14:30" appears as "02:30
        // PM".
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DateTimePickerDialog dialog = new DateTimePickerDialog(AddExerciseTrackerEntry.this, new DateTimePickerDialog.DateTimePickerListener() {

                    @Override
                    public void saveClicked(String timestamp, String dateTimeTitle) {
                        editTextDate.setText(AppUtils.reformatDate(dateTimeTitle, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });

                // prepares the dialog window and shows the dialog
                d_2.d(0, dialog.getWindow(), dialog);
            }
        });

        // A selection stores the model's object string as the dropdown text. It then recomputes
        // the details visibility so that picking "Others" shows the extra field immediately.
        exerciseTypeDropDown.setItems(this, dropDownValues, new DropDownView.OnItemSelectedListener() {

            @Override
            public void OnItemSelected(DropDownModel model) {
                exerciseTypeDropDown.setText((String) model.getObject());
                setDetailsVisiblity();
            }
        });
    }

    @Override
    public String getActivityId() {
        return "AddExerciseTrackerEntry";
    }

    /**
     * Supplies the default title resource; getExtras later replaces it with FIELD_TYPE through the
     * String overload when "TYPE" is present.
     */
    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    @Override
    public int[] setToolBarIcons() {
        // The first slot holds the back icon and the fourth holds the save icon; the zeros leave
        // the middle slots without an icon.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

}
