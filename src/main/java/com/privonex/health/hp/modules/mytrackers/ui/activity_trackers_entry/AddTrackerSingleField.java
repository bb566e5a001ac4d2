/*
 * Screen for adding or editing one tracker entry that has a single value field, a date-time, a
 * note and, depending on the tracker type, either a unit drop-down or four menstrual-cycle
 * drop-downs. onCreate runs setUpActionBar, init, setAction and then getExtras. A serialized MODEL
 * extra switches the screen into update mode, and the TYPE string picks the field metadata from
 * the stored tracker JSON, the reference limits and the unit settings. Saving goes through
 * validateField, which checks the date and the value range and then posts either a new entry or an
 * update, with canSubmit blocking repeat taps until a reply arrives. Changing a unit posts the
 * user's full set of unit settings at once and, on success, replaces the reference limits.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry;

import base.BaseActivity;

import network.ApiRequest2;

import aa.DateTimePickerDialog;

import app.config.ServerUrls;

import app.util.AppUtils;

import actionbar.ActionBarView;

import session.SessionHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.d_2;
import androidx.fragment.app.w0_2;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.dropdown.LineDropDownView;
import com.privonex.health.hp.customview.dropdown.LineDropDownClickListener;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.edittext.SquareEditText;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DropDownModelFactory;
import com.privonex.health.hp.modules.consultations.monitoring.ui.ConsultationTextUtils;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all screen state in fields shared by the setup code, the drop-down listeners and the
 * network callbacks, so a callback that runs later reads whatever values these fields hold at that
 * moment.
 */
public class AddTrackerSingleField extends BaseActivity {

