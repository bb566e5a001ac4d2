/*
 * Records one metabolic reading for a patient, either as a new entry or as an edit of an existing
 * entry passed in as a serialized Entry. onCreate finds the views, parses the JSON templates and
 * takes the tracker type and ids from the intent. It then builds a date field, an optional radio
 * group, and one numeric row for each item of a string-array resource chosen by type. Rows with
 * switchable units share one unit choice, and setting a unit reloads per-field absolute bounds
 * from the trackers JSON stored in the session. On save, validateField checks the date, the rows
 * and any pending uploads, then sendData or updateTrackerData copies the inputs into the sendJson
 * template and posts it through TrackerService, finishing with RESULT_OK when the server reports
 * success.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import base.BaseActivity;

import aa.DateTimePickerDialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.dropdown.DropDownDialog;
import com.privonex.health.hp.customview.edittext.SquareEditTextExt;
import com.privonex.health.hp.customview.edittext.kt.LineEditTextExtMaterial;
import com.privonex.health.hp.customview.imageview.ImageViewBase;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DropDownModelFactory;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.ViewInflater;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.AddTrackerConstant;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerConstants;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableMinandMax;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import session.SessionHelper;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsEvents;
import analytics.AnalyticsTracker;

import app.config.ServerUrls;

/**
 * Most fields are set during onCreate and then read by click listeners, dialog callbacks and
 * service listeners; sendJson, the row lists and the bounds list are changed in place rather than
 * replaced.
 */
public class AddMetabolicTrackersActivity extends BaseActivity implements TrackerConstants,AddTrackerConstant{

    /**
     * In edit mode setModelData fills it with the saved attachments; files picked in it arrive
     * through onActivityResult, and its image list feeds the attachment id parameter on submit.
     */
    public CentralFileUploadView fileUploadView;
    private LineEditTextExtMaterial editTextDate;
    private SquareEditTextExt editTextNotes;
    private LinearLayout layRadioButton,mainRadio;
    private TextViewBase textRadioTitle;
    private String[] radioArray;
    private  LinearLayout layFields;

    private Boolean hasAttachment;
    private ArrayList<AttachImageModel> attachImageModels;
    private String ERR_UPLOAD_INCOMPLETE;
    /**
     * Holds unit labels for multi-unit rows only; a unit pick rewrites every label in this list,
     * so those rows show one shared unit.
     */
    private ArrayList<TextViewBase> arryTextUnit;
    /**
     * Holds one input per item of the type's units array, in resource order; setEditValue and
     * dataSend address rows by this index (0 and 1 for rate, 0 to 2 for consumption).
     */
    private ArrayList<LineEditTextExtMaterial> arryEditTextFieldOne;
    /**
     * Unit choices for the dialog; the code reads each item's object as a comma string whose
     * second field is the numeric unit id.
     */
    public ArrayList<DropDownModel> dropDownUnits;
    private boolean isUnitMulti = false;

    public boolean addMissedEntry = false;
    private String missedEntryId = "";
    /**
     * onClickingSaveButton checks this submit gate; validateField clears it just before a request
     * starts.
     */
    private boolean canSubmit = true;
    /**
     * Becomes true once setModelData finds a MODEL extra; it makes submit use updateTrackerData
     * instead of sendData and makes setMetabolicValue call setEditValue.
     */
    public boolean isUpdateProcess = false;

    private String MONITORING_PACKAGE_ID = "";
    /**
     * Request template keyed by tracker name; dataSend writes values into it in place, so a
     * retried submit overwrites the previous attempt's values.
     */
    private JSONObject sendJson = null ;
    /**
     * unitJson maps a type key such as metabolic_rate to unit-id strings and their names;
     * setMinMaxValidation rebuilds trackersList and zeroObject on each run.
     */
    public JSONObject trackersList,zeroObject,unitJson=null;
    /**
     * A strUnitID that is empty or "0" means no unit has been chosen yet, so setMetabolicValue
     * takes the first dropdown unit.
     */
    private String strUnit = "",strUnitID = "0";
    public int takenFrom = 1;
    /**
     * Holds the selected TrackedDuring code as a string, counted from 1, so "1" preselects radio
     * index 0.
     */
    private String strLocation = "1";

