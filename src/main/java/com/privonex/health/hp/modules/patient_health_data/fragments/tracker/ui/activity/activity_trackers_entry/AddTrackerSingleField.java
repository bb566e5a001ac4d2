/*
 * Screen for adding a new tracker reading or editing an existing one, where each reading is a
 * single numeric value, or four drop-down choices for the menstrual cycle type. onCreate reads the
 * intent extras and binds the views. It then lets manageUnitSettings set the hint, the unit, the
 * allowed range (absMin/absMax) and any drop-downs from the stored user and unit settings, and in
 * edit mode setModelData copies the saved entry into the form. The main menu button runs
 * validateField, which sends the form through sendData for a new entry or updateTrackerData for an
 * edit. Each of those builds the JSON payload from a template, posts it through TrackerService
 * and, on a true status, returns RESULT_OK and finishes. Picking a different unit posts the whole
 * unit-settings set to the server at once, then updates currentUnit and the allowed range. The
 * canSubmit flag stays false while a request is out, so repeated presses are ignored.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import base.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import aa.DateTimePickerDialog;
import session.SessionHelper;
import app.util.AppUtils;
import analytics.AnalyticsEvents;
import analytics.AnalyticsTracker;
import app.config.ServerUrls;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.dropdown.DropDownClickListener;
import com.privonex.health.hp.customview.dropdown.LineDropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DropDownModelFactory;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.consultations.monitoring.ui.ConsultationTextUtils;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.AddTrackerConstant;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.FieldAccessor;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.unit_chnage.UnitChange;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly every branch calls equalsIgnoreCase on TYPE, so the TYPE intent extra must be present.
 * The fields below hold state that is shared between onCreate's steps, the drop-down listeners and
 * the network callbacks.
 */
public class AddTrackerSingleField extends BaseActivity implements AddTrackerConstant {


    /**
     * Owns the attachment list: hasPendingUploads blocks submission, and getAttachImages supplies
     * the ids that go into the payload.
     */
    public CentralFileUploadView fileUploadView;
    public FloatingEditTextExt editTextDate;
    public FloatingEditTextExt editTextFieldOne;
    public SmallTextView textViewUnit;
    public FloatingMultiLineEditTextExt editTextNote;
    /**
     * Filled only in edit mode, from the entry's saved attachments, and then handed to
     * fileUploadView.
     */
    private ArrayList<AttachImageModel> attachImageModels;

    private ImageView btnAttachFile;
    private DropDownView dropDownSubType;

    /**
     * Toast text shown when the server answers with a false status.
     */
    public String errorText = "Error";
    public LinearLayout dropDownLay;
    private LineDropDownView dropDownType, dropDownLevel, dropDownFlow, dropDownPain;
    /**
     * Each holds the part after the comma of the chosen menstrual drop-down item; setTypeDropDown
     * seeds them from the first array item and setModelData-style code in manageUnitSettings
     * overwrites them in edit mode.
     */
    private String strType, strLevel, strFlow, strPain;
    public ArrayList<DropDownModel> dropDownTypes, dropDownLevels, dropDownFlows, dropDownPains;

    public RelativeLayout relativeLayout26;
    public RelativeLayout relDateTop;

    /**
     * Loaded in init and shown whenever the user saves while uploads are still pending.
     */
    private String ERR_UPLOAD_INCOMPLETE;

    /**
     * Tracker type name from the intent. It is compared case-insensitively and also used as a key
     * into the settings and template JSON, in some branches with its spaces removed.
     */
    public String TYPE;
    public String TRACKER_ID = "";
    /**
     * Sent as trackableId in both requests and attached to every analytics event; stays empty when
     * the extra is missing.
     */
    public String TRACKABLEID = "";
    /**
     * Set first in onCreate, because getExtras already uses it to translate the title.
     */
    public Activity mActivity;


    @Override
    public String getActivityId() {
        return "AddTrackerSingleField";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Forward activity result to the file upload view for further handling
        fileUploadView.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unit label sent as the "unit" of the calories field. It comes from the part of a drop-down
     * entry before '=', or from the stored field unit in edit mode.
     */
    public String strCaloriesBurned;
    public DropDownView dropDownUnit;
    /**
     * First field object of this tracker in the user settings, holding label, type and refVal
     * (absMin/absMax keyed by unit code). It is kept so the range can be recomputed after a unit
     * change, and stays null when TYPE has no settings entry.
     */
    private JSONObject zeroObject;
    /**
     * Range bounds as strings, parsed only at validation time. An empty or null value makes
     * parseFloat throw, and validateField reports that as an invalid reading.
     */
    public String absMax, absMin;
    public ArrayList<DropDownModel> dropTrackedDuringModels;
    private String strTrackedDuring = "";
    /**
     * Id of the Body Fat measurement method. "" and "0" both mean that none is chosen, and the id
     * is sent as field 1 of the Body Fat payload.
     */
    private String strTrackedDuringId = "";
    /**
     * Unit code currently in effect. It stays 0 until a unit-capable tracker sets it, and
     * drop-down picks equal to it send no request.
     */
    private int currentUnit;
    /**
     * True only when the MODEL extra was present, which also guarantees that entryModel is
     * non-null.
     */
    public boolean isUpdateProcess = false;

    public ArrayList<DropDownModel> dropDownUnits;
    public ArrayList<DropDownModel> dropDownCalories;

    private Boolean hasAttachment;
    /**
     * Unit code at the time the screen opened. onBackPressed compares it with currentUnit.
     */
    private int originalUnit;
    public Entry entryModel;

    /**
     * Binds views and sets defaults. It must run before manageUnitSettings and setModelData, which
     * write into these views.
     */
    public void init() {
        relDateTop = findViewById(R.id.relDateTop);
        fileUploadView = findViewById(R.id.fileUploadView);
        editTextDate = findViewById(R.id.editTextDate);
        editTextFieldOne = findViewById(R.id.editTextFieldOne);
        textViewUnit = findViewById(R.id.textViewUnit);
        lblTimeZone = findViewById(R.id.lblTimeZone);
        editTextNote = findViewById(R.id.editTextNotes);
        // Defaults the date to now, in the same "dd/MMM/yyyy hh:mm a" pattern that validateField
        // and both send methods parse back.
        editTextDate.setText(AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(), "dd/MMM/yyyy hh:mm a", null));
        dropDownUnit = findViewById(R.id.dropDownUnit);
        // Reset to 0 here; unit-capable trackers assign a real code later in manageUnitSettings.
        currentUnit = 0;

        dropDownSubType = findViewById(R.id.dropDownSubType);

        btnAttachFile = findViewById(R.id.btnAttachFile);
        attachImageModels = new ArrayList<>();

        lblTimeZone.setText(AppUtils.getTimezoneAbbreviation());

        // Resolved once here so the validation paths can show it without another resource lookup.
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
        dropDownLay = findViewById(R.id.dropDownLay);
        dropDownType = findViewById(R.id.dropDownType);
        dropDownLevel = findViewById(R.id.dropDownLevel);
        dropDownFlow = findViewById(R.id.dropDownFlow);
        dropDownPain = findViewById(R.id.dropDownPain);


        relativeLayout26 = findViewById(R.id.relativeLayout26);


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * patientId is sent only by updateTrackerData; both ids may be null when their extras are
     * missing.
     */
    public String patientId = "";
    public String patientUserIdId = "";
    /**
     * Set to false just before a request is sent, and back to true on a server failure or a false
     * status; onMenuMainButtonClick ignores presses while it is false.
     */
    public boolean canSubmit = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        getExtras();
        init();
        manageUnitSettings();
        setAction();
        if (entryModel != null) {
            setModelData(entryModel);
        }

        if (TYPE.equalsIgnoreCase("Body Fat")) {
            setDropDown(R.array.menu_fatmeasurement_method, dropDownSubType, dropTrackedDuringModels);
        }
    }