    /**
     * Entry passed in under the MODEL extra; it is set only in update mode, where its id, entry
     * response and unit are read, and where it is refreshed from the update reply and handed back
     * to the caller.
     */
    public IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Message shown when the value field cannot be parsed as a float.
     */
    public String errorText = "Error";
    public RelativeLayout relDateTop, relativeLayout26;
    public FloatingEditText editTextDate, editTextFieldOne;
    public SmallTextView textViewUnit;
    public RipplesButton saveButton;
    /**
     * Only TRACKER_ID gets the empty-string initializer; TYPE stays null until getExtras finds a
     * TYPE extra.
     */
    public String TYPE, TRACKER_ID ="";
    public Activity mActivity;
    public View progressViewLayout;
    /**
     * Set by setModelData when a model is passed; it hides the unit drop-down for most unit types,
     * skips the draft handling and sends saving through updateTRackerData instead of sedData.
     */
    public boolean isUpdateProcess = false;
    public SquareEditText editTextNote;
    /**
     * Label of the chosen calories unit, which is sent as the unit of the first field for Calories
     * Burned entries.
     */
    public String strCaloriesBurned;
    public DropDownView dropDownUnit;
    public ArrayList<DropDownModel> dropDownUnits, dropDownCalories;
    /**
     * Cleared when a save request is sent and set again on an error, a false status or an
     * unreadable reply, so a second tap on the save button cannot post the same entry twice while
     * one request is pending.
     */
    public boolean canSubmit=true;
    public LinearLayout dropDownLay;
    public ArrayList<DropDownModel> dropDownTypes, dropDownLevels, dropDownFlows, dropDownPains;
    /**
     * Reference limits are kept as strings and parsed in validateField; they come from the tracker
     * field JSON, or from its refVal object keyed by the unit code when the type has selectable
     * units.
     */
    public String refMin, refMax;
    private LineDropDownView dropDownType, dropDownLevel, dropDownFlow, dropDownPain;
    /**
     * Unit code when the screen opened and the unit last saved on the server. When they differ on
     * leaving, RESULT_OK is set so the caller can react. Both stay zero for types with no unit
     * list.
     */
    private int originalUnit, currentUnit;
    /**
     * First field object of this tracker type in the stored tracker JSON; it holds label, type,
     * unit and reference values, and parseApiResponse reuses it after a unit change to fetch the
     * new limits.
     */
    private JSONObject zeroObject;
    /**
     * Unit codes read from the stored user settings; all seven are sent together whenever any one
     * unit changes, so the units that did not change keep their values on the server.
     */
    private int mWeightUnit, mWaistUnit, mTemperatureUnit, mBloodSugarUnit, mHeightUnit, mCholesterolUnit, mCaloriesBurnedUnit;
    /**
     * Selected codes of the four menstrual-cycle drop-downs, each the part after the comma of the
     * chosen array item; in update mode they start from the saved entry, otherwise from the first
     * item of each list.
     */
    private String strType, strLevel, strFlow, strPain;

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }


    @Override
    public int setActionBarTitle() {
        // Returns 0; the visible title is set through ActionBarView in setUpActionBar.
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_tracker_single_field_ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setUpActionBar();
        // init must run before setAction and getExtras because both use the views it looks up;
        // getExtras comes last so the model data and the type settings overwrite defaults that
        // init sets, such as the current date.
        init();
        setAction();
        getExtras();
        // Focus goes to the value field after getExtras has set its hint and input type.
        editTextFieldOne.requestFocus();
    }

    @Override
    public String getActivityId() {
        return AddTrackerSingleField.class.getSimpleName();
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK when a unit was saved during this visit, even if no entry was saved,
        // so the caller learns that the settings changed.
        if (originalUnit != currentUnit) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * Applies the intent extras in a fixed order: the model first, so isUpdateProcess is already
     * set when the draft check runs; then TYPE, which drives all field setup; then TRACKER_ID.
     * Field setup runs only when the stored tracker JSON has an entry for TYPE, or when TYPE is
     * Calories Burned, whose key is looked up with spaces removed.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if( getIntent().getExtras().getSerializable("MODEL")!= null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
            }

            if (getIntent().getExtras().getString("TYPE") != null) {
                TYPE = getIntent().getExtras().getString("TYPE");
                // New entries start from the draft saved for this type in onDestroy; in update
                // mode the model value written by setModelData is kept.
                if (!isUpdateProcess)
                    editTextFieldOne.setText(SessionHelper.getTrackerDraft(AddTrackerSingleField.this, TYPE));

                try {
                    // Stored tracker metadata keyed by tracker type; if it cannot be parsed, the
                    // outer JSONException catch leaves the value field without hint, input type or
                    // limits.
                    JSONObject j2 = new JSONObject(SessionHelper.getTrackerJson(AddTrackerSingleField.this));

                    // Calories Burned is stored under its name without spaces, so the hasValue
                    // check on the spaced TYPE is skipped for it.
                    if (TYPE.equalsIgnoreCase("Calories Burned") || AppUtils.hasValue(j2, TYPE)) {

                        if (TYPE.equalsIgnoreCase("Calories Burned"))
                            zeroObject = j2.optJSONObject(AppUtils.removeSpaces(TYPE)).optJSONArray("fields").optJSONObject(0);
                        else
                            zeroObject = j2.optJSONObject(TYPE).optJSONArray("fields").optJSONObject(0);
                        // The field label from the metadata becomes the hint; some types below
                        // replace it with a translated name.
                        editTextFieldOne.setHint(zeroObject.optString("label"));

                        /*Use decimal keyboard for decimal type tracker*/
                        if (zeroObject.optString("type").equalsIgnoreCase("Decimal")) {
                            // Decimal fields get a numeric keyboard that allows a decimal point;
                            // every other field type gets plain text input.
                            editTextFieldOne.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        } else {
                            editTextFieldOne.setInputType(InputType.TYPE_CLASS_TEXT);
                        }

                        // Sets default limits from the type's first field; the unit branches below
                        // may overwrite them with limits for the user's unit.
                        setUnitSetting(j2);

                        /*Specific Setting For menstrual cycle*/
                        if (TYPE.equalsIgnoreCase("Menstrual Cycle")) {
                            // Menstrual Cycle hides the unit label and the value row and uses the
                            // four drop-downs instead.
                            textViewUnit.setVisibility(View.GONE);
                            dropDownLay.setVisibility(View.VISIBLE);
                            relativeLayout26.setVisibility(View.GONE);
                            // Each call shows the first item of its list and seeds the matching
                            // str field with that item's code.
                            setTypeDropDown(R.array.DayType, dropDownType, dropDownTypes, "DayType");
                            setTypeDropDown(R.array.BleedingLevel, dropDownLevel, dropDownLevels, "BleedingLevel");
                            setTypeDropDown(R.array.Flow, dropDownFlow, dropDownFlows, "Flow");
                            setTypeDropDown(R.array.PeriodPain, dropDownPain, dropDownPains, "PeriodPain");

                            // When menstrual data update
                            try {
                                // In add mode the model is null, so this line throws and the empty
                                // catch keeps the first-item defaults set just above.
                                JSONObject jdata = new JSONObject(individualTrackerLogModel.getEntrieItemResponse());
                                JSONArray fields = jdata.getJSONObject("data").getJSONArray("fields");
                                if (fields.length() != 0) {
                                    strType = fields.optJSONObject(0).optString("value");
                                    // A stored value of -1 skips setting the label, so the
                                    // drop-down keeps its first-item text while the str field
                                    // holds -1, which a save sends back unchanged.
                                    if (!strType.equals("-1"))
                                        dropDownType.setText(AppUtils.translateDayOrFlow(mActivity, fields.optJSONObject(0).optString("value"), fields.optJSONObject(0).optString("name")));

                                    strLevel = fields.optJSONObject(1).optString("value");
                                    if (!strLevel.equals("-1"))
                                        dropDownLevel.setText(AppUtils.translateDayOrFlow(mActivity, fields.optJSONObject(1).optString("value"), fields.optJSONObject(1).optString("name")));

                                    strFlow = fields.optJSONObject(2).optString("value");
                                    if (!strFlow.equals("-1"))
                                        dropDownFlow.setText(AppUtils.translateDayOrFlow(mActivity, fields.optJSONObject(2).optString("value"), fields.optJSONObject(2).optString("name")));

                                    strPain = fields.optJSONObject(3).optString("value");
                                    if (!strPain.equals("-1"))
                                        dropDownPain.setText(AppUtils.translateDayOrFlow(mActivity, fields.optJSONObject(3).optString("value"), fields.optJSONObject(3).optString("name")));
                                }
                            } catch (Exception e) {

                            }
                        }

                        // These types show a fixed unit label instead of the unit from the field
                        // JSON.
                        if (TYPE.equalsIgnoreCase("Body Fat") || TYPE.equalsIgnoreCase("Water") || TYPE.equalsIgnoreCase("Muscle"))
                            textViewUnit.setText(mActivity.getString(R.string.body_fat_unit));

                        if (TYPE.equalsIgnoreCase("Lean Body Mass"))
                            textViewUnit.setText(mActivity.getString(R.string.kg));

                        // Steps shows its translated name in lower case as the hint and has no
                        // unit label.
                        if (TYPE.equalsIgnoreCase("Steps")) {
                            editTextFieldOne.setHint(AppUtils.translateMetricName(mActivity, TYPE).toLowerCase());
                            textViewUnit.setVisibility(View.GONE);
                        }

                        // Types with selectable units take their limits from refVal keyed by the
                        // user's unit code; with a weight unit code of 2, for example, refMin is
                        // read from refVal."2".refMin.
                        if (TYPE.equalsIgnoreCase("blood sugar")
                                || TYPE.equalsIgnoreCase("height")
                                || TYPE.equalsIgnoreCase("temperature")
                                || TYPE.equalsIgnoreCase("Waist Measurement")
                                || TYPE.equalsIgnoreCase("weight")
                                || TYPE.equalsIgnoreCase("Calories Burned")
                                || TYPE.equalsIgnoreCase("waist")) {

                            /*Binding proper unit either weight, height, waist or temperature unit object*/

                            /*Show spinner for particular type*/
                            dropDownUnit.setVisibility(isUpdateProcess ? View.GONE : View.VISIBLE);
                            // New entries get the unit drop-down; update mode shows the unit as a
                            // fixed label, so the unit of an existing entry is not switched here.
                            textViewUnit.setVisibility(isUpdateProcess ? View.VISIBLE : View.GONE);

                            // Maps each unit type, lower-cased with spaces turned to underscores,
                            // to unit labels keyed by code; "Waist Measurement", for example,
                            // becomes waist_measurement.
                            JSONObject unitJson = new JSONObject(JsonString.unitJson);
                            SessionHelper.getUserSettings(this);
                            JSONObject userSettings = new JSONObject(SessionHelper.getUserSettings(this));

                            String unitString = userSettings.toString();
                            mWeightUnit = userSettings.optInt("weight");
                            mWaistUnit = userSettings.optInt("waist");
                            mTemperatureUnit = userSettings.optInt("temperature");
                            mBloodSugarUnit = userSettings.optInt("bloodsugar");
                            mHeightUnit = userSettings.optInt("height");
                            mCholesterolUnit = userSettings.optInt("cholesterol");
                            mCaloriesBurnedUnit = userSettings.optInt("calorieUnit");

                            // Stays 0 for blood sugar and calories, so no unit list is built below
                            // for them; the other unit types set their array and record the
                            // starting unit in both currentUnit and originalUnit.
                            int arySetId = 0;

                            // Blood sugar fills only its limits and the fixed unit label.
                            if (TYPE.equalsIgnoreCase("blood sugar")) {
                                refMax = zeroObject.optJSONObject("refVal").optJSONObject(mBloodSugarUnit + "").optString("refMax");
                                refMin = zeroObject.optJSONObject("refVal").optJSONObject(mBloodSugarUnit + "").optString("refMin");
                                textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mBloodSugarUnit + ""));
                            } else if (TYPE.equalsIgnoreCase("temperature")) {
                                refMax = zeroObject.optJSONObject("refVal").optJSONObject(mTemperatureUnit + "").optString("refMax");
                                refMin = zeroObject.optJSONObject("refVal").optJSONObject(mTemperatureUnit + "").optString("refMin");
                                dropDownUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mTemperatureUnit + ""));
                                textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mTemperatureUnit + ""));
                                arySetId = R.array.dropDownTemperatureUnit;
                                currentUnit = mTemperatureUnit;
                                originalUnit = mTemperatureUnit;
                            } else if (TYPE.equalsIgnoreCase("Waist Measurement")) {
                                refMax = zeroObject.optJSONObject("refVal").optJSONObject(mWaistUnit + "").optString("refMax");
                                refMin = zeroObject.optJSONObject("refVal").optJSONObject(mWaistUnit + "").optString("refMin");
                                dropDownUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mWaistUnit + ""));
                                textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mWaistUnit + ""));
                                arySetId = R.array.dropDownWaistUnit;
                                currentUnit = mWaistUnit;
                                originalUnit = mWaistUnit;
                            } else if (TYPE.equalsIgnoreCase("weight")) {
                                refMax = zeroObject.optJSONObject("refVal").optJSONObject(mWeightUnit + "").optString("refMax");
                                refMin = zeroObject.optJSONObject("refVal").optJSONObject(mWeightUnit + "").optString("refMin");
                                dropDownUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mWeightUnit + ""));
                                textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mWeightUnit + ""));
                                arySetId = R.array.dropDownWeightUnit;
                                currentUnit = mWeightUnit;
                                originalUnit = mWeightUnit;
                            } else if (TYPE.equalsIgnoreCase("height")) {
                                refMax = zeroObject.optJSONObject("refVal").optJSONObject(mHeightUnit + "").optString("refMax");
                                refMin = zeroObject.optJSONObject("refVal").optJSONObject(mHeightUnit + "").optString("refMin");
                                dropDownUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mHeightUnit + ""));
                                textViewUnit.setText(unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(mHeightUnit + ""));
                                arySetId = R.array.dropDownHeightUnit;
                                currentUnit = mHeightUnit;
                                originalUnit = mHeightUnit;

                            } else if (TYPE.equalsIgnoreCase("Calories Burned")) {
                                // Calories Burned shows the drop-down even in update mode,
                                // overriding the visibility set above.
                                dropDownUnit.setVisibility(View.VISIBLE);
                                textViewUnit.setVisibility(View.GONE);
                                editTextFieldOne.setHint(AppUtils.translateMetricName(mActivity, TYPE).toLowerCase());
                                setCaloriesBurnedDropDown(R.array.calories_burned_unit, dropDownUnit, dropDownCalories, userSettings);
                                try {
                                    // In add mode the model is null and the empty catch skips this
                                    // block, leaving the unit chosen from the user settings.
                                    if (!individualTrackerLogModel.getEntrieItemResponse().isEmpty()) {

                                        JSONObject jdata = new JSONObject(individualTrackerLogModel.getEntrieItemResponse());
                                        JSONArray fields = jdata.getJSONObject("data").getJSONArray("fields");

                                        if (fields.length() == 2) {
                                            editTextFieldOne.setText(fields.optJSONObject(0).optString("value"));
                                        } else {
                                            editTextFieldOne.setText(fields.optJSONObject(0).optString("value"));

                                        }
                                        // The saved entry's unit replaces the label chosen from
                                        // the user settings, and strCaloriesBurned takes the
                                        // field's own unit, so saving without a change keeps it.
                                        dropDownUnit.setText(individualTrackerLogModel.getDataUnit());
                                        strCaloriesBurned = fields.optJSONObject(0).optString("unit");
                                    }
                                } catch (Exception e) {

                                }
                            }


                            // Each array item has the form label=code; the whole item is kept as
                            // the object and the part before = is shown, so an item "x=2" shows x
                            // and selects code 2.
                            if (arySetId != 0) {
                                ArrayList<DropDownModel> units = new ArrayList<>();

                                for (String aReqInfo : getResources().getStringArray(arySetId)) {
                                    DropDownModel catModel = new DropDownModel();
                                    catModel.setObject(aReqInfo);
                                    catModel.setText(aReqInfo.split("=")[0]);
                                    units.add(catModel);
                                }

                                dropDownUnit.setItems(this, units, new DropDownView.OnItemSelectedListener() {
                                    @Override
                                    public void OnItemSelected(DropDownModel item) {
                                        int newUnit = 0;

                                        try {
                                            // A non-numeric code leaves newUnit at 0, which the
                                            // check below ignores.
                                            newUnit = Integer.parseInt(((String) item.getObject()).split("=")[1]);

                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }

                                        // Only a real change is sent. The drop-down and save
                                        // button stay disabled until the unit request returns, and
                                        // the old label is passed so it can be restored if the
                                        // change is not saved.
                                        if (newUnit != 0 && newUnit != currentUnit) {
                                            dropDownUnit.setEnabled(false);
                                            saveButton.setEnabled(false);
                                            setUnitSettingsUsingToken(dropDownUnit.getText(), newUnit, TYPE);
                                            // The new label shows straight away, before the server
                                            // confirms the change.
                                            dropDownUnit.setText(((String) item.getObject()).split("=")[0]);
                                        }
                                    }
                                });
                            }
                            if (TYPE.equalsIgnoreCase("Respiratory Rates")) {
                                editTextFieldOne.setHint("");
                                editTextFieldOne.setHint(AppUtils.translateMetricName(getApplicationContext(), TYPE));
                            }
                        } else {
                            // Types without selectable units take the unit label and limits
                            // straight from the field object.
                            textViewUnit.setText(zeroObject.optString("unit"));
                            refMax = zeroObject.optString("refMax");
                            refMin = zeroObject.optString("refMin");
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Sent as trackableId by both save requests.
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
        }
    }

    /**
     * Looks up the views and fills the date with the current time in the dd/MMM/yyyy hh:mm a
     * pattern; setModelData replaces it in update mode.
     */
    public void init() {
        relDateTop = findViewById(R.id.relDateTop);
        editTextDate = findViewById(R.id.editTextDate);
        saveButton = findViewById(R.id.saveButton);
        editTextFieldOne = findViewById(R.id.editTextFieldOne);
        textViewUnit = findViewById(R.id.textViewUnit);
        editTextNote = findViewById(R.id.editTextNotes);
        editTextDate.setText(AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(), "dd/MMM/yyyy hh:mm a", null));

        dropDownUnit = findViewById(R.id.dropDownUnit);
        relativeLayout26 = findViewById(R.id.relativeLayout26);
        dropDownLay = findViewById(R.id.dropDownLay);
        dropDownType = findViewById(R.id.dropDownType);
        dropDownLevel = findViewById(R.id.dropDownLevel);
        dropDownFlow = findViewById(R.id.dropDownFlow);
        dropDownPain = findViewById(R.id.dropDownPain);
        // 0 means no unit saved yet; the unit types set the real code in getExtras.
        currentUnit = 0;


    }

    private void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(AddTrackerSingleField.this, new DateTimePickerDialog.DateTimePickerListener() {
                    @Override
                    public void saveClicked(String value, String millis) {
                        // validateField and both save methods read this field back with the
                        // dd/MMM/yyyy hh:mm a pattern.
                        String time = AppUtils.reformatDate(millis, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm");
                        editTextDate.setText(time);
                    }
                });
                d_2.d(0, dateTimePickerDialog.getWindow(), dateTimePickerDialog);
            }
        });
        saveButton.setOnClickListener(new RipplesButton.ClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while a save request is pending.
                if (canSubmit)
                    validateField();
            }
        });
    }

    /**
     * Builds the toolbar and keeps its progress view, which every request on this screen passes to
     * ApiRequest2.
     */
    private void setUpActionBar() {
        ActionBarView toolBarHelper = new ActionBarView(this);
        toolBarHelper.setIcons(R.drawable.logo_back, 0, 0, 0);
        toolBarHelper.setTitle(R.string.add_tracker_activity_title);
        progressViewLayout = toolBarHelper.progressView;
        toolBarHelper.setActionBarListener(new ActionBarView.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {
                // Same unit-change result as onBackPressed, so leaving by either back control
                // reports a saved unit.
                if (originalUnit != currentUnit) {
                    setResult(RESULT_OK);
                }
                finish();
            }

            @Override
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {
                // The toolbar menu item starts the same validation and save as the save button.
                validateField();
            }
        });
        toolBarHelper.searchListener = new ActionBarView.SearchListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Keeps the unsaved value per tracker type for the next new entry, while update mode never
        // touches the draft. A successful add clears the field first, so the draft saved then is
        // empty.
        if (!isUpdateProcess)
            SessionHelper.saveTrackerDraft(editTextFieldOne.getText().toString(), this, TYPE);
    }

    /**
     * Checks in order: date present, date not in the future, value present, value numeric, value
     * within refMin to refMax; only the first failure is shown. With refMin "30" and refMax "300",
     * for example, an input of 25 shows the too-low message and 120 is sent.
     */
    public void validateField() {
        AppUtils.hideKeyboard(this);

        if (w0_2.d(editTextDate) == 0) {
            editTextDate.showError(getResources().getString(R.string.error_text_date_missing));
        } else if (AppUtils.isFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.showError(getResources().getString(R.string.error_text_future_date));
        } else if (w0_2.d(editTextFieldOne) == 0) {
            editTextFieldOne.showError(getResources().getString(R.string.error_mandatory_field_missing));
        } else {
            float val;
            try {
                val = Float.parseFloat(editTextFieldOne.getText().toString());
            } catch (NumberFormatException e) {
                editTextFieldOne.showError(errorText);
                return;
            }
            // Limits are inclusive, so a value equal to refMin or refMax passes.
            if (val < Float.parseFloat(refMin)) {
                editTextFieldOne.showError(TYPE + " " + getResources().getString(R.string.error_value_less));
            } else if (val > Float.parseFloat(refMax)) {
                editTextFieldOne.showError(TYPE + " " + getResources().getString(R.string.error_value_greater));
            } else {
                // Cleared before the request so further taps are ignored until a reply resets it.
                canSubmit = false;
                if (isUpdateProcess)
                    updateTRackerData();
                else
                    sedData();

            }
        }
    }

    /**
     * Builds a drop-down from a string array whose items have the form label,code. It shows the
     * first item and stores its code under the key given in values; choosing another item updates
     * both the code and the shown text. The code is read from the model's object split at the
     * comma.
     */
    private void setTypeDropDown(int arrayResId, LineDropDownView pDropDown,
                                 ArrayList<DropDownModel> dropDownModels, String values) {
        ArrayList<DropDownModel> items = new ArrayList<>();
        for (String item : getResources().getStringArray(arrayResId)) {
            DropDownModel model = DropDownModelFactory.create(item);
            model.setText(item.split(",")[0]);
            items.add(model);
        }

        // Reads the first item before the size check below, so the array must not be empty.
        pDropDown.setText(items.get(0).getText());
        setSelectedValue(values, ((String) items.get(0).getObject()).split(",")[1]);
        LineDropDownView.SelectionListener reasonSelectionListener = new LineDropDownView.SelectionListener() {
            @Override
            public void OnItemSelected(DropDownModel item) {
                setSelectedValue(values, ((String) item.getObject()).split(",")[1]);
                pDropDown.setText(item.getText());
            }
        };
        if (items.size() > 0) {
            pDropDown.clickView.setOnClickListener(new LineDropDownClickListener(pDropDown, this, items, reasonSelectionListener));
        }
    }

    /**
     * Routes a code to one of the four menstrual fields by key, ignoring case; an unknown key
     * changes nothing.
     */
    private void setSelectedValue(String key, String value) {
        if (key.equalsIgnoreCase("DayType"))
            strType = value;

        if (key.equalsIgnoreCase("BleedingLevel"))
            strLevel = value;

        if (key.equalsIgnoreCase("Flow"))
            strFlow = value;

        if (key.equalsIgnoreCase("PeriodPain"))
            strPain = value;

    }

    /**
     * Fills a fresh copy of the send template for this type, adds the note and posts it as a new
     * entry with the tracker id, the date in millis, the token and the time zone. trackerId is
     * sent as -1 and attachmentId as empty. The template key is TYPE itself, or TYPE without
     * spaces for Calories Burned and the fixed-unit types.
     */
    public void sedData() {
        try {
            String INPUT = TYPE;
            JSONObject j1;

            // Parsed from the constant on every call, so values from an earlier attempt never
            // carry over.
            JSONObject j2 = new JSONObject(JsonString.sendJson);

            if (TYPE.equalsIgnoreCase("Menstrual Cycle")) {
                j1 = j2.optJSONObject(TYPE);
                j1.optJSONArray("fields").getJSONObject(0).put("value", strType);
                j1.optJSONArray("fields").getJSONObject(1).put("value", strLevel);
                j1.optJSONArray("fields").getJSONObject(2).put("value", strFlow);
                j1.optJSONArray("fields").getJSONObject(3).put("value", strPain);
            } else if (TYPE.equalsIgnoreCase("Calories Burned")) {
                INPUT = AppUtils.removeSpaces(TYPE);
                j2.optJSONObject(INPUT).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
                j2.optJSONObject(INPUT).optJSONArray("fields").getJSONObject(0).put("unit", strCaloriesBurned);
            } else if (TYPE.equalsIgnoreCase("Body Fat") || TYPE.equalsIgnoreCase("Water") || TYPE.equalsIgnoreCase("77") || TYPE.equalsIgnoreCase("Lean Body Mass")) {
                INPUT = AppUtils.removeSpaces(TYPE);
                j2.optJSONObject(INPUT).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
            } else {
                try {
                    j2 = new JSONObject(JsonString.sendJson);
                    j2.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // INPUT must name the same template object that was filled above, because only that
            // object is sent as data.
            j2.optJSONObject(INPUT).put("note", editTextNote.getText().toString());
            ApiRequest2 apiRequest = new ApiRequest2(this, ServerUrls.monitorAddTrackerEntryUrl, progressViewLayout);
            String paramJsonObjectKey[] = new String[]{
                    "trackerId",
                    "trackableId",
                    "data",
                    "attachmentId",
                    "date",
                    "token",
                    "timezoneOffset",
                    "tz"
            };
            // Values line up with the keys above by position.
            String paramJsonObjectValue[] = new String[]{
                    "-1",
                    TRACKER_ID,
                    j2.optJSONObject(INPUT).toString(),
                    "",
                    AppUtils.dateToMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                    SessionHelper.getToken(this),
                    AppUtils.getUtcOffsetLabel(),
                    AppUtils.getTimezoneId()
            };
            apiRequest.sendRequest(paramJsonObjectKey, paramJsonObjectValue, 1, new ApiRequest2.ApiResponseListener() {
                @Override
                public void responseFromCache(String response) {

                }

                @Override
                public void responseFromLive(String response) {
                    parseApiResponse(response);
                }

                @Override
                public void responseFromLiveError(String response) {
                    canSubmit = true;
                }

                private void parseApiResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        if (jsonObject.has("status")) {
                            if (jsonObject.optBoolean("status")) {
                                // Clears the field before finishing, so onDestroy stores an empty
                                // draft for this type.
                                editTextFieldOne.setText("");
                                setResult(RESULT_OK, new Intent());
                                finish();
                            } else {
                                // A false status re-enables saving so the user can retry.
                                canSubmit = true;
                            }
                        }
                    } catch (Exception e) {
                        canSubmit = true;
                    }
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void onBackButtonCLick() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }


    /**
     * Builds the data object the same way as sedData but posts to the update URL, naming the entry
     * by the model's id and sending updateAttachmentid as 0. The reply goes to
     * setUpdatedResponseInModel.
     */
    public void updateTRackerData() {
        try {
            String INPUT = TYPE;
            JSONObject j1;

            JSONObject j2 = new JSONObject(JsonString.sendJson);

            if (TYPE.equalsIgnoreCase("Menstrual Cycle")) {
                j1 = j2.optJSONObject(TYPE);
                j1.optJSONArray("fields").getJSONObject(0).put("value", strType);
                j1.optJSONArray("fields").getJSONObject(1).put("value", strLevel);
                j1.optJSONArray("fields").getJSONObject(2).put("value", strFlow);
                j1.optJSONArray("fields").getJSONObject(3).put("value", strPain);
            } else if (TYPE.equalsIgnoreCase("Calories Burned")) {
                INPUT = AppUtils.removeSpaces(TYPE);
                j2.optJSONObject(INPUT).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
                j2.optJSONObject(INPUT).optJSONArray("fields").getJSONObject(0).put("unit", strCaloriesBurned);
            } else if (TYPE.equalsIgnoreCase("Body Fat") || TYPE.equalsIgnoreCase("Water") || TYPE.equalsIgnoreCase("77") || TYPE.equalsIgnoreCase("Lean Body Mass")) {
                INPUT = AppUtils.removeSpaces(TYPE);
                j2.optJSONObject(INPUT).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
            } else {
                try {
                    j2.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            j2.optJSONObject(INPUT).put("note", editTextNote.getText().toString());
            ApiRequest2 apiRequest = new ApiRequest2(this, ServerUrls.monitorUpdateTrackerEntryUrl, progressViewLayout);
            String paramJsonObjectKey[] = new String[]{
                    "trackerEntryId",
                    "trackableId",
                    "data",
                    "updateAttachmentid",
                    "date",
                    "token",
                    "timezoneOffset",
                    "tz"
            };
            // Relies on individualTrackerLogModel, which is set only in update mode, the only path
            // that calls this method.
            String paramJsonObjectValue[] = new String[]{
                    individualTrackerLogModel.getId(),
                    TRACKER_ID,
                    j2.optJSONObject(INPUT).toString(),
                    "0",
                    AppUtils.dateToMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                    SessionHelper.getToken(this),
                    AppUtils.getUtcOffsetLabel(),
                    AppUtils.getTimezoneId()
            };
            apiRequest.sendRequest(paramJsonObjectKey, paramJsonObjectValue, 1, new ApiRequest2.ApiResponseListener() {
                @Override
                public void responseFromCache(String response) {

                }

                @Override
                public void responseFromLive(String response) {
                    parseApiResponse(response);
                }

                @Override
                public void responseFromLiveError(String response) {
                    canSubmit = true;
                }

                private void parseApiResponse(String response) {
                    // Success and failure handling for the update lives in
                    // setUpdatedResponseInModel.
                    setUpdatedResponseInModel(response);
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads default limits from the first field of the type's object, found by TYPE with spaces
     * removed; if the object is missing, the empty catch keeps the previous limits.
     */
    public void setUnitSetting(JSONObject response) {
        try {
            JSONObject jObject = response.optJSONObject(AppUtils.removeSpaces(TYPE)).optJSONArray("fields").optJSONObject(0);
            refMin = jObject.optString("refMin");
            refMax = jObject.optString("refMax");
        } catch (Exception e) {

        }
    }

    /**
     * Lists calorie units from label=code items and preselects the one whose code matches
     * calorieUnit in the user settings, falling back to the first item. With calorieUnit 2 and an
     * item "x=2", for example, the label becomes x. The label is also stored in strCaloriesBurned.
     */
    private void setCaloriesBurnedDropDown(int arrayResId, final DropDownView dropDown,
                                           ArrayList<DropDownModel> dropDownModels, final JSONObject userSetting) {
        mCaloriesBurnedUnit = userSetting.optInt("calorieUnit");
        ArrayList<DropDownModel> items = new ArrayList<>();
        String label = "";
        for (String item : getResources().getStringArray(arrayResId)) {
            DropDownModel model = DropDownModelFactory.create(item);
            model.setText(item.split("=")[0]);

            try {
                // Non-numeric codes are ignored here and cannot be preselected.
                if (mCaloriesBurnedUnit == Integer.parseInt(item.split("=")[1])) {
                    label = item.split("=")[0];
                }
            } catch (NumberFormatException e) {

            }
            items.add(model);
        }
        if (label.equals("")) {
            label = items.get(0).getText();
        }
        dropDown.setText(label);
        strCaloriesBurned = label;

        dropDown.setItems(this, items, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel item) {
                int newUnit = 0;
                // The chosen label is stored before the server call, so a later save sends it as
                // the unit whether or not the unit change succeeds.
                strCaloriesBurned = ((String) item.getObject()).split("=")[0];
                dropDown.setText(item.getText());
                try {
                    newUnit = Integer.parseInt(((String) item.getObject()).split("=")[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // currentUnit stays 0 for this type until a change is saved, so the first pick
                // with a nonzero code sends a unit request.
                if (newUnit != 0 && newUnit != currentUnit) {
                    // Set before the request so the new code goes into the caloriesburned
                    // parameter.
                    mCaloriesBurnedUnit = newUnit;
                    dropDownUnit.setEnabled(false);
                    setUnitSettingsUsingToken(dropDownUnit.getText(), newUnit, TYPE);
                    dropDownUnit.setText(AppUtils.translateMetricName(mActivity, ((String) item.getObject()).split("=")[0]));
                }
            }
        });
    }

    /**
     * Posts all unit codes at once with the changed one replaced, then re-enables the drop-down
     * and save button on either outcome. code is the label shown before the change and is put back
     * when the new unit is not saved.
     */
    private void setUnitSettingsUsingToken(final String code, final int unit, final String type) {


        String url = ServerUrls.setUnitSettingsUrlAlt;


        ApiRequest2 apiRequest = new ApiRequest2(AddTrackerSingleField.this, url, progressViewLayout);
        String paramJsonObjectKey[] = new String[]{
                "height",
                "weight",
                "waist",
                "temperature",
                "bloodsugar",
                "cholesterol",
                "timezoneOffset",
                "deviceType",
                "token",
                "caloriesburned"
        };
        // Each value is the stored code for the key at the same position; deviceType is sent as 1.
        String paramJsonObjectValue[] = new String[]{
                "" + mHeightUnit,
                "" + mWeightUnit,
                "" + mWaistUnit,
                "" + mTemperatureUnit,
                "" + mBloodSugarUnit,
                "" + mCholesterolUnit,
                AppUtils.getUtcOffsetLabel(),
                "1",
                SessionHelper.getToken(AddTrackerSingleField.this),
                mCaloriesBurnedUnit + ""
        };
        // Only four types patch their slot here; blood sugar and calories keep their stored code,
        // and calories already holds the new code from setCaloriesBurnedDropDown.
        if (type.equalsIgnoreCase("height")) {
            paramJsonObjectValue[0] = ConsultationTextUtils.concat(unit, "");
        } else if (type.equalsIgnoreCase("weight")) {
            paramJsonObjectValue[1] = ConsultationTextUtils.concat(unit, "");
        } else if (type.equalsIgnoreCase("Waist Measurement")) {
            paramJsonObjectValue[2] = ConsultationTextUtils.concat(unit, "");
        } else if (type.equalsIgnoreCase("temperature")) {
            paramJsonObjectValue[3] = ConsultationTextUtils.concat(unit, "");
        }

        apiRequest.sendRequest(paramJsonObjectKey, paramJsonObjectValue, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {
                // Updates currentUnit on success, which decides whether the label is put back just
                // below.
                parseApiResponse(response, unit, type);
                // A reply that did not save the unit puts the previous label back, as an error does.
                if (currentUnit != unit)
                    dropDownUnit.setText(code);
                saveButton.setEnabled(true);
                dropDownUnit.setEnabled(true);
            }

            @Override
            public void responseFromLiveError(String response) {
                saveButton.setEnabled(true);
                dropDownUnit.setEnabled(true);
                // On a failed request the label always goes back to the previous unit.
                dropDownUnit.setText(code);
            }
        });

    }

    /**
     * On a true status, stores the returned user settings, updates the matching unit field, sets
     * currentUnit and reloads the limits from refVal for that code; switching weight to code 2,
     * for example, reads refVal."2". An exception, such as a missing userSettings object, leaves
     * currentUnit unchanged, so the caller puts back the old label.
     */
    private void parseApiResponse(String response, int unit, String type) {

        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    SessionHelper.saveUserSettings(jsonObject.optJSONObject("userSettings").toString(), AddTrackerSingleField.this);
                    if (type.equalsIgnoreCase("height")) {
                        mHeightUnit = unit;
                    } else if (type.equalsIgnoreCase("weight")) {
                        mWeightUnit = unit;
                    } else if (type.equalsIgnoreCase("Waist Measurement")) {
                        mWaistUnit = unit;
                    } else if (type.equalsIgnoreCase("temperature")) {
                        mTemperatureUnit = unit;
                    }

                    // Must be set before responseFromLive compares currentUnit with the requested
                    // unit.
                    currentUnit = unit;
                    AppUtils.showToast(AddTrackerSingleField.this, getResources().getString(R.string.settings_unit_settings_saved), Toast.LENGTH_SHORT);
                    // Limits follow the newly saved unit, so later validation checks the value in
                    // that unit.
                    refMax = zeroObject.optJSONObject("refVal").optJSONObject("" + currentUnit).optString("refMax");
                    refMin = zeroObject.optJSONObject("refVal").optJSONObject("" + currentUnit).optString("refMin");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Switches to update mode and shows the saved value, date and note; the date joins two
     * formatted parts so it matches the dd/MMM/yyyy hh:mm a pattern used when saving.
     */
    private void setModelData(IndividualTrackerLogModel logModel) {
        isUpdateProcess = true;
        editTextFieldOne.setText(logModel.getData());
        editTextDate.setText(AppUtils.formatTimestamp(logModel.getRecordedDate(), "dd/MMM/yyyy", null) + " " + AppUtils.formatTimestamp(logModel.getRecordedTime(), "hh:mm a", null));
        editTextNote.setText(logModel.getDataNoteCommentFromDr());
    }

    /**
     * On success, copies the date, time, note and first field value from the reply's entry into
     * the model when each is present, then returns the model under MODEL with RESULT_OK and
     * closes. A false status or a parse error re-enables saving.
     */
    private void setUpdatedResponseInModel(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    // Cleared before finishing; in update mode onDestroy does not store a draft.
                    editTextFieldOne.setText("");
                    if (AppUtils.hasValue(jsonObject, "entry")) {
                        JSONObject data = jsonObject.optJSONObject("entry");
                        if (AppUtils.hasValue(data, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(data.optString("recordedDate"));
                        }
                        if (AppUtils.hasValue(data, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(data.optString("recordedTime"));
                        }
                        if (AppUtils.hasValue(data, "data")) {
                            JSONObject entryData = data.optJSONObject("data");
                            if (AppUtils.hasValue(entryData, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(entryData.optString("note"));
                            }
                            if (AppUtils.hasValue(entryData, "fields")) {

                                JSONArray fields = entryData.optJSONArray("fields");
                                // Only the first field's value is copied, matching the single
                                // value this screen edits.
                                if (fields.length() != 0) {
                                    JSONObject field = fields.getJSONObject(0);
                                    if (AppUtils.hasValue(field, "value")) {
                                        individualTrackerLogModel.setData(field.optString("value"));
                                    }
                                }
                            }
                        }
                    }


                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, returnIntent);
                    finish();

                } else {
                    canSubmit = true;
                }
            }

        } catch (Exception e) {
            canSubmit = true;
        }
    }
}