    public Entry entryModel;
    public BaseActivity mActivity;
    private boolean HAS_ATTACHMENT;
    /**
     * Holds FIELD_TYPE with its spaces removed, e.g. "Metabolic Rate" becomes "MetabolicRate"; it
     * is the key into both sendJson and the session trackers JSON.
     */
    private String trackerJson;
    /**
     * Absolute bounds for each field label under the current unit; the list stays null until
     * setMinMaxValidation first runs.
     */
    public ArrayList<TrackableMinandMax> trackableMinandMaxArrayList;



    /**
     * Order matters: init must find the views that setAction and setValue use, and getExtras must
     * set TYPE before setValue picks arrays by it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        init();
        getExtras();
        setAction();
        setValue();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_metabolic_tracker_ui;
    }

    @Override
    public String getActivityId() {
        return "AddTrackerEntry";
    }

    /**
     * Runs before getExtras, so it sets up only state that does not depend on the tracker type.
     */
    public void init(){

        attachImageModels = new ArrayList<>();
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);

        editTextDate = (LineEditTextExtMaterial) findViewById(R.id.editTextDate);
        editTextNotes = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        layRadioButton = (LinearLayout) findViewById(R.id.layRadioButton);
        mainRadio = (LinearLayout) findViewById(R.id.mainRadio);
        textRadioTitle = (TextViewBase) findViewById(R.id.textRadioTitle);
        layFields = (LinearLayout) findViewById(R.id.layFields);