    /**
     * Copies a saved entry into the form: the value of field 0, the FatMeasurementMethod id if a
     * field carries that label, the note, the recorded date and time, and the attachments.
     */
    private void setModelData(Entry entryModel) {
        PersonalHealthRecordItemEntry personalHealthRecordItemEntry = entryModel.getPersonalHealthRecordItemEntry();

        // When data is null, the value and note stay as they are, but the date and attachments
        // below are still filled.
        if (!(personalHealthRecordItemEntry.getData() == null)) {

            if (personalHealthRecordItemEntry.getData().getFields().size() > 0) {
                editTextFieldOne.setText((((Field) FieldAccessor.getField(personalHealthRecordItemEntry, 0)).getValue()));

                // Any exception here, such as a field with a null label, leaves strTrackedDuringId
                // unchanged, so the Body Fat drop-down falls back to its first item.
                try {
                    for (int j = 0; j < personalHealthRecordItemEntry.getData().getFields().size(); j++) {
                        if (personalHealthRecordItemEntry.getData().getFields().get(j).getLabel().equalsIgnoreCase("FatMeasurementMethod")) {
                            strTrackedDuringId = (personalHealthRecordItemEntry.getData().getFields().get(j).getValue());
                        }
                    }
                } catch (Exception e) {
                }

            }
            editTextNote.setText(personalHealthRecordItemEntry.getData().getNote());
        }

        // Joins the recorded date, formatted as "dd/MMM/yyyy", with the recorded time string,
        // separated by a space; validateField later parses this text with the full date-time
        // pattern.
        editTextDate.setText((AppUtils.formatTimestamp(personalHealthRecordItemEntry.getRecordedDate(), "dd/MMM/yyyy", null) + " " + personalHealthRecordItemEntry.getRecordedTimeTimezone()));


        // Common prefix for this entry's attachment requests, ending with "attachmentId=". It is
        // passed to ViewInflater.bindAttachment together with each attachment model.
        String attachmentUrl = ServerUrls.phrItemEntryAttachmentUrl + "&token=" + SessionHelper.getToken(AddTrackerSingleField.this) + "&phrItemEntryId=" + personalHealthRecordItemEntry.getId() + "&attachmentId=";
        // fileUploadView receives the list only when the entry has at least one attachment.
        if (!(personalHealthRecordItemEntry.getAttachments() == null || personalHealthRecordItemEntry.getAttachments().isEmpty())) {
            for (AttachmentModel attachmentIdModel : personalHealthRecordItemEntry.getAttachments()) {
                AttachImageModel attachImageModel = new AttachImageModel();
                ViewInflater.bindAttachment(AttachImageBuilder.build(attachmentIdModel, attachImageModel, "ON_ATTACHMENTS", false, personalHealthRecordItemEntry), attachmentUrl, attachmentIdModel, attachImageModel);
                attachImageModels.add(attachImageModel);
            }
            fileUploadView.setAttachments(attachImageModels);
        }
    }


