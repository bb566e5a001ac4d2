/*
 * Lets a user add a new blood sugar tracker entry for a patient, or edit an existing one passed in
 * as the "MODEL" extra. onCreate reads the intent extras, binds the views, loads the saved unit
 * settings and the tracker config into two dropdowns, wires the pickers and radio buttons, and
 * then fills the form from the entry when one was given. The save button runs validate and then
 * valueValidation, and either sendData or updateTrackerData posts an eight-field JSON payload
 * through TrackerService. The canSubmit flag is shared by the save path and the unit-change
 * request, so save taps are ignored while either request is waiting on the server. The "Basal
 * Insulin" reading type shows relativeLayout700 and hides layouts 262 to 264; every other type
 * does the reverse.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import androidx.activity.result.d_2;
import androidx.appcompat.widget.z_2;
import androidx.fragment.app.w0_2;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DropDownModelFactory;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.consultations.monitoring.ui.ConsultationTextUtils;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.FieldAccessor;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.unit_chnage.UnitChange;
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

public class AddBloodSugarTrackerEntry extends BaseActivity {

    /**
     * Filled by valueValidation from the config's reading limits for the current unit, so they
     * only hold meaningful values after a save attempt has reached that point.
     */
    public double absMax;
    public double absMin;

    /**
     * Read-only unit label. setModelData shows it and hides the unit dropdown when editing, so the
     * unit can only be changed while adding an entry.
     */
    public SmallTextView textVieweBloodSugerReading;
    public CentralFileUploadView fileUploadView;
    public DropDownView bloodSugerTrackerType;
    public FloatingEditTextExt editTextDate;
    public FloatingEditTextExt editTextBasalInsulin;
    public RelativeLayout relDateTop;
    public FloatingEditTextExt editTextTakenAt;
    public FloatingEditTextExt editTextInsulin;
    public FloatingEditTextExt editTextFieldBloodSugerReading;
    public FloatingMultiLineEditTextExt editTextNote;
    public RadioButtonCustom radioButtonGlucometer;
    public RadioButtonCustom radioButtonAtLab;
    public RelativeLayout timeTopLayout;
    public DropDownView dropDownBloodSugarUnit;


    /**
     * Shown only for the "Basal Insulin" reading type, while 262, 263 and 264 are shown for every
     * other type. setModelData and the type dropdown listener always toggle all four together.
     */
    public RelativeLayout relativeLayout700;
    public RelativeLayout relativeLayout262;
    public RelativeLayout relativeLayout263;
    public RelativeLayout relativeLayout264;

    /**
     * Reading type names taken from the "options" of config field 0, in config order. Index 0
     * becomes the default type for a new entry.
     */
    public String[] bloodSuger;


    private ArrayList<AttachImageModel> attachImageModels;

    /**
     * Key of this tracker's section in both the tracker config and the JsonString.sendJson
     * template, taken from the "TYPE" extra. It also supplies the unitJson key and the action bar
     * title.
     */
    public String FIELD_TYPE = "";
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    public String TRACKABLEID = "";
    /**
     * Sent as field 4. It starts as "Glucometer", and the radio listeners in setAction keep it
     * matching whichever button is checked.
     */
    public String readingFrom = "Glucometer";
    private String ERR_UPLOAD_INCOMPLETE;
    public String patientId = "";
    public String patientUserIdId = "";
    /**
     * getExtras always sets this to true or false; init still treats null as false.
     */
    private Boolean hasAttachment;

    public View progressViewLayout;

    private ImageView btnAttachFile;
    private TextViewBase lblTimeZone;

    /**
     * Unit codes loaded from the saved unit settings. All of them are resent whenever the blood
     * sugar unit changes, because the settings call posts the full set. mBloodSugarUnit also
     * selects the reading limits in valueValidation.
     */
    private int mHeightUnit;
    private int mWeightUnit;
    private int mWaistUnit;
    private int mTemperatureUnit;
    private int mBloodSugarUnit;
    private int mBloodKetoneUnit;
    private int mUrineGlucoseUnit;
    private int mCholesterolUnit;
    private int originalUnit;

    /**
     * A non-null entryModel means an existing entry is being edited. isUpdateProcess only becomes
     * true once setModelData has found its PersonalHealthRecordItemEntry, and it decides between
     * update and add.
     */
    public Entry entryModel = null;
    public boolean isUpdateProcess = false;
    public boolean canSubmit = true;


    /**
     * Field indexes match the order the save methods write them: 0 type, 1 reading, 4 method, 5
     * insulin, 6 taken-at, 7 basal insulin. Each optional field must pass both a w0_2.e(model)
     * bound and a label match, so an entry with fewer or differently labelled fields leaves that
     * control at its default. It returns early without entering update mode when there is no
     * record item entry.
     */
    private void setModelData(Entry entryModel) {


        PersonalHealthRecordItemEntry model = entryModel.getPersonalHealthRecordItemEntry();
        if (model == null) return;
        isUpdateProcess = true;
        // The reading at index 1 is copied without the bound or label check that the other fields
        // use.
        editTextFieldBloodSugerReading.setText(((Field) FieldAccessor.getField(model, 1)).getValue());
        if (model.getData() != null) {
            if(w0_2.e(model)>0 && ((Field) FieldAccessor.getField(model,0)).getLabel().equalsIgnoreCase("Reading Type")) {
                bloodSugerTrackerType.setText(((Field) FieldAccessor.getField(model, 0)).getValue());
            }
            if(w0_2.e(model)>4 && ((Field) FieldAccessor.getField(model, 4)).getLabel().equalsIgnoreCase("Reading Method")) {
                // Any method value other than "Lab Test" checks the glucometer button.
                if (((Field) FieldAccessor.getField(model, 4)).getValue().equalsIgnoreCase("Lab Test")) {
                    radioButtonGlucometer.setChecked(false);
                    radioButtonAtLab.setChecked(true);
                } else {
                    radioButtonGlucometer.setChecked(true);
                    radioButtonAtLab.setChecked(false);
                }
            }
            if(w0_2.e(model)>5 && ((Field) FieldAccessor.getField(model, 5)).getLabel().equalsIgnoreCase("Insulin")) {
                editTextInsulin.setText(((Field) FieldAccessor.getField(model, 5)).getValue());
            }
            if(w0_2.e(model)>6 && ((Field) FieldAccessor.getField(model, 6)).getLabel().equalsIgnoreCase("Insulin at")) {
                editTextTakenAt.setText(((Field) FieldAccessor.getField(model, 6)).getValue());
            }
            if(w0_2.e(model)>7 ){
                if(((Field) FieldAccessor.getField(model, 7)).getLabel().equalsIgnoreCase("Basal Insulin")) {
                    editTextBasalInsulin.setText(((Field) FieldAccessor.getField(model, 7)).getValue());
                }
                // The basal type is inferred from a non-empty basal insulin value, which overrides
                // the type set from field 0 above. This only happens when the index 7 bound
                // passes.
                if(editTextBasalInsulin.getText().length()>0){
                    bloodSugerTrackerType.setText("Basal Insulin");
                    relativeLayout700.setVisibility(View.VISIBLE);
                    relativeLayout262.setVisibility(View.GONE);
                    relativeLayout263.setVisibility(View.GONE);
                    relativeLayout264.setVisibility(View.GONE);
                }else{
                    relativeLayout700.setVisibility(View.GONE);
                    relativeLayout262.setVisibility(View.VISIBLE);
                    relativeLayout263.setVisibility(View.VISIBLE);
                    relativeLayout264.setVisibility(View.VISIBLE);
                }
            }
            editTextNote.setText(model.getData().getNote());
        }
        // The URL prefix ends with an empty attachmentId parameter. It is passed, together with
        // each AttachmentModel, to the binding call in the loop below.
        String attachedUrl = ServerUrls.phrItemEntryAttachmentUrl + "&token=" + SessionHelper.getToken(this) + "&phrItemEntryId="
                + model.getId() + "&attachmentId=";


        if (model.getAttachments() != null && !model.getAttachments().isEmpty()) {
            // Each server attachment becomes an AttachImageModel appended to the list created in
            // init, and the whole list is handed to fileUploadView in one call.
            for (AttachmentModel tempModel : model.getAttachments()) {
                AttachImageModel information = new AttachImageModel();
                ViewInflater.bindAttachment(AttachImageBuilder.build(tempModel, information, "ON_ATTACHMENTS", false, model), attachedUrl, tempModel, information);
                attachImageModels.add(information);
            }

            fileUploadView.setAttachments(attachImageModels);
        }
        // The field gets the recorded date as "dd/MMM/yyyy" followed by the recorded-time-timezone
        // string from the model.
        editTextDate.setText(AppUtils.formatTimestamp(model.getRecordedDate(), "dd/MMM/yyyy", null) + " " + model.getRecordedTimeTimezone());
        // isUpdateProcess was set true at the top of this method, so here the unit label is shown
        // and the dropdown hidden.
        if (isUpdateProcess)
            textVieweBloodSugerReading.setVisibility(View.VISIBLE);
        else
            dropDownBloodSugarUnit.setVisibility(View.VISIBLE);
        if (isUpdateProcess)
            dropDownBloodSugarUnit.setVisibility(View.INVISIBLE);
        else
            textVieweBloodSugerReading.setVisibility(View.INVISIBLE);
    }

    /**
     * code is the unit label shown before the change and is used to restore the dropdown if the
     * request does not succeed. unit is the new blood sugar code. Only the "bloodsugar" value
     * changes; it is sent as ConsultationTextUtils.getUnitLabel(unit, ""), while the other
     * settings go out as their stored integer codes.
     */
    private void setUnitSettingsUsingToken(String code, int unit) {
        // Save is blocked while the unit change is in flight; serviceFailed and either status lift
        // the block again.
        canSubmit = false;

        // Keys and values are parallel arrays, so key i pairs with value i, and reordering one
        // array without the other sends values under the wrong keys.
        TrackerService.getInstance().setUnitSettingsUsingToken(this,
                new String[]{"height", "weight", "waist", "temperature", "bloodsugar", "cholesterol", "bloodKetone", "urineGlucose", "timezoneOffset", "deviceType", "token"},
                new String[]{mHeightUnit + "", mWeightUnit + "", mWaistUnit + "", mTemperatureUnit + "", ConsultationTextUtils.getUnitLabel(unit, ""), mCholesterolUnit + "", mBloodKetoneUnit + "", mUrineGlucoseUnit + "", AppUtils.getUtcOffsetLabel(), "1", SessionHelper.getToken(this)}, new TrackerService.ServiceListener<UnitChange>() {
                    @Override
                    public void serviceSuccess(UnitChange response) {
                        if (response.getStatus()) {
                            canSubmit = true;
                            // The returned settings are saved to the session, which is where
                            // manageUnitSettings reads them on the next launch.
                            SessionHelper.saveUserSettings(response.getUserSettings().toString(), AddBloodSugarTrackerEntry.this);
                            // mBloodSugarUnit is adopted only after the server confirms, so
                            // valueValidation looks up limits for the confirmed unit.
                            mBloodSugarUnit = unit;

                            AppUtils.showToast(AddBloodSugarTrackerEntry.this, getResources().getString(R.string.settings_unit_settings_saved), 0);

                            dropDownBloodSugarUnit.setEnabled(true);

                            // The result is marked OK so the caller can react to the changed
                            // settings, but the activity stays open.
                            setResult(RESULT_OK, new Intent());

                        } else {
                            canSubmit = true;
                            dropDownBloodSugarUnit.setEnabled(true);
                            // Undoes the label the dropdown listener set before the request,
                            // putting back the old unit label.
                            dropDownBloodSugarUnit.setText(code);
                        }
                    }

                    @Override
                    public void serviceFailed(String error) {
                        canSubmit = true;

                        dropDownBloodSugarUnit.setEnabled(true);
                        dropDownBloodSugarUnit.setText(code);


                    }
                }, ServerUrls.setUnitSettingsUrl);
    }

    /**
     * Must run after getExtras, because it reads hasAttachment. It must also run before
     * setModelData, which adds to the attachImageModels list created here.
     */
    public void init() {

        textVieweBloodSugerReading = findViewById(R.id.textVieweBloodSugerReading);
        fileUploadView = findViewById(R.id.fileUploadView);
        bloodSugerTrackerType = findViewById(R.id.bloodSugerTrackerType);
        editTextDate = findViewById(R.id.editTextDate);
        editTextBasalInsulin = findViewById(R.id.editTextBasalInsulin);
        relDateTop = findViewById(R.id.relDateTop);
        editTextTakenAt = findViewById(R.id.editTextTakenAt);
        editTextInsulin = findViewById(R.id.editTextInsulin);
        editTextFieldBloodSugerReading = findViewById(R.id.editTextFieldBloodSugerReading);
        editTextNote = findViewById(R.id.editTextNotes);
        radioButtonGlucometer = findViewById(R.id.radioButtonGlucometer);
        radioButtonAtLab = findViewById(R.id.radioButtonAtLab);
        timeTopLayout = findViewById(R.id.timeTopLayout);
        radioButtonGlucometer = findViewById(R.id.radioButtonGlucometer);
        radioButtonAtLab = findViewById(R.id.radioButtonAtLab);
        relativeLayout700 = findViewById(R.id.relativeLayout700);
        relativeLayout262 = findViewById(R.id.relativeLayout262);
        relativeLayout263 = findViewById(R.id.relativeLayout263);
        relativeLayout264 = findViewById(R.id.relativeLayout264);

        // The default date is now, in the "dd/MMM/yyyy hh:mm a" form that validate and both save
        // methods parse.
        editTextDate.setText(AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(), "dd/MMM/yyyy hh:mm a", null));

        dropDownBloodSugarUnit = findViewById(R.id.dropDownBloodSugarUnit);


        btnAttachFile = findViewById(R.id.btnAttachFile);
        lblTimeZone = findViewById(R.id.lblTimeZone);

        attachImageModels = new ArrayList<>();

        // The attachment area is shown only when the caller passed HAS_ATTACHMENT as true.
        if (hasAttachment != null && hasAttachment) fileUploadView.setVisibility(View.VISIBLE);
        else fileUploadView.setVisibility(View.GONE);

        lblTimeZone.setText(AppUtils.getTimezoneAbbreviation());
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);

    }


    /**
     * Builds a fresh copy of the sendJson template, writes the eight values into the FIELD_TYPE
     * section by index, and posts only that section as "data". A success response with a true
     * status finishes with RESULT_OK. A false status or a failure re-enables save, which
     * valueValidation had cleared.
     */
    public void sendData() {

        JSONObject json = null;
        try {
            json = new JSONObject(JsonString.sendJson);
            // Field 0 carries the displayed type name after passing it through
            // AppUtils.translateTrackerName.
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", AppUtils.translateTrackerName(this, bloodSugerTrackerType.getText().toString()));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextFieldBloodSugerReading.getText().toString());
            // Fields 2 and 3 both come from the single date text: the time part as "hh:mm a" and
            // the day as "dd-MM-yyyy".
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", AppUtils.reformatDate(editTextDate.getText().toString(), "hh:mm a", "dd/MMM/yyyy hh:mm a"));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", AppUtils.reformatDate(editTextDate.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));

            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", readingFrom);
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(5).put("value", editTextInsulin.getText().toString());
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(6).put("value", editTextTakenAt.getText().toString());
            // Unlike updateTrackerData, the reading and the basal insulin are both sent as typed,
            // whatever the reading type.
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(7).put("value", editTextBasalInsulin.getText().toString());
            json.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // trackerId is always "-1", and attachmentId is an empty string when nothing is attached;
        // otherwise it holds the ids joined by AppUtils.joinAttachmentIds.
        TrackerService.getInstance().addTrackerEntry(this,
                new String[]{"patientUserId", "trackerId", "trackableId", "data", "attachmentId", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"},
                new String[]{patientUserIdId, "-1", TRACKABLEID, json.optJSONObject(FIELD_TYPE).toString(), fileUploadView.getAttachImages().isEmpty() ? "" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()), "1", z_2.c(editTextDate, "dd/MMM/yyyy hh:mm a"), SessionHelper.getToken(this), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId(), "123456789"
                }, new TrackerService.ServiceListener<AddTrackerEntry>() {
                    @Override
                    public void serviceSuccess(AddTrackerEntry response) {

                        // The success event is recorded for every server response, including one
                        // whose status is false.
                        AnalyticsTracker.AnalyticsEvent eventProperties = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                        eventProperties.properties.put("from", "Patient Detials");
                        eventProperties.properties.put("trackableId", TRACKABLEID);
                        if (response.getStatus()) {


                            setResult(RESULT_OK, new Intent());
                            finish();

                        } else {
                            canSubmit = true;

                        }

                    }

                    @Override
                    public void serviceFailed(String error) {
                        AnalyticsTracker.AnalyticsEvent eventProperties = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                        eventProperties.properties.put("from", "Patient Detials");
                        eventProperties.properties.put("trackableId", TRACKABLEID);
                        eventProperties.properties.put("reason", error);
                        canSubmit = true;

                    }
                }, ServerUrls.addTrackerEntryUrl);
    }

    /**
     * Fills both dropdowns. Reading types come from the config's field 0 options, and choosing one
     * toggles the basal and non-basal layouts. Unit entries come from a string array where each
     * item is "label=code"; for example, an item "A=2" shows "A" and carries code 2. The item
     * whose code equals mBloodSugarUnit sets the starting label, so manageUnitSettings must run
     * first.
     */
    public void setValue() {

        try {
            JSONArray obj = new JSONObject(SessionHelper.getTrackerConfig(this)).optJSONObject(FIELD_TYPE).optJSONArray("fields").optJSONObject(0).optJSONArray("options");
            bloodSuger = new String[obj.length()];
            for (int i = 0; i < obj.length(); i++) {
                bloodSuger[i] = obj.optJSONObject(i).optString("name");
            }
            ArrayList<DropDownModel> values = new ArrayList<>();
            for (String menu : bloodSuger) {
                DropDownModel model = new DropDownModel();
                model.setObject(menu);
                model.setText(menu);
                values.add(model);
            }
            bloodSugerTrackerType.setItems(this, values, new DropDownView.OnItemSelectedListener() {
                @Override
                public void OnItemSelected(DropDownModel model) {
                    bloodSugerTrackerType.setText((String) model.getObject());
                    if(((String) model.getObject()).equalsIgnoreCase("Basal Insulin")){
                        relativeLayout700.setVisibility(View.VISIBLE);
                        relativeLayout262.setVisibility(View.GONE);
                        relativeLayout263.setVisibility(View.GONE);
                        relativeLayout264.setVisibility(View.GONE);
                    }else{
                        relativeLayout700.setVisibility(View.GONE);
                        relativeLayout262.setVisibility(View.VISIBLE);
                        relativeLayout263.setVisibility(View.VISIBLE);
                        relativeLayout264.setVisibility(View.VISIBLE);
                    }


                }
            });

            // Defaults apply only to new entries; for an edit, setModelData runs afterwards and
            // sets the type and reading method itself.
            if (entryModel == null && bloodSuger.length != 0) {
                bloodSugerTrackerType.setText(bloodSuger[0]);
                radioButtonGlucometer.setChecked(true);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The unit dropdown is built even when parsing the type options threw JSONException.
        ArrayList<DropDownModel> values = new ArrayList<>();
        for (String model : getResources().getStringArray(R.array.dropDownBloodSugarUnit)) {
            DropDownModel dropDownModel = DropDownModelFactory.create(model);
            // Every array item must contain "=": index 0 is the label and index 1 the numeric
            // code, and an item without it throws ArrayIndexOutOfBoundsException here.
            dropDownModel.setText(model.split("=")[0]);
            if (model.split("=")[1].equalsIgnoreCase("" + mBloodSugarUnit)) {
                dropDownBloodSugarUnit.setText(model.split("=")[0]);
            }
            values.add(dropDownModel);
        }

        dropDownBloodSugarUnit.setItems(this, values, new DropDownView.OnItemSelectedListener() {

            @Override
            public void OnItemSelected(DropDownModel model) {
                // A code that fails to parse stays 0 and is ignored, as is picking the unit
                // already in force. The old label is read before the new one is shown, so
                // setUnitSettingsUsingToken receives the label it needs to roll back to.
                int unit = 0;
                try {
                    unit = Integer.parseInt(((String) model.getObject()).split("=")[1]);
                } catch (NumberFormatException nfe) {
                }
                if (unit != 0 && unit != mBloodSugarUnit) {
                    dropDownBloodSugarUnit.setEnabled(false);
                    setUnitSettingsUsingToken(dropDownBloodSugarUnit.getText(), unit);
                    dropDownBloodSugarUnit.setText(((String) model.getObject()).split("=")[0]);
                }
            }
        });
    }

    /**
     * Edit counterpart of sendData. It adds patientId and the existing entry's id as
     * trackerEntryId, and sends "0" as updateAttachmentid when nothing is attached. It relies on
     * entryModel holding a record item entry, which holds because isUpdateProcess is only set
     * after setModelData has checked it. On success it returns the server's entry to the caller
     * under the "PersonalHealthRecordItemEntry" extra.
     */
    public void updateTrackerData() {

        JSONObject json = null;
        try {
            json = new JSONObject(JsonString.sendJson);
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", AppUtils.translateTrackerName(this, bloodSugerTrackerType.getText().toString()));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", ((bloodSugerTrackerType.getText().equalsIgnoreCase("Basal Insulin")) ? "" : editTextFieldBloodSugerReading.getText().toString()));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", AppUtils.reformatDate(editTextDate.getText().toString(), "hh:mm a", "dd/MMM/yyyy hh:mm a"));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", AppUtils.reformatDate(editTextDate.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", readingFrom);
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(5).put("value", editTextInsulin.getText().toString());
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(6).put("value", editTextTakenAt.getText().toString());
            json.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(7).put("value", (bloodSugerTrackerType.getText().toString().equalsIgnoreCase("Basal Insulin") ? editTextBasalInsulin.getText().toString() : ""));
            json.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The same service method as for adding is used, but it posts to updateTrackerEntryUrl
        // with the update key set.
        TrackerService.getInstance().addTrackerEntry(this,
                new String[]{"patientId", "patientUserId", "trackerEntryId", "trackableId", "data", "updateAttachmentid",
                        "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"},
                new String[]{patientId, patientUserIdId, entryModel.getPersonalHealthRecordItemEntry().getId(), TRACKABLEID, json.optJSONObject(FIELD_TYPE).toString(), fileUploadView.getAttachImages().isEmpty() ? "0" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()), "1", z_2.c(editTextDate, "dd/MMM/yyyy hh:mm a"), SessionHelper.getToken(this), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId(), "123456789"
                }, new TrackerService.ServiceListener<AddTrackerEntry>() {
                    @Override
                    public void serviceSuccess(AddTrackerEntry response) {
                        // As in sendData, the event is recorded for any server response, before
                        // the status is checked.
                        AnalyticsTracker.AnalyticsEvent eventProperties = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                        eventProperties.properties.put("from", "Patient Detials");
                        eventProperties.properties.put("trackableId", TRACKABLEID);
                        if (response.getStatus()) {
                            Intent intent = new Intent();
                            intent.putExtra("PersonalHealthRecordItemEntry", response.getEntry());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            canSubmit = true;
                        }


                    }

                    @Override
                    public void serviceFailed(String error) {
                        AnalyticsTracker.AnalyticsEvent eventProperties = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                        eventProperties.properties.put("from", "Patient Detials");
                        eventProperties.properties.put("trackableId", TRACKABLEID);
                        eventProperties.properties.put("reason", error);
                        canSubmit = true;
                    }
                }, ServerUrls.updateTrackerEntryUrl);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which gets the only error: date
     * present, date not in the future, the value the type requires, a taken-at time when insulin
     * is entered, and no unfinished uploads. Only when all pass does valueValidation run.
     */
    public void validate() {
        AppUtils.hideKeyboard(this);
        if (DropDownModelFactory.textLength(editTextDate) == 0) {
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
        } else if (AppUtils.isFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
        } else if (bloodSugerTrackerType.getText().equalsIgnoreCase("Basal Insulin")?(DropDownModelFactory.textLength(editTextBasalInsulin) == 0):(DropDownModelFactory.textLength(editTextFieldBloodSugerReading) == 0)) {

                String basalInsulinError = getResources().getString(R.string.error_mandatory_field_missing);
                (bloodSugerTrackerType.getText().equalsIgnoreCase("Basal Insulin")?editTextBasalInsulin:editTextFieldBloodSugerReading).setError(basalInsulinError);

        } else if (DropDownModelFactory.textLength(editTextInsulin) != 0 && DropDownModelFactory.textLength(editTextTakenAt) == 0) {
            editTextTakenAt.setError(getResources().getString(R.string.error_text_time_missing));
        } else if (fileUploadView.hasIncompleteUploads()) {
            AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, 0);
        } else {
            valueValidation();
        }
    }

    /**
     * Loads the saved unit codes into the m*Unit fields, where optInt gives 0 for a missing key.
     * It then looks up the blood sugar unit label in unitJson under a key built from FIELD_TYPE;
     * for example "Blood Sugar" becomes "blood_sugar", and the label is read at the unit code as a
     * string. If parsing throws, both unit views get an empty label.
     */
    private void manageUnitSettings() {


        String sugarUnit = "", bloodSuger = "";
        try {
            JSONObject mainObjUnit = new JSONObject(JsonString.unitJson);
            JSONObject userSettings = new JSONObject(SessionHelper.getUnitSettings(this));
            mainObjUnit.toString();
            userSettings.toString();
            mWeightUnit = userSettings.optInt("weight");
            mWaistUnit = userSettings.optInt("waist");
            mTemperatureUnit = userSettings.optInt("temperature");
            mBloodSugarUnit = userSettings.optInt("bloodsugar");
            mHeightUnit = userSettings.optInt("height");
            mCholesterolUnit = userSettings.optInt("cholesterol");
            mBloodKetoneUnit = userSettings.optInt("bloodKetone");
            mUrineGlucoseUnit = userSettings.optInt("urineGlucose");
            originalUnit = mBloodSugarUnit;
            sugarUnit = FIELD_TYPE.toLowerCase().replaceAll(" ", "_");
            bloodSuger = mainObjUnit.optJSONObject(sugarUnit).optString(userSettings.optInt("bloodsugar") + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dropDownBloodSugarUnit.setText(bloodSuger);
        textVieweBloodSugerReading.setText(bloodSuger);
    }

    @Override
    public String getActivityId() {
        return "AddBloodSugarTrackerEntry";
    }

    /**
     * patientId and PATIENTUSER_ID are read, and the title set, only when a "TYPE" extra is
     * present. Other string extras keep their empty defaults when absent.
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

            // hasAttachment always ends up true or false here, so the null branch in init never
            // applies after this runs.
            if(getIntent().getBooleanExtra("HAS_ATTACHMENT", false))hasAttachment = getIntent().getBooleanExtra("HAS_ATTACHMENT", false);
            else hasAttachment = false;
            // "MODEL" must hold a serialized Entry, because the cast fails for any other type.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                entryModel = (Entry) getIntent().getExtras().getSerializable("MODEL");
            }

        }
    }

    @Override
    public int getLayoutResourceId() {

        return R.layout.vp_activity_blood_suger_tracker_entry_ui;
    }

    /**
     * The upload view gets the result first, so file picks started from it reach it before the
     * base activity handles the result.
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

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Order matters: getExtras supplies hasAttachment and FIELD_TYPE to init and the loaders;
     * manageUnitSettings sets mBloodSugarUnit before setValue picks the starting unit label; and
     * setModelData runs last so the entry's values replace the defaults set by init and setValue.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getExtras();
        init();
        manageUnitSettings();
        setValue();
        setAction();
        if (entryModel != null)
            setModelData(entryModel);

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    /**
     * Save is ignored while canSubmit is false, which lasts from a passed valueValidation until
     * the server answers, and during a unit change.
     */
    @Override
    public void onMenuMainButtonClick() {
        if (canSubmit) {
            validate();
        }
    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    /**
     * Wires the date and time pickers and the two reading method buttons. Both pickers write their
     * result back into the form in the display formats that the validation and save methods parse.
     */
    public void setAction() {

        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aa.DateTimePickerDialog dialog = new aa.DateTimePickerDialog(AddBloodSugarTrackerEntry.this, new aa.DateTimePickerDialog.DateTimePickerListener() {
                    @Override
                    public void saveClicked(String day, String date) {
                        // The picker's date arrives as "dd-MM-yyyy HH:mm" and is rewritten in the
                        // form's "dd/MMM/yyyy hh:mm a" format.
                        editTextDate.setText(AppUtils.reformatDate(date, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                d_2.d(0, dialog.getWindow(), dialog);


            }
        });

        timeTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog(new BaseActivity.OnTimeReceiveListener() {
                    @Override
                    public void onTimeReceive(TimePicker view, int hour, int min) {
                        // Hour and minute are joined without padding, so 14 and 5 become "14:5",
                        // which is then read with "HH:mm" and shown in "hh:mm a" form.
                        editTextTakenAt.setText(AppUtils.reformatDate(hour + ":" + min, "hh:mm a", "HH:mm"));

                    }
                });
            }
        });

        // Each button's listener sets the other button to the opposite state and updates
        // readingFrom, keeping the pair exclusive and readingFrom matching the checked one.
        radioButtonGlucometer.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                radioButtonAtLab.setChecked(!isChecked);
                readingFrom = (isChecked) ? "Glucometer" : "Lab Test";
            }
        });

        radioButtonAtLab.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                radioButtonGlucometer.setChecked(!isChecked);
                readingFrom = (isChecked) ? "Lab Test" : "Glucometer";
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
     * Range limits come from the tracker config. The reading's limits come from field 1 "refVal"
     * keyed by the current unit code, and the insulin limits from field 5. Bounds are inclusive,
     * so a value equal to absMax or absMin passes.
     */
    public void valueValidation() {

        // If reading the limits throws, for example when refVal has no entry for the current unit
        // code, the catch at the end swallows it and the submit still goes ahead without range
        // checks.
        try {
            JSONObject sugarUnit = new JSONObject(SessionHelper.getTrackerConfig(this));
            JSONArray obj = sugarUnit.optJSONObject(FIELD_TYPE).optJSONArray("fields");
            JSONObject secondObj = obj.optJSONObject(1);
            // The unit code is used as a string key; for example, with mBloodSugarUnit 2 the
            // limits come from refVal "2".
            absMax = Double.parseDouble(secondObj.optJSONObject("refVal").optJSONObject(mBloodSugarUnit + "").optString("absMax"));
            absMin = Double.parseDouble(secondObj.optJSONObject("refVal").optJSONObject(mBloodSugarUnit + "").optString("absMin"));

            JSONObject fifthObj = obj.optJSONObject(5);
            // Insulin limits sit directly on field 5 and do not depend on the selected unit.
            double absMaxInsulin = Double.parseDouble(fifthObj.optString("absMax"));
            double absMinInsulin = Double.parseDouble(fifthObj.optString("absMin"));



            // The reading is range-checked only for non-basal types and only when it was typed;
            // validate has already required it for those types.
            if(!bloodSugerTrackerType.getText().equalsIgnoreCase("Basal Insulin")) if(editTextFieldBloodSugerReading.getText().toString().length()>0) {
                try{
                    // Text that is not a number, such as "abc", is flagged as an invalid reading
                    // instead of being compared.
                    double selValue = Double.parseDouble(editTextFieldBloodSugerReading.getText().toString());
                    if (selValue > absMax) {
                        editTextFieldBloodSugerReading.setError(getString(R.string.error_value_greater));
                        return;
                    } else if (selValue < absMin) {
                        editTextFieldBloodSugerReading.setError(getString(R.string.error_value_less));
                        return;
                    }

                }catch(NumberFormatException nfe){
                    editTextFieldBloodSugerReading.setError(getString(R.string.err_invalid_reading));
                    return;
                }
            }
            // Insulin is optional and is checked against its limits only when something was
            // entered.
            if(editTextInsulin.getText().toString().length()!=0)
            {
                try{
                    double selValue = Double.parseDouble(editTextInsulin.getText().toString());
                    if(selValue>absMaxInsulin)
                    {
                        editTextInsulin.setError(getString(R.string.error_value_greater));
                        return;
                    }
                    else if(selValue<absMinInsulin)
                    {
                        editTextInsulin.setError(getString(R.string.error_value_less));
                        return;
                    }

                }catch(NumberFormatException nfe){
                    editTextInsulin.setError(getString(R.string.err_invalid_reading));
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cleared before the request so repeated save taps are ignored until a response listener
        // sets it back.
        canSubmit = false;

        // Editing goes to updateTrackerData and a new entry to sendData.
        if (isUpdateProcess) {
            updateTrackerData();
        } else {
            sendData();
        }
    }
}