        attachImageModels = new ArrayList<>();
        // Defaults the date to now, in the display pattern that validateField and both submit
        // methods parse back.
        editTextDate.setText(AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(), "dd/MMM/yyyy hh:mm a", null));
        try {
            // A parse error goes to the empty catch, which leaves the failing template, and any
            // template after it, null.
            sendJson = new JSONObject(JsonString.sendJson);
            unitJson = new JSONObject(JsonString.unitJson);
        }catch (Exception e){

        }
    }

    /**
     * TYPE is the raw type extra and selects the resource arrays, the radio setup and the unitJson
     * key; FIELD_TYPE is the same text with "RQ" spelled out, and feeds getUnit and trackerJson.
     */
    public String TYPE = "";
    public String FIELD_TYPE = "";
    private String TRACKER_ID="";
    /**
     * With no extras at all, TYPE stays "" and every id stays empty, so getUnit and setUnitsArray
     * later return 0.
     */
    public void getExtras(){
        if (getIntent().getExtras()!=null){

            if (getIntent().getExtras().getString("TYPE")!=null){
                TYPE = getIntent().getExtras().getString("TYPE");

                FIELD_TYPE = TYPE;
                // "RQ" is the only abbreviation expanded, and the comparison ignores case.
                if(TYPE.equalsIgnoreCase("RQ")){
                    FIELD_TYPE = "Respiratory Quotient";
                }
                trackerJson = FIELD_TYPE.replace(" ","");

                setActionBarTitle(AppUtils.translateMetricName(mActivity,TYPE));
            }

            // patientId is sent only by updateTrackerData, while both submit paths send
            // patientUserIdId.
            patientId           = getIntent().getExtras().getString("patientId");
            patientUserIdId     = getIntent().getExtras().getString("PATIENTUSER_ID");
            hasAttachment     = getIntent().getBooleanExtra("HAS_ATTACHMENT",false);
            if (getIntent().getExtras().getString("TRACKER_ID")!=null){
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            if (getIntent().getExtras().getString("TRACKABLEID")!=null){
                TRACKABLEID = getIntent().getExtras().getString("TRACKABLEID");
            }
        }
    }


    /**
     * Reads extras without a null check. A MODEL extra switches to edit mode and prefills the
     * notes, date and attachments; the numeric fields are filled later by setEditValue, once the
     * rows exist.
     */
    private void setModelData(){
        if(getIntent().getExtras().getSerializable("MODEL")!=null){
            isUpdateProcess = true;
            entryModel = (Entry) getIntent().getExtras().getSerializable("MODEL");
            PersonalHealthRecordItemEntry itemEntry = entryModel.getPersonalHealthRecordItemEntry();
            if(itemEntry.getData()!=null)
                editTextNotes.setText(itemEntry.getData().getNote());
            // formatTimestamp supplies only the day part here; the time text comes from
            // getRecordedTimeTimezone and is appended after a space.
            editTextDate.setText(AppUtils.formatTimestamp(itemEntry.getRecordedDate(), "dd/MMM/yyyy", null) + " " + itemEntry.getRecordedTimeTimezone());

            // The base URL carries the session token and the entry id and ends with an empty
            // attachmentId parameter; each attachment is passed with it to
            // ViewInflater.applyAttachmentUrl.
            String BASE_URL = ServerUrls.phrItemEntryAttachmentUrl+"&token="+ SessionHelper.getToken(this)
                    +"&phrItemEntryId="+itemEntry.getId()+"&attachmentId=";
            // Attachments go to the upload view only when the list is non-empty; otherwise the
            // view keeps its initial state.
            if(itemEntry.getAttachments()!=null && !itemEntry.getAttachments().isEmpty()){
                for(AttachmentModel attachmentsListItem : itemEntry.getAttachments()){
                    AttachImageModel model = new AttachImageModel();
                    ViewInflater.applyAttachmentUrl(AttachImageBuilder.build(attachmentsListItem,model, "ON_ATTACHMENTS",false,itemEntry),
                            BASE_URL,attachmentsListItem,model);

                    attachImageModels.add(model);
                }
                fileUploadView.setAttachments(attachImageModels);
            }
        }
    }




    /**
     * Maps a row's display name (the first comma field of a units array item) to the API field
     * label, ignoring case; a name that matches nothing comes back unchanged. It indexes rate
     * items 0 and 1 and consumption items 0 to 2, so for names that pass the earlier checks, those
     * arrays must be at least that long.
     */
    public String getLabelValue(String value){
        String op = value;
        String[] metRateArray = mActivity.getResources().getStringArray(R.array.menu_metabolic_rate);
        String[] metConsupArray = mActivity.getResources().getStringArray(R.array.menu_metabolic_consumption);

        if(AppUtils.getFirstCsvField(metRateArray[0]).equalsIgnoreCase(value)){
            op = "BaseMetabolicRate";
        }else if(AppUtils.getFirstCsvField(metRateArray[1]).equalsIgnoreCase(value)){
            op =  "RestingMetabolicRate";
        }else if(AppUtils.getFirstCsvField(metConsupArray[0]).equalsIgnoreCase(value)){
            op = "MetabolicActivity";
        }else if(AppUtils.getFirstCsvField(metConsupArray[1]).equalsIgnoreCase(value)){
            op = "ThermicEffect";
        }else if(AppUtils.getFirstCsvField(metConsupArray[2]).equalsIgnoreCase(value)){
            op = "TotalDailyMetabolic";
        }

        return op;
    }

    /**
     * Builds the dropdown units and one input row per item of the type's units array, then fills
     * saved values in edit mode. Both getUnit and setUnitsArray must return a real array id, which
     * holds only for Metabolic Rate and Metabolic Consumption.
     */
    public void setMetabolicValue(){
        dropDownUnits = new ArrayList<>();
        arryEditTextFieldOne = new ArrayList<>();
        arryTextUnit = new ArrayList<>();


        // Each unit item is a comma string, and its first field becomes the dropdown text.
        for(String value : getResources().getStringArray(getUnit())){
            DropDownModel dropDownModel = DropDownModelFactory.create(value);
            dropDownModel.setText((value.split(","))[0]);
            dropDownUnits.add(dropDownModel);
        }

        // With no unit chosen, the first dropdown entry supplies both the id and the name; e.g. an
        // object "A,1" gives the id "1" and the name "A".
        if(strUnitID.equals("") || strUnitID.equals("0")) {
            strUnitID = dropDownUnits.get(0).getObject().toString().split(",")[1];
            strUnit = dropDownUnits.get(0).getText();
        }


        // Each item is read as comma fields: [0] display name and hint, [2] multi-unit flag, [4]
        // fixed unit text used when the flag is false.
        String units[] = getResources().getStringArray(setUnitsArray());
        RelativeLayout.LayoutParams layFieldView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < units.length; i++) {
            View fieldView = getLayoutInflater().inflate(R.layout.layout_singlefield_unit, null);
            LineEditTextExtMaterial editTextFieldOne = (LineEditTextExtMaterial) fieldView.findViewById(R.id.editTextFieldOne);
            TextViewBase textViewUnit = (TextViewBase) fieldView.findViewById(R.id.textViewUnit);
            ImageViewBase imgEdit = (ImageViewBase)fieldView.findViewById(R.id.imgEdit);
            LinearLayout layUnits = (LinearLayout)fieldView.findViewById(R.id.layUnits);
            if(i==0){
                editTextFieldOne.requestFocus();
            }
            editTextFieldOne.getTextInputLayout().setHint(units[i].split(",")[0]);
            // The label is the API name from getLabelValue; validateField matches it against the
            // bounds list by label.
            editTextFieldOne.setLabel(getLabelValue(units[i].split(",")[0]));
            arryEditTextFieldOne.add(editTextFieldOne);
            // Boolean.parseBoolean returns false for anything but "true" in any case. The field is
            // rewritten for each row, so the click check below reads whatever value the last row
            // left.
            isUnitMulti = Boolean.parseBoolean(units[i].split(",")[2]);
            if(isUnitMulti){
                arryTextUnit.add(textViewUnit);
                // Multi-unit rows start on the unit saved for this type, and setUnit also loads
                // the bounds for that unit.
                setUnit(AppUtils.loadUnitSettings(mActivity,TYPE),textViewUnit);

                layUnits.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isUnitMulti){
                            showUnitDialog(mActivity,dropDownUnits);
                        }
                    }
                });
            }else{
                // Fixed-unit rows show field [4] as their unit and hide the edit icon with
                // INVISIBLE, which keeps its space in the layout.
                textViewUnit.setText(units[i].split(",")[4].toString());
                imgEdit.setVisibility(View.INVISIBLE);
                textViewUnit.setTextColor(getResources().getColor(R.color.black));
            }
            editTextFieldOne.getAppCompatEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Rows are appended in array order, which matches the indexes in arryEditTextFieldOne.
            layFields.addView(fieldView, layFieldView);
        }

        // Runs only after all rows exist, because setEditValue writes to them by index.
        if(isUpdateProcess){
            setEditValue();
        }
    }

    /**
     * Returns the units dropdown array for the two metabolic field types and 0 for any other type;
     * the isMeaningful check guards the switch against an empty FIELD_TYPE.
     */
    public int getUnit() {
        int unit = 0;
        try {
            if (AppUtils.isMeaningful(FIELD_TYPE)) {
                switch (FIELD_TYPE) {
                    case "Metabolic Rate":
                    case "Metabolic Consumption":
                        unit = R.array.menu_metabolic_units;
                        break;
                }
            }
        } catch (Exception e) {

        }

        return unit;
    }

    /**
     * Picks the rows array by TYPE rather than FIELD_TYPE, and returns 0 for any other type.
     */
    public int setUnitsArray(){
        int unit = 0;
        try {
            switch (TYPE) {
                case "Metabolic Rate":
                    unit = R.array.menu_metabolic_rate;
                    break;

                case "Metabolic Consumption":
                    unit = R.array.menu_metabolic_consumption;
                    break;
            }
        }catch (Exception e){

        }
        return unit;
    }

    @Override
    public int[] setToolBarIcons() {
        return  new int[] {R.drawable.logo_back, 0,0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    /**
     * Order matters: setModelData sets isUpdateProcess and entryModel, and setRadioButton fills
     * radioArray; setMetabolicValue reads both when it calls setEditValue.
     */
    public void setValue(){
        setModelData();
        setRadioButton();
        setMetabolicValue();
    }

    public void setAction(){

        editTextDate.getLayClick().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateTimePickerDialog timeDateDialog = new DateTimePickerDialog(mActivity, new DateTimePickerDialog.DateTimePickerListener() {
                    @Override
                    public void saveClicked(String displayTime, String value) {
                        // The picker returns its value in "dd-MM-yyyy HH:mm", which is redisplayed
                        // in the display pattern.
                        editTextDate.setText(AppUtils.reformatDate(value, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        // A future pick is still shown but flagged as an error; validateField
                        // repeats the check on save.
                        if(AppUtils.isFutureDate(value,"dd-MM-yyyy HH:mm")){
                            editTextDate.setError(getString(R.string.error_text_future_date));
                        }
                    }
                });
                timeDateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                timeDateDialog.show();
            }
        });



    }

    /**
     * Only Metabolic Rate gets a radio group; for other types the section stays as the layout
     * defines it, and strLocation keeps its default "1".
     */
    public void setRadioButton(){
        switch (TYPE){
            case "Metabolic Rate":
                textRadioTitle.setVisibility(View.GONE);
                radioArray = mActivity.getResources().getStringArray(R.array.menu_lactatecapillary);
                // strLocation "1" gives index 0, the first option.
                addRadioButton(Integer.parseInt(strLocation)-1);
                break;
        }
    }

    /**
     * Rebuilds every option on each call and checks only the one at ivalue, which keeps the group
     * single-select. Each radioArray item is "label,code", and the preselected index is the code
     * minus one, so codes must follow array order starting at 1.
     */
    public void addRadioButton(final int ivalue){
        layRadioButton.removeAllViews();
        mainRadio.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < radioArray.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.activity_radio_multi, null);
            final RadioButtonCustom radio_button = (RadioButtonCustom) view.findViewById(R.id.radio_button);
            radio_button.getTextView().setText(radioArray[i].split(",")[0].toString());
            radio_button.setValue(i);
            if(ivalue == i)
                radio_button.setChecked(true);

            radio_button.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean selectedValue) {
                    // On any change, the tapped option stores its own code and rebuilds the group
                    // around itself; this local ivalue shadows the parameter.
                    int ivalue = (int) radio_button.getValue();
                    strLocation = radioArray[ivalue].split(",")[1].toString();
                    addRadioButton(ivalue);
                }
            });
            layRadioButton.addView(view, layView);
        }
    }

    /**
     * Picking a unit stores its id, saves it for this type through AppUtils.updateMonitoringUnit
     * and relabels every multi-unit row, which also reloads the bounds.
     */
    public void showUnitDialog(BaseActivity mActivity, ArrayList<DropDownModel> arrayLis){

        Dialog dialog = new DropDownDialog(mActivity,arrayLis, new DropDownDialog.DropDownListener() {
            @Override
            public void positiveClicked(DropDownModel dropDownModel) {
                try {
                    // strUnitID is set before parseInt runs, so a non-numeric id updates strUnitID
                    // but ends in the catch before anything is saved or relabelled.
                    strUnitID = ((String) dropDownModel.getObject()).split(",")[1];
                    int value = Integer.parseInt(((String) dropDownModel.getObject()).split(",")[1]);
                    AppUtils.updateMonitoringUnit(value,TYPE,AddMetabolicTrackersActivity.this.mActivity);
                    for(int i=0;i<arryTextUnit.size();i++){
                        setUnit(value, arryTextUnit.get(i));
                    }
                }catch (Exception e){

                }

            }

            public void negativeClicked() {

            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    /**
     * Copies saved field values into the rows by API label, using the same row index per label as
     * dataSend. Labels not listed are ignored, and any exception ends the loop, leaving the
     * remaining fields blank.
     */
    public void setEditValue(){
        try{
            List<Field> fields = entryModel.getPersonalHealthRecordItemEntry().getData().getFields();
            for(int i=0; i<fields.size(); i++){
                Field field = fields.get(i);
                String label = field.getLabel();
                String value = field.getValue();
                // TrackedDuring restores the radio choice, which needs the radioArray that
                // setRadioButton filled.
                if(label.equals("TrackedDuring")){
                    strLocation = value;
                    addRadioButton(Integer.parseInt(value)-1);
                }else if(label.equals("BaseMetabolicRate")){
                    arryEditTextFieldOne.get(0).setText(value);
                }else if(label.equals("RestingMetabolicRate")){
                    arryEditTextFieldOne.get(1).setText(value);
                }else if(label.equals("MetabolicActivity")){
                    arryEditTextFieldOne.get(0).setText(value);
                }else if(label.equals("ThermicEffect")){
                    arryEditTextFieldOne.get(1).setText(value);
                }else if(label.equals("TotalDailyMetabolic")){
                    arryEditTextFieldOne.get(2).setText(value);
                }
            }

        }catch (Exception e){

        }
    }

    /**
     * Looks up the unit name under a type key made from TYPE in lower case with underscores for
     * spaces (e.g. "Metabolic Rate" gives "metabolic_rate"), then under the unit id as text. A
     * missing type key throws inside the catch and leaves the label and bounds as they were; a
     * missing unit id yields an empty string.
     */
    public void setUnit(int value,TextViewBase textView1){
        try {
            textView1.setText(AppUtils.translateMetricName(mActivity,unitJson.optJSONObject(TYPE.toLowerCase()
                    .replaceAll(" ","_").trim()).optString(value+"")));
            // Bounds depend on the unit, so they are reloaded whenever a row's unit is set.
            setMinMaxValidation(value+"");
        }catch (Exception e){

        }
    }

    /**
     * Reads the fields of the tracker stored at key trackerJson in the session trackers JSON, and
     * for each field takes refVal under the unit id, keeping the label, absMin and absMax. The
     * list is replaced, not appended to. A parse error or missing key stops the loop, keeping only
     * the fields read so far.
     */
    public void setMinMaxValidation(String Type){
        trackableMinandMaxArrayList = new ArrayList<>();
        try {
            trackersList = new JSONObject(SessionHelper.getTrackersJson(this));
            JSONArray jsonArray = trackersList.optJSONObject(trackerJson).optJSONArray("fields");
            for (int i = 0; i < jsonArray.length(); i++){
                JSONObject refValObject = jsonArray.getJSONObject(i).optJSONObject("refVal");
                String label = jsonArray.getJSONObject(i).optString("label");

                // ThermicEffect reads refVal key "2", whatever unit is selected.
                if(label.equalsIgnoreCase("ThermicEffect")){
                    zeroObject = refValObject.optJSONObject("2");
                }else {
                    zeroObject = refValObject.optJSONObject(Type);
                }

                TrackableMinandMax trackableMinandMax= new TrackableMinandMax();
                trackableMinandMax.setLabel(label);
                trackableMinandMax.setAbsMax(Float.parseFloat(zeroObject.getString("absMax")));
                trackableMinandMax.setAbsMin(Float.parseFloat(zeroObject.getString("absMin")));
                trackableMinandMaxArrayList.add(trackableMinandMax);
            }
        }catch (Exception e){

        }
    }

    /**
     * Checks in order and stops at the first problem: the date is present and not in the future,
     * then for each row a value exists, parses after normalizeDecimal and lies within its label's
     * bounds; pending uploads are checked last. Example: with absMin 500 and absMax 4000, "4500"
     * shows the exceeds error and "300" the below error.
     */
    public void validateField(){
        AppUtils.hideKeyboard(this);
        if (editTextDate.getText().length() == 0) {
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
            return;
        }
        // The text here is in the display pattern, unlike the picker value that setAction checks.
        if(AppUtils.isFutureDate(editTextDate.getText(),"dd/MMM/yyyy hh:mm a")){
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
            return;
        }
        for (int i = 0; i < arryEditTextFieldOne.size(); i++) {
            LineEditTextExtMaterial editTextFieldOne = arryEditTextFieldOne.get(i);
            if(!AppUtils.isMeaningful(editTextFieldOne.getText())) {
                editTextFieldOne.setError(getResources().getString(R.string.error_mandatory_field_missing));
                return;
            }
            double dlv = 0.00f;

            try {

                // The normalized number is used only for these checks; dataSend sends the raw
                // field text.
                dlv = Double.parseDouble(AppUtils.normalizeDecimal(editTextFieldOne.getText()));
            } catch (NumberFormatException e) {
                editTextFieldOne.setError(getResources().getString(R.string.err_invalid_reading));
                return;
            }

            try {
                // If setUnit never ran because no row is multi-unit, the list is null and the
                // catch skips range checks for this row.
                for (int j = 0; j < trackableMinandMaxArrayList.size(); j++){
                    TrackableMinandMax trackableMinandMax = trackableMinandMaxArrayList.get(j);

                    // A row whose label has no bounds entry passes without a range check.
                    if (editTextFieldOne.getLabel().equalsIgnoreCase(trackableMinandMax.getLabel())){
                        if (dlv < trackableMinandMax.getAbsMin()){
                            editTextFieldOne.setError(getResources().getString(R.string.error_value_below));
                            return;
                        }
                        if (dlv>trackableMinandMax.getAbsMax()){
                            editTextFieldOne.setError(getResources().getString(R.string.error_value_exceeds));
                            return;
                        }
                    }
                }
            }catch (Exception ex){

            }
        }
        if (fileUploadView.isUploadPending()) {
            AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
            return;
        }

        // canSubmit stays false while the request is in flight. A failure or a false status sets it
        // back to true; on success the activity finishes.
        canSubmit = false;
        if(isUpdateProcess)
            updateTrackerData();
        else
            sendData();
    }

    /**
     * Writes the row text, the radio code and the note into this tracker's sendJson template,
     * matching each template field by its label. Only JSONException is caught here, so other
     * errors reach the caller's catch.
     */
    public void dataSend(){
        try{
            JSONArray jsonArray = sendJson.optJSONObject(trackerJson).getJSONArray("fields");
            for (int i =0;i<jsonArray.length();i++){
                String apijsonLabel = jsonArray.getJSONObject(i).getString("label");
                if(apijsonLabel.equals("TrackedDuring")){
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(i).put("value",strLocation);
                }else if(apijsonLabel.equals("BaseMetabolicRate")){
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(i).put("value",arryEditTextFieldOne.get(0).getText());
                }else if(apijsonLabel.equals("RestingMetabolicRate")){
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(i).put("value",arryEditTextFieldOne.get(1).getText());
                }else if(apijsonLabel.equals("MetabolicActivity")){
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(i).put("value",arryEditTextFieldOne.get(0).getText());
                }else if(apijsonLabel.equals("ThermicEffect")){
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(i).put("value",arryEditTextFieldOne.get(1).getText());
                }else if(apijsonLabel.equals("TotalDailyMetabolic")){
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(i).put("value",arryEditTextFieldOne.get(2).getText());
                }
            }
            sendJson.optJSONObject(trackerJson).put("note",editTextNotes.getText());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Posts a new entry; keys and values are parallel arrays of 11 items each, so their order must
     * stay aligned.
     */
    public void sendData(){
        try {

            dataSend();

            // trackerId is sent as "-1", and attachmentId is empty when there are no images and
            // holds the joined ids otherwise; the date text is converted from the display pattern
            // to a millisecond string.
            TrackerService.getInstance().addTrackerEntry(this, new String[]{"patientUserId", "trackerId", "trackableId", "data", "attachmentId", "hasMedicalReport","date",
                    "token", "timezoneOffset", "tz", "ts"}, new String[]{patientUserIdId, "-1",  TRACKABLEID, sendJson.optJSONObject(trackerJson).toString(),
                    (fileUploadView.getAttachImages().isEmpty())? "" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()), "1", AppUtils.dateToMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                    SessionHelper.getToken(this),AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId(), "123456789"}, new TrackerService.ServiceListener<AddTrackerEntry>() {
                        @Override
                        public void serviceSuccess(AddTrackerEntry model) {
                            AnalyticsTracker.AnalyticsEvent evt = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                            evt.properties.put("from", "Patient Detials");
                            evt.properties.put("trackableId", TRACKABLEID);
                            int trackingMode = AnalyticsTracker.trackingMode;
                            // Only a true status closes the screen with RESULT_OK; a false one
                            // re-enables saving and keeps the screen open.
                            if (model.getStatus()) {
                                Intent i = new Intent();
                                setResult(RESULT_OK, i);
                                AppUtils.hideKeyboard(mActivity);
                                finish();
                            } else {
                                canSubmit = true;
                            }
                        }

                        @Override
                        public void serviceFailed(String message) {
                            // The failure reason goes into the analytics event before saving is
                            // re-enabled.
                            AnalyticsTracker.AnalyticsEvent evt =     trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                            evt.properties.put("from", "Patient Detials");
                            evt.properties.put("trackableId", TRACKABLEID);
                            evt.properties.put("reason", message);

                            int trackingMode = AnalyticsTracker.trackingMode;
                            canSubmit = true;
                        }
                    }, ServerUrls.addTrackerEntryUrl);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * These ids come from getExtras and stay empty strings when their extras are absent.
     */
    public String TRACKABLEID="";
    public String patientId = "";
    public String patientUserIdId = "";
    /**
     * Works like sendData but posts to the update URL, with 12 parallel keys: it adds patientId
     * and the edited entry's id as trackerEntryId, and sends updateAttachmentid as "0" instead of
     * an empty string when there are no images.
     */
    public void updateTrackerData(){
        try {
            dataSend();

            TrackerService.getInstance().addTrackerEntry(mActivity, new String[]{"patientId",
                            "patientUserId", "trackerEntryId", "trackableId", "data", "updateAttachmentid",
                            "hasMedicalReport","date","token", "timezoneOffset", "tz", "ts"},
                    new String[]{patientId, patientUserIdId, entryModel.getPersonalHealthRecordItemEntry().getId(), TRACKABLEID, sendJson.optJSONObject(trackerJson).toString(),
                            (fileUploadView.getAttachImages().isEmpty())?"0":AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()), "1", AppUtils.dateToMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                            SessionHelper.getToken(this),AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId(), "123456789"}, new TrackerService.ServiceListener<AddTrackerEntry>() {

                        @Override
                        public void serviceSuccess(AddTrackerEntry model) {
                            AnalyticsTracker.AnalyticsEvent evt = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                            evt.properties.put("from", "Patient Detials");
                            evt.properties.put("trackableId", TRACKABLEID);
                            int trackingMode = AnalyticsTracker.trackingMode;
                            if(model.getStatus()){
                                Intent i = new Intent();
                                // The updated entry from the response goes back to the caller
                                // under "PersonalHealthRecordItemEntry".
                                i.putExtra("PersonalHealthRecordItemEntry",model.getEntry());
                                setResult(RESULT_OK,i);
                                AppUtils.hideKeyboard(mActivity);
                                finish();
                        } else {
                            canSubmit = true;
                        }
                }

                @Override
                public void serviceFailed(String message) {
                    AnalyticsTracker.AnalyticsEvent evt =
                            trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                    evt.properties.put("from", "Patient Detials");
                    evt.properties.put("trackableId", TRACKABLEID);
                    evt.properties.put("reason", message);

                    int trackingMode = AnalyticsTracker.trackingMode;
                    canSubmit = true;
                }
            }, ServerUrls.updateTrackerEntryUrl);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onMenuMainButtonClick() {
        onClickingSaveButton();
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String s) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the upload view before super, so files picked from that view reach it.
        fileUploadView.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * While a request is in flight, a tap only shows a toast and does not validate again.
     */
    private void onClickingSaveButton(){
        if(canSubmit)
            validateField();
        else
            AppUtils.showToast(this,getString(R.string.info_server_call_in_progress),Toast.LENGTH_SHORT);
    }
}