    /**
     * Checks run in a fixed order, and the first failure sets an error and stops: date present,
     * date not in the future, and then per type. Menstrual Cycle needs only a day type. Every
     * other type needs a number with absMin <= value <= absMax; for example, with absMin "20" and
     * absMax "300", "19.5" gets error_value_less, while "300" passes because the check is strictly
     * greater-than.
     */
    public void validateField() {
        // Hidden first so that error states and toasts are not covered by the keyboard.
        AppUtils.hideKeyboard(this);
        if (DropDownModelFactory.getTextLength(editTextDate) == 0) {
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
        } else if (AppUtils.isFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
        } else if (TYPE.equalsIgnoreCase("Menstrual Cycle")) {
            // A day type of "-1" counts as not chosen; the other three menstrual drop-downs may
            // stay at "-1".
            if (strType.equals("-1")) {
                dropDownType.setError(getResources().getString(R.string.error_mandatory_field_missing));
            } else if (!fileUploadView.hasPendingUploads()) {
                // Cleared before the request so that repeated presses are ignored until a callback
                // sets it back to true.
                canSubmit = false;
                if (isUpdateProcess) {
                    updateTrackerData();
                } else {
                    sendData();
                }
            } else
                AppUtils.showToast(AddTrackerSingleField.this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);

        } else

        if (DropDownModelFactory.getTextLength(editTextFieldOne) == 0) {
            editTextFieldOne.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else {
            try {
                // Decimal input is accepted for every type here; Steps limits the keyboard to
                // digits only through its input type.
                float valueToValidate = Float.parseFloat(editTextFieldOne.getText().toString());

                if (valueToValidate < Float.parseFloat(absMin)) {
                    editTextFieldOne.setError(getResources().getString(R.string.error_value_less));
                } else if (valueToValidate > Float.parseFloat(absMax)) {
                    editTextFieldOne.setError(getResources().getString(R.string.error_value_greater));
                } else if (!fileUploadView.hasPendingUploads()) {
                    canSubmit = false;
                    if (isUpdateProcess) {
                        updateTrackerData();
                    } else {
                        sendData();
                    }
                } else {
                    AppUtils.showToast(AddTrackerSingleField.this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
                }
            } catch (NumberFormatException | NullPointerException e) {
                editTextFieldOne.setError(getString(R.string.err_invalid_reading));
            }
        }
    }

    /**
     * Unit codes read from the unit settings. setUnitSettingsUsingToken sends all of them each
     * time, so the unchanged ones are posted again with their current values.
     */
    private int mHeightUnit, mWeightUnit, mWaistUnit, mTemperatureUnit, mBloodSugarUnit, mCholesterolUnit, mBloodKetoneUnit, mUrineGlucoseUnit, mCaloriesBurnedUnit;


    /**
     * Sets up the entry field for TYPE: hint, unit label or unit drop-down, the absMin/absMax
     * range, and the layout for special types. setUnitSetting sets a first range, and the branches
     * below may replace it with the range for the user's current unit.
     */
    private void manageUnitSettings() {

        // Only a new entry gets the session's label; edit mode keeps the field for setModelData to
        // fill.
        if (!isUpdateProcess) {     /*only in case of new entry*/
            editTextFieldOne.setText(SessionHelper.getSessionTypeLabel(this, TYPE));
        }

        try {

            // User settings are keyed by tracker name, and each entry carries a "fields" array
            // whose first element describes the value field.
            JSONObject jsonObject = new JSONObject(SessionHelper.getUserSettingsJson(this));
            setUnitSetting(jsonObject);


            // Trackers missing from the user settings keep the default field setup
            if (TYPE.equalsIgnoreCase("Calories Burned") || AppUtils.hasValue(jsonObject, TYPE)) {
                // Calories Burned is looked up under its name with spaces removed, and every other
                // type under TYPE exactly as given.
                if (TYPE.equalsIgnoreCase("Calories Burned")) {
                    zeroObject = jsonObject.optJSONObject(AppUtils.removeSpaces(TYPE)).optJSONArray("fields").optJSONObject(0);
                } else {
                    zeroObject = jsonObject.optJSONObject(TYPE).optJSONArray("fields").optJSONObject(0);
                }


                editTextFieldOne.setHintTextAppearance(zeroObject.optString("label"));
                String type = zeroObject.optString("type");
                boolean isDecimal = type.equalsIgnoreCase("Decimal");

                // These types have selectable units. A new entry shows the unit drop-down; edit
                // mode shows a fixed unit label instead, so the unit of a saved reading cannot
                // change.
                if (TYPE.equalsIgnoreCase("blood sugar") || TYPE.equalsIgnoreCase("height")
                        || TYPE.equalsIgnoreCase("temperature") || TYPE.equalsIgnoreCase("Waist Measurement")
                        || TYPE.equalsIgnoreCase("Calories Burned") || TYPE.equalsIgnoreCase("weight") || TYPE.equalsIgnoreCase("waist")) {
                    dropDownUnit.setVisibility(isUpdateProcess ? View.GONE : View.VISIBLE);
                    textViewUnit.setVisibility((isUpdateProcess) ? View.VISIBLE : View.GONE);

                    String strObj;

                    // Unit labels keyed by tracker name in lowercase with spaces turned into
                    // underscores (for example "Waist Measurement" becomes "waist_measurement"),
                    // then by unit code.
                    JSONObject unitObject = new JSONObject(JsonString.unitJson);
                    String unitSettings = SessionHelper.getUnitSettingsJson(this);


                    // optInt yields 0 for any unit key that is missing.
                    JSONObject unitSettingsObject = new JSONObject(SessionHelper.getUnitSettingsJson(this));


                    String unitJSON = unitSettingsObject.toString();

                    mWeightUnit = unitSettingsObject.optInt("weight");
                    mWaistUnit = unitSettingsObject.optInt("waist");
                    mTemperatureUnit = unitSettingsObject.optInt("temperature");
                    mBloodSugarUnit = unitSettingsObject.optInt("bloodsugar");
                    mHeightUnit = unitSettingsObject.optInt("height");
                    mCholesterolUnit = unitSettingsObject.optInt("cholesterol");
                    mBloodKetoneUnit = unitSettingsObject.optInt("bloodKetone");
                    mUrineGlucoseUnit = unitSettingsObject.optInt("urineGlucose");
                    mCaloriesBurnedUnit = unitSettingsObject.optInt("calorieUnit");

                    // Blood sugar takes its range for the user's unit from refVal (code 2, for
                    // example, reads refVal["2"]) and only sets the label; no unit list is
                    // attached to the drop-down for it.
                    if (TYPE.equalsIgnoreCase("blood sugar")) {
                        absMax = zeroObject.optJSONObject("refVal").optJSONObject(mBloodSugarUnit + "").optString("absMax");
                        absMin = zeroObject.optJSONObject("refVal").optJSONObject(mBloodSugarUnit + "").optString("absMin");
                        textViewUnit.setText(unitObject.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mBloodSugarUnit + ""));

                    } else {

                        // Stays 0 unless one of the branches below names a unit array; 0 skips
                        // attaching the generic unit list.
                        int unitArrayId = 0;

                        if (TYPE.equalsIgnoreCase("temperature")) {
                            absMax = zeroObject.optJSONObject("refVal").optJSONObject(mTemperatureUnit + "").optString("absMax");
                            absMin = zeroObject.optJSONObject("refVal").optJSONObject(mTemperatureUnit + "").optString("absMin");
                            dropDownUnit.setText(unitObject.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mTemperatureUnit + ""));
                            textViewUnit.setText(unitObject.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mTemperatureUnit + ""));

                            // currentUnit and originalUnit start out equal, so onBackPressed
                            // reports a change only after a unit switch has succeeded.
                            currentUnit = mTemperatureUnit;
                            originalUnit = mTemperatureUnit;
                            unitArrayId = R.array.dropDownTemperatureUnit;

                        } else if (TYPE.equalsIgnoreCase("Waist Measurement")) {
                            absMax = zeroObject.optJSONObject("refVal").optJSONObject(mWaistUnit + "").optString("absMax");
                            absMin = zeroObject.optJSONObject("refVal").optJSONObject(mWaistUnit + "").optString("absMin");
                            dropDownUnit.setText(unitObject.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mWaistUnit + ""));
                            textViewUnit.setText(unitObject.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mWaistUnit + ""));

                            currentUnit = mWaistUnit;
                            originalUnit = mWaistUnit;
                            unitArrayId = R.array.dropDownWaistUnit;

                        } else if (TYPE.equalsIgnoreCase("weight")) {
                            absMax = zeroObject.optJSONObject("refVal").optJSONObject(mWeightUnit + "").optString("absMax");
                            absMin = zeroObject.optJSONObject("refVal").optJSONObject(mWeightUnit + "").optString("absMin");
                            dropDownUnit.setText(unitObject.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mWeightUnit + ""));
                            textViewUnit.setText(unitObject.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mWeightUnit + ""));

                            currentUnit = mWeightUnit;
                            originalUnit = mWeightUnit;
                            unitArrayId = R.array.dropDownWeightUnit;

                        } else if (TYPE.equalsIgnoreCase("height")) {
                            absMax = zeroObject.optJSONObject("refVal").optJSONObject(mHeightUnit + "").optString("absMax");
                            absMin = zeroObject.optJSONObject("refVal").optJSONObject(mHeightUnit + "").optString("absMin");
                            dropDownUnit.setText(unitObject.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mHeightUnit + ""));
                            textViewUnit.setText(unitObject.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mHeightUnit + ""));

                            currentUnit = mHeightUnit;
                            originalUnit = mHeightUnit;
                            unitArrayId = R.array.dropDownHeightUnit;

                        } else if (TYPE.equalsIgnoreCase("Calories Burned")) {
                            // Calories Burned builds its own list and listener, and unitArrayId
                            // stays 0, so the generic listener further down is never installed for
                            // it.
                            setCaloriesBurnedDropDown(R.array.calories_burned_unit, dropDownUnit, dropDownCalories, unitSettingsObject);

                            // The label is visible only in edit mode, so it is filled only then.
                            if (textViewUnit.getVisibility() == View.VISIBLE) {

                                textViewUnit.setText(unitObject.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mCaloriesBurnedUnit + ""));
                            }
                            editTextFieldOne.setHintTextAppearance(AppUtils.translateMetricName(getApplicationContext(), TYPE));
                        }


                        // In edit mode the stored value and unit override the drop-down's default.
                        // For a new entry entryModel is null, and the resulting exception is
                        // swallowed, so the defaults stay.
                        if (TYPE.equalsIgnoreCase("Calories Burned")) {/*modices the code to get the unit value in edit*/
                            try {

                                if (!entryModel.getPersonalHealthRecordItemEntry().getData().getFields().isEmpty()) {
                                    List<Field> fieldList = entryModel.getPersonalHealthRecordItemEntry().getData().getFields();
                                    if (fieldList.size() == 2) {
                                        editTextFieldOne.setText((fieldList.get(0).getValue()));
                                    } else {
                                        editTextFieldOne.setText((fieldList.get(0).getValue()));
                                    }

                                    // Setting strCaloriesBurned from the stored unit means that an
                                    // update resends the same unit unless the user picks another
                                    // one.
                                    dropDownUnit.setText(AppUtils.translateUnit(this, fieldList.get(0).getUnit()));
                                    strCaloriesBurned = fieldList.get(0).getUnit();
                                }
                            } catch (Exception e) {
                            }
                        }

                        if (unitArrayId != 0) {
                            ArrayList<DropDownModel> obj = new ArrayList<>();
                            // Array entries have the form "label=code": the display text is the
                            // part before '=', and the model object keeps the whole string, so
                            // "A=3" shows "A" and carries code 3.
                            for (String strModel : Arrays.asList(getResources().getStringArray(unitArrayId))) {
                                DropDownModel model = new DropDownModel();
                                strObj = strModel;
                                model.setObject(strObj);
                                model.setText(strObj.split("=")[0]);
                                obj.add(model);
                            }

                            dropDownUnit.setItems(this, obj, new DropDownView.OnItemSelectedListener() {
                                @Override
                                public void OnItemSelected(DropDownModel model) {
                                    // A code that is not a number leaves unit at 0, and 0 is
                                    // ignored below.
                                    int unit = 0;
                                    try {
                                        unit = Integer.parseInt(((String) model.getObject()).split("=")[1]);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }

                                    // Only a real change reaches the server. The drop-down is
                                    // disabled until the reply arrives, and its old text is passed
                                    // along so it can be restored if the change fails; the new
                                    // label is shown at once.
                                    if (unit != 0 && unit != currentUnit) {
                                        dropDownUnit.setEnabled(false);

                                        setUnitSettingsUsingToken(dropDownUnit.getText(), unit, TYPE);
                                        dropDownUnit.setText(((String) model.getObject()).split("=")[0]);
                                    }
                                }
                            });

                        }
                    }
                } else {
                    // Types without unit choices take the range and the unit label straight from
                    // the field object.
                    absMax = zeroObject.optString("absMax");
                    absMin = zeroObject.optString("absMin");
                    textViewUnit.setText(zeroObject.optString("unit"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }


        // Menstrual Cycle hides the numeric field's unit and row and shows four drop-downs, each
        // seeded with its first array item.
        if (TYPE.equalsIgnoreCase("Menstrual Cycle")) {

            textViewUnit.setVisibility(View.GONE);
            dropDownLay.setVisibility(View.VISIBLE);

            relativeLayout26.setVisibility(View.GONE);

            setTypeDropDown(R.array.DayType, dropDownType, dropDownTypes, "DayType");
            setTypeDropDown(R.array.BleedingLevel, dropDownLevel, dropDownLevels, "BleedingLevel");
            setTypeDropDown(R.array.Flow, dropDownFlow, dropDownFlows, "Flow");
            setTypeDropDown(R.array.PeriodPain, dropDownPain, dropDownPains, "PeriodPain");


            // In edit mode fields 0 to 3 hold the day type, bleeding level, flow and pain, the
            // same indices sendData writes. A "-1" value is stored but leaves the seeded text
            // shown. For a new entry, or one with fewer than four fields, the exception is
            // swallowed and the values set so far are kept.
            try {
                List<Field> fieldList = entryModel.getPersonalHealthRecordItemEntry().getData().getFields();
                if (fieldList.size() != 0) {

                    strType = fieldList.get(0).getValue();
                    if (!strType.equals("-1")) {
                        dropDownType.setText(AppUtils.translateDayOrFlow(mActivity, fieldList.get(0).getValue(), fieldList.get(0).getName()));
                    }

                    strLevel = fieldList.get(1).getValue();
                    if (!strLevel.equals("-1")) {
                        dropDownLevel.setText(AppUtils.translateDayOrFlow(mActivity, fieldList.get(1).getValue(), fieldList.get(1).getName()));

                    }
                    strFlow = fieldList.get(2).getValue();
                    if (!strFlow.equals("-1")) {
                        dropDownFlow.setText(AppUtils.translateDayOrFlow(mActivity, fieldList.get(2).getValue(), fieldList.get(2).getName()));
                    }
                    strPain = fieldList.get(3).getValue();
                    if (!strPain.equals("-1")) {
                        dropDownPain.setText(AppUtils.translateDayOrFlow(mActivity, fieldList.get(3).getValue(), fieldList.get(3).getName()));
                    }
                }
            } catch (Exception e) {
            }
        } else if (TYPE.equalsIgnoreCase("Body Fat") || TYPE.equalsIgnoreCase("Water") || TYPE.equalsIgnoreCase("Muscle")) {
            editTextFieldOne.setHint("");
            editTextFieldOne.setHintTextAppearance(AppUtils.translateMetricName(getApplicationContext(), TYPE));
            // All three types share one unit string resource.
            textViewUnit.setText(mActivity.getString(R.string.body_fat_unit));

        } else if (TYPE.equalsIgnoreCase("Lean Body Mass")) {
            editTextFieldOne.setHint("");
            editTextFieldOne.setHintTextAppearance(AppUtils.translateMetricName(getApplicationContext(), TYPE));
            textViewUnit.setText(mActivity.getString(R.string.kg));

        } else if (TYPE.equalsIgnoreCase("Steps")) {
            editTextFieldOne.setHint("");
            textViewUnit.setText(mActivity.getString(R.string.tracker_step).toLowerCase());
            // Restricts the keyboard to whole numbers.
            editTextFieldOne.setInputType(InputType.TYPE_CLASS_NUMBER);

        } else if (TYPE.equalsIgnoreCase("Respiratory Rates")) {
            editTextFieldOne.setHint("");
            editTextFieldOne.setHintTextAppearance(AppUtils.translateUnitTypeLabel(getApplicationContext(), TYPE));

        }


    }


    /**
     * Wires the date row to a picker. Its time string arrives as "dd-MM-yyyy HH:mm" and is
     * rewritten into the display pattern that validation and sending parse; the separate date
     * argument is not used.
     */
    private void setAction() {


        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(AddTrackerSingleField.this, new DateTimePickerDialog.DateTimePickerListener() {
                    @Override
                    public void saveClicked(String fromDate, String fromTime) {

                        editTextDate.setText((AppUtils.reformatDate(fromTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm")));
                    }
                });
                Window window = dateTimePickerDialog.getWindow();
                // Color 0 is fully transparent, so only the dialog's own layout is visible.
                window.setBackgroundDrawable(new ColorDrawable(0));
                dateTimePickerDialog.show();
            }
        });

    }

    /**
     * Routes a chosen value to the matching menstrual field; keys that match none of the four are
     * ignored.
     */
    private void setSelectedValue(String valueKey, String value) {
        if (valueKey.equalsIgnoreCase("DayType")) {
            strType = value;
        }
        if (valueKey.equalsIgnoreCase("BleedingLevel")) {
            strLevel = value;
        }
        if (valueKey.equalsIgnoreCase("Flow")) {
            strFlow = value;
        }
        if (valueKey.equalsIgnoreCase("PeriodPain")) {
            strPain = value;
        }
    }

    /**
     * Builds a menstrual drop-down from "label,value" entries. The first entry becomes both the
     * displayed text and the stored value, and a later pick stores the part after the comma and
     * shows the label.
     */
    private void setTypeDropDown(int listId, LineDropDownView dropDown, ArrayList<DropDownModel> types, String valueKey) {
        LineDropDownView.LineItemSelectedListener itemSelectedListener = new LineDropDownView.LineItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                setSelectedValue(valueKey, ((String) model.getObject()).split(",")[1]);
                dropDown.setText(model.getText());
            }
        };

        ArrayList<DropDownModel> listItems = new ArrayList<>();
        for (String strModel : Arrays.asList(getResources().getStringArray(listId))) {
            DropDownModel model;
            String strObj;
            strObj = strModel;
            model = DropDownModelFactory.create(strModel);
            model.setText(strObj.split(",")[0]);

            listItems.add(model);

        }

        dropDown.setText(listItems.get(0).getText());
        setSelectedValue(valueKey, ((String) listItems.get(0).getObject()).split(",")[1]);

        // The click handler is attached only when the array produced items.
        if (listItems.size() > 0){
            dropDown.clickTarget.setOnClickListener(new DropDownClickListener(dropDown,AddTrackerSingleField.this,listItems,itemSelectedListener));
}
    }

    /**
     * Fills a copy of the JsonString.sendJson template with the form's values, adds the note, and
     * posts the result with the other form values to addTrackerEntryUrl. A true status clears the
     * field and returns RESULT_OK; a false status or a failure sets canSubmit back to true so the
     * user can retry.
     */
    public void sendData() {
        try {
            // key names the template object to fill and send. It stays TYPE for Menstrual Cycle
            // and the default branch, and becomes TYPE without spaces for the others, so it must
            // match the template's object names.
            String key = TYPE;
            String value;
            String menstrualKey = "value";
            String caloriesKey = "unit";
            JSONObject jsonObject = new JSONObject(JsonString.sendJson);

            if (TYPE.equalsIgnoreCase("Menstrual Cycle")) {
                // getJSONObject throws JSONException when the template lacks an index, and the
                // outer catch then logs it without sending anything.
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put(menstrualKey, strType);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(1).put(menstrualKey, strLevel);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(2).put(menstrualKey, strFlow);
                value = strPain;
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(3).put(menstrualKey, value);
            } else if (TYPE.equalsIgnoreCase("Calories Burned")) {
                key = AppUtils.removeSpaces(TYPE);
                // Calories Burned keeps both the number and its unit label on field 0.
                jsonObject.optJSONObject(key).optJSONArray("fields").getJSONObject(0).put(menstrualKey, editTextFieldOne.getText().toString());
                value = strCaloriesBurned;
                jsonObject.optJSONObject(key).optJSONArray("fields").getJSONObject(0).put(caloriesKey, value);
            } else if (TYPE.equalsIgnoreCase("Body Fat")) {
                key = AppUtils.removeSpaces(TYPE);
                // Body Fat sends the measurement-method id as field 1, or "" when none is chosen.
                jsonObject.optJSONObject(key).optJSONArray("fields").getJSONObject(0).put(menstrualKey, editTextFieldOne.getText().toString());
                value = strTrackedDuringId;
                jsonObject.optJSONObject(key).optJSONArray("fields").getJSONObject(1).put(menstrualKey, value);
            } else if (TYPE.equalsIgnoreCase("Water") || TYPE.equalsIgnoreCase("77") || TYPE.equalsIgnoreCase("Lean Body Mass")) {
                key = AppUtils.removeSpaces(TYPE);
                value = editTextFieldOne.getText().toString();
                jsonObject.optJSONObject(key).optJSONArray("fields").getJSONObject(0).put(menstrualKey, value);
            } else {
                value = editTextFieldOne.getText().toString();
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put(menstrualKey, value);
            }
            jsonObject.optJSONObject(key)
                    .put("note", editTextNote
                            .getText()
                            .toString());

            // keys and values are parallel arrays, so position i of one pairs with position i of
            // the other; for example, "data" at index 3 pairs with the JSON string at index 3.
            // Both must change together.
            String[] keys = {"patientUserId", "trackerId", "trackableId", "data", "attachmentId", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"};
            // The attachment ids go out as one joined string, or "" when there are none; the date
            // text is converted to milliseconds using the same pattern used for display.
            String[] values = {patientUserIdId, "-1", TRACKABLEID, jsonObject.optJSONObject(key).toString(), fileUploadView.getAttachImages().isEmpty() ? "" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()), "1", AppUtils.dateToMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), SessionHelper.getToken(AddTrackerSingleField.this), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId(), "123456789"};

            TrackerService.getInstance().addTrackerEntry(this, keys, values, new TrackerService.ServiceListener<AddTrackerEntry>() {
                @Override
                public void serviceSuccess(AddTrackerEntry object) {
                    // Analytics are recorded whether or not the server accepted the entry.
                    AnalyticsTracker.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                    analyticsEvent.properties.put("from", "Patient Detials");
                    analyticsEvent.properties.put("trackableId", TRACKABLEID);
                    int analyticsStatus = AnalyticsTracker.analyticsStatus;
                    // A false status keeps the screen open so the user can retry.
                    if (object.getStatus()) {
                        editTextFieldOne.setText("");
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        canSubmit = true;
                        AppUtils.showToast(AddTrackerSingleField.this, errorText, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void serviceFailed(String failure) {
                    AnalyticsTracker.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                    analyticsEvent.properties.put("from", "Patient Detials");
                    analyticsEvent.properties.put("trackableId", TRACKABLEID);
                    analyticsEvent.properties.put("reason", failure);
                    int analyticsStatus = AnalyticsTracker.analyticsStatus;
                    canSubmit = true;
                }
            }, ServerUrls.addTrackerEntryUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public TextViewBase lblTimeZone;
    public View progressViewLayout;

    /**
     * Builds the same payload as sendData but posts it to updateTrackerEntryUrl. The form also
     * carries patientId and the saved entry's id as trackerEntryId, and sends "0" instead of ""
     * when there are no attachments. It is reached only when isUpdateProcess is true, so
     * entryModel is set.
     */
    public void updateTrackerData() {
        try {
            String key = TYPE;
            String value;
            String menstrualKey = "value";
            String caloriesKey = "unit";

            JSONObject jsonObject = new JSONObject(JsonString.sendJson);
            if (TYPE.equalsIgnoreCase("Menstrual Cycle")) {
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put(menstrualKey, strType);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(1).put(menstrualKey, strLevel);
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(2).put(menstrualKey, strFlow);
                value = strPain;
                jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(3).put(menstrualKey, value);
            } else if (TYPE.equalsIgnoreCase("Calories Burned")) {
                key = AppUtils.removeSpaces(TYPE);
                jsonObject.optJSONObject(key).optJSONArray("fields").getJSONObject(0).put(menstrualKey, editTextFieldOne.getText().toString());
                value = strCaloriesBurned;
                jsonObject.optJSONObject(key).optJSONArray("fields").getJSONObject(0).put(caloriesKey, value);
            } else if (TYPE.equalsIgnoreCase("Body Fat")) {
                key = AppUtils.removeSpaces(TYPE);
                String removeSpaces = AppUtils.removeSpaces(TYPE);
                jsonObject.optJSONObject(key).optJSONArray("fields").getJSONObject(0).put(menstrualKey, editTextFieldOne.getText().toString());
                value = strTrackedDuringId;
                jsonObject.optJSONObject(key).optJSONArray("fields").getJSONObject(1).put(menstrualKey, value);
            } else if (TYPE.equalsIgnoreCase("Water") || TYPE.equalsIgnoreCase("77") || TYPE.equalsIgnoreCase("Lean Body Mass")) {
                key = AppUtils.removeSpaces(TYPE);
                value = editTextFieldOne.getText().toString();
                jsonObject.optJSONObject(key).optJSONArray("fields").getJSONObject(0).put(menstrualKey, value);
            } else {
                // Here a JSON error is only logged and the request still goes out, carrying the
                // template's original value for this field.
                try {
                    value = editTextFieldOne.getText().toString();
                    jsonObject.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put(menstrualKey, value);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            jsonObject.optJSONObject(key)
                    .put("note", editTextNote
                            .getText()
                            .toString());


            String[] keys = {"patientId", "patientUserId", "trackerEntryId", "trackableId", "data", "updateAttachmentid", "hasMedicalReport", "date", "token", "timezoneOffset", "tz", "ts"};

            String str = "0";
            // The index order must match keys above: patientId, patientUserId, trackerEntryId,
            // trackableId, data, and so on.
            String[] values = {patientId, patientUserIdId, entryModel.getPersonalHealthRecordItemEntry().getId(), TRACKABLEID, jsonObject.optJSONObject(key).toString(), fileUploadView.getAttachImages().isEmpty() ? str : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()), "1", AppUtils.dateToMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), SessionHelper.getToken(AddTrackerSingleField.this), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId(), "123456789"};


            TrackerService.getInstance().addTrackerEntry(this, keys, values, new TrackerService.ServiceListener<AddTrackerEntry>() {
                @Override
                public void serviceSuccess(AddTrackerEntry object) {

                    AnalyticsTracker.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                    analyticsEvent.properties.put("from", "Patient Detials");
                    analyticsEvent.properties.put("trackableId", TRACKABLEID);
                    int analyticsStatus = AnalyticsTracker.analyticsStatus;

                    if (object.getStatus()) {
                        editTextFieldOne.setText("");

                        Intent intent = new Intent();
                        // The caller receives the server's updated entry under this key along with
                        // RESULT_OK.
                        intent.putExtra("PersonalHealthRecordItemEntry", object.getEntry());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        canSubmit = true;
                        AppUtils.showToast(AddTrackerSingleField.this, errorText, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void serviceFailed(String failure) {
                    AnalyticsTracker.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                    analyticsEvent.properties.put("from", "Patient Detials");
                    analyticsEvent.properties.put("trackableId", TRACKABLEID);
                    analyticsEvent.properties.put("reason", failure);
                    int analyticsStatus = AnalyticsTracker.analyticsStatus;
                    canSubmit = true;

                }
            }, ServerUrls.updateTrackerEntryUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the first field's range, looking TYPE up with spaces removed. Any failure is swallowed
     * and leaves absMin/absMax as they were; manageUnitSettings may overwrite both afterwards.
     */
    public void setUnitSetting(JSONObject jsonObject) {
        try {
            JSONObject fieldObject = jsonObject.optJSONObject(AppUtils.removeSpaces(TYPE)).optJSONArray("fields").optJSONObject(0);

            absMin = fieldObject.optString("absMin");
            absMax = fieldObject.optString("absMax");
        } catch (Exception e) {
        }
    }

    /**
     * Parses a raw settings reply. When status is true it saves userSettings, stores the new code
     * for height, weight, waist or temperature, and recomputes the range from zeroObject for that
     * code; any exception is logged and nothing else changes.
     */
    private void parseApiResponse(String response, int unit, String type) {
        try {
            JSONObject responseObject = new JSONObject(response);
            if (responseObject.has("status") && responseObject.optBoolean("status")) {
                SessionHelper.saveUserSettings(responseObject.optJSONObject("userSettings").toString(), this);
                if (type.equalsIgnoreCase("height")) {
                    mHeightUnit = unit;
                } else if (type.equalsIgnoreCase("weight")) {
                    mWeightUnit = unit;
                } else if (type.equalsIgnoreCase("Waist Measurement")) {
                    mWaistUnit = unit;
                } else if (type.equalsIgnoreCase("temperature")) {
                    mTemperatureUnit = unit;
                }
                currentUnit = unit;
                AppUtils.showToast(this, getResources().getString(R.string.settings_unit_settings_saved), Toast.LENGTH_SHORT);
                absMax = zeroObject.optJSONObject("refVal").optJSONObject("" + currentUnit).optString("absMax");
                absMin = zeroObject.optJSONObject("refVal").optJSONObject("" + currentUnit).optString("absMin");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts every unit code the screen knows, replacing the entry for this tracker type with the
     * newly chosen unit. Calories Burned is not replaced here because its listener has already
     * written the new code into mCaloriesBurnedUnit before calling.
     */
    private void setUnitSettingsUsingToken(final String previousUnit, final int unit, final String type
    ) {
        String url = ServerUrls.setUnitSettingsUrlAlt;

        String[] keys = {"height", "weight", "waist", "temperature", "bloodsugar", "cholesterol", "bloodKetone", "urineGlucose", "timezoneOffset", "deviceType", "token", "caloriesburned"};

        // This array is position-aligned with keys: the height code sits at index 0, calories at
        // 11, and so on.
        String[] values = {"" + mHeightUnit, "" + mWeightUnit, "" + mWaistUnit, "" + mTemperatureUnit, "" + mBloodSugarUnit, "" + mCholesterolUnit, "" + mBloodKetoneUnit, "" + mUrineGlucoseUnit, AppUtils.getUtcOffsetLabel(), "1", SessionHelper.getToken(this), "" + mCaloriesBurnedUnit};

        if (type.equalsIgnoreCase("height")) {
            // The four branches below write into the matching index of the keys array (0 height, 1
            // weight, 2 waist, 3 temperature).
            values[0] = ConsultationTextUtils.formatUnit(unit, "");
        } else if (type.equalsIgnoreCase("weight")) {
            values[1] = ConsultationTextUtils.formatUnit(unit, "");
        } else if (type.equalsIgnoreCase("Waist Measurement")) {
            values[2] = ConsultationTextUtils.formatUnit(unit, "");
        } else if (type.equalsIgnoreCase("temperature")) {
            values[3] = ConsultationTextUtils.formatUnit(unit, "");
        }

        TrackerService.getInstance().setUnitSettingsUsingToken(this, keys, values, new TrackerService.ServiceListener<UnitChange>() {
            @Override
            public void serviceSuccess(UnitChange unitChangeModelResponse) {

                // On success the returned settings are saved, the drop-down is enabled again, and
                // the new code becomes currentUnit. The range is reread from refVal for that code,
                // and RESULT_OK is set so the caller learns of the change even if the user leaves
                // without saving.
                if (unitChangeModelResponse.getStatus()) {
                    canSubmit = true;
                    SessionHelper.saveUserSettings(unitChangeModelResponse.getUserSettings().toString(), AddTrackerSingleField.this);

                    dropDownUnit.setEnabled(true);
                    AppUtils.showToast(AddTrackerSingleField.this, AddTrackerSingleField.this.getResources().getString(R.string.settings_unit_settings_saved), Toast.LENGTH_SHORT);
                    if (type.equalsIgnoreCase("height")) {
                        mHeightUnit = unit;
                    } else if (type.equalsIgnoreCase("weight")) {
                        mWeightUnit = unit;
                    } else if (type.equalsIgnoreCase("Waist Measurement")) {
                        mWaistUnit = unit;
                    } else if (type.equalsIgnoreCase("temperature")) {
                        mTemperatureUnit = unit;
                    }
                    currentUnit = unit;
                    AppUtils.showToast(AddTrackerSingleField.this, AddTrackerSingleField.this.getResources().getString(R.string.settings_unit_settings_saved), Toast.LENGTH_SHORT);
                    absMax = zeroObject.optJSONObject("refVal").optJSONObject(currentUnit + "").optString("absMax");
                    absMin = zeroObject.optJSONObject("refVal").optJSONObject(currentUnit + "").optString("absMin");
                    setResult(RESULT_OK, new Intent());
                } else {
                    // A false status restores the drop-down's previous text and keeps the old
                    // unit.
                    canSubmit = true;
                    dropDownUnit.setEnabled(true);
                    dropDownUnit.setText(previousUnit);
                }
            }

            @Override
            public void serviceFailed(String failure) {
                // A request failure also restores the previous text, and the unit fields stay
                // unchanged.
                canSubmit = true;
                dropDownUnit.setEnabled(true);
                dropDownUnit.setText(previousUnit);
            }
        }, ServerUrls.setUnitSettingsUrl);
    }

    /**
     * Builds the calories unit list from "label=code" entries and preselects the entry whose code
     * equals the saved calorieUnit, or the first entry if none matches. Since currentUnit stays 0
     * for this type, the first pick of any valid code sends a settings request.
     */
    private void setCaloriesBurnedDropDown(int data, DropDownView dropDown, ArrayList<DropDownModel> dropDownModelList, final JSONObject unitObject) {

        mCaloriesBurnedUnit = unitObject.optInt("calorieUnit");
        DropDownModel model;
        ArrayList<DropDownModel> obj = new ArrayList<>();
        String selectedText = "";
        for (String strModel : Arrays.asList(getResources().getStringArray(data))) {
            String strObj;
            strObj = strModel;
            model = DropDownModelFactory.create(strModel);
            model.setText(strObj.split("=")[0]);

            try {
                // Entries whose code is not a number can still be listed but are never
                // preselected.
                if (mCaloriesBurnedUnit == Integer.parseInt(strObj.split("=")[1])) {
                    selectedText = strObj.split("=")[0];
                }
            } catch (NumberFormatException e) {
            }
            obj.add(model);
        }

        dropDown.setText(selectedText.equals("") ? obj.get(0).getText() : selectedText);

        // strCaloriesBurned takes the preselected label, or the first entry's label, so a value is
        // always sent even if the user never opens the list.
        strCaloriesBurned = selectedText.equals("") ? ((String) obj.get(0).getObject()).split("=")[0] : selectedText;
        dropDown.setItems(this, obj, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                strCaloriesBurned = ((String) model.getObject()).split("=")[0];

                dropDown.setText(model.getText());

                int unit = 0;
                try {
                    unit = Integer.parseInt(((String) model.getObject()).split("=")[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (unit != 0 && unit != currentUnit) {

                    // Written before the request so that setUnitSettingsUsingToken sends the new
                    // calories code at index 11.
                    mCaloriesBurnedUnit = unit;
                    dropDownUnit.setEnabled(false);
                    setUnitSettingsUsingToken(dropDownUnit.getText(), unit, TYPE);
                    // The shown text is replaced by the translated label while the request is in
                    // progress.
                    dropDownUnit.setText(AppUtils.translateUnitTypeLabel(mActivity, ((String) model.getObject()).split("=")[0]));
                }
            }
        });
    }


    /**
     * Fills the Body Fat method drop-down from "label,id" entries and preselects the entry whose
     * id equals strTrackedDuringId. An id of "" or "0" falls back to the first item and clears the
     * selection, and picking an item with id "0" also clears it, so sendData then sends "".
     */
    private void setDropDown(int data, DropDownView dropDown, ArrayList<DropDownModel> dropDownModelList) {
        dropDownSubType.setVisibility(View.VISIBLE);
        ArrayList<DropDownModel> obj = new ArrayList<>();
        for (String strModel : Arrays.asList(getResources().getStringArray(data))) {
            String strObj;
            strObj = strModel;
            DropDownModel model = DropDownModelFactory.create(strModel);

            if (strTrackedDuringId.equals(strObj.split(",")[1])) {
                strTrackedDuring = strObj.split(",")[0];
                dropDown.setText(strObj.split(",")[0]);

            }
            model.setText(strObj.split(",")[0]);
            obj.add(model);
        }
        // Runs after the loop, so a stored id of "0" that matched an entry is still replaced by
        // the first item's text.
        if (strTrackedDuringId.equals("") || strTrackedDuringId.equals("0")) {
            strTrackedDuring = "";
            strTrackedDuringId = "";
            dropDown.setText(obj.get(0).getText());
        }

        dropDown.setItems(this, obj, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                strTrackedDuring = (((String) model.getObject()).split(",")[0]);
                strTrackedDuringId = (((String) model.getObject()).split(",")[1]);

                if (strTrackedDuringId.equals("0")) {
                    strTrackedDuring = "";
                    strTrackedDuringId = "";
                }

                dropDown.setText(model.getText());
            }

        });
    }


    /**
     * A MODEL extra switches to edit mode. TYPE also sets the translated title, and the two
     * patient ids are null when absent, while the tracker ids keep their "" defaults.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                entryModel = (Entry) getIntent().getExtras().getSerializable("MODEL");
                isUpdateProcess = true;
            }
            if (getIntent().getExtras().getString("TYPE") != null) {
                TYPE = getIntent().getExtras().getString("TYPE");
                // Uses mActivity, which onCreate sets before calling this method.
                setActionBarTitle(AppUtils.translateUnitTypeLabel(mActivity, TYPE));
            }


            patientId = getIntent().getExtras().getString("patientId");
            patientUserIdId = getIntent().getExtras().getString("PATIENTUSER_ID");
            // Defaults to false when the extra is missing.
            hasAttachment = getIntent().getBooleanExtra("HAS_ATTACHMENT", false);

            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");

            }

            if (getIntent().getExtras().getString("TRACKABLEID") != null) {
                TRACKABLEID = getIntent().getExtras().getString("TRACKABLEID");
            }

        }
    }


    @Override
    public void onSearchButtonClick(String str) {

    }

    @Override
    public int[] setToolBarIcons() {
        // Slot 0 holds the back icon and slot 3 the save icon; the 0 entries give no drawable id.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_tracker_single_field_patient_ui;
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    /**
     * Runs validation only while no add, update or unit request is pending.
     */
    @Override
    public void onMenuMainButtonClick() {

        if (canSubmit)
            validateField();
    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void onBackButtonCLick() {
        // Closes the screen with whatever result was set earlier, such as RESULT_OK after a
        // successful unit change.
        finish();
    }

    @Override
    public void onBackPressed() {
        if (originalUnit != currentUnit)
            setResult(RESULT_OK);
        super.onBackPressed();
    }
}
