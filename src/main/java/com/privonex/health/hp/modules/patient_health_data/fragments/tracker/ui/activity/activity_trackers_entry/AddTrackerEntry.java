/*
 * Shows a form for adding a tracker reading for a patient, or for editing an entry passed in under
 * MODEL, and posts it through TrackerService. onCreate binds views, reads intent extras, loads
 * value bounds from the session's trackers list, wires listeners and then fills the form. The
 * tracker name in FIELD_TYPE decides which unit picker, sub-type dropdown and radio rows appear.
 * Choices made in those widgets live in string fields such as strUnit, strTrackedDuring,
 * strLocation and strTrackedActivity, which dataSend copies into the sendJson template by field
 * label. Saving validates, blocks repeat submits through canSubmit, calls the add or update URL
 * and finishes with RESULT_OK on a true status.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry;

import base.BaseActivity;

import aa.DateTimePickerDialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.config.ServerUrls;
import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.dropdown.DropDownDialog;
import com.privonex.health.hp.customview.dropdown.kt.LineDropDown;
import com.privonex.health.hp.customview.edittext.SquareEditTextExt;
import com.privonex.health.hp.customview.edittext.kt.LineEditTextExt;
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
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AttachImageBuilder;
import com.privonex.health.hp.modules.patient_health_data.model.api.AttachmentModel;

import session.SessionHelper;

import analytics.AnalyticsEvents;
import analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseActivity drives this screen through the overrides below: getLayoutResourceId supplies the
 * layout, setToolBarIcons supplies the icons, and onMenuMainButtonClick starts validation.
 */
public class AddTrackerEntry extends BaseActivity implements TrackerConstants, AddTrackerConstant {

    public BaseActivity mActivity;
    public CentralFileUploadView fileUploadView;
    /**
     * Tracker name used by every switch in this class. It equals TYPE except that an RQ type
     * becomes the full name, so lookups keyed on TYPE and lookups keyed on FIELD_TYPE can differ
     * for that tracker.
     */
    public String FIELD_TYPE = "";
    public String TYPE = "";
    private TextViewBase textViewUnit;
    private TextViewBase textRadioTitle;
    private String strUnit;

    private ImageViewBase imgEdit;
    private SquareEditTextExt editTextNotes;
    private TextViewBase textViewErrorMessage;
    private LineEditTextExtMaterial editTextFieldOne;
    public LineEditTextExt editRadioButton;
    private LineEditTextExtMaterial editTextDate;
    private LineDropDown dropDownUnit;
    private LineDropDown dropDownSubType;
    private String TRACKER_ID = "";
    /**
     * Set to true only inside getUnit, for trackers that have a unit list. It gates the unit
     * dialog and decides whether the unit label is shown.
     */
    private boolean isUnitMulti = false;
    private ArrayList<AttachImageModel> attachImageModels;
    private RelativeLayout relDateTop;
    private LinearLayout layDownSubType;
    private LinearLayout mainRadio;

    private LinearLayout layRadioButton;
    private LinearLayout layRadioButtonsub;
    private LinearLayout layRadioButtonWithTextBox;
    private String[] radioSubArray;

    /**
     * String-array resource id of the unit list, or 0 when the tracker has none; it is assigned
     * inside the condition in setDropDown.
     */
    private int UnitStrID = 0;
    private int subStrID = 0;
    /**
     * Cleared just before a request is sent and restored on failure or on a false status, so a
     * second tap on save while a request is pending only shows a toast.
     */
    private boolean canSubmit = true;
    /**
     * Bounds for the main reading, kept as strings and parsed in validateField. They start at "0"
     * and are replaced by setMinMax and, after a unit change, by setMinMaxValidation.
     */
    private String absMin = "0";
    private String absMax = "0";
    private ArrayList<DropDownModel> dropDownUnits;
    private ArrayList<DropDownModel> dropDownSub;
    /**
     * True once setModelData finds an entry model. It selects the update URL on save and stops
     * setDropDown from overwriting the unit label loaded from the entry.
     */
    public boolean isUpdateProcess = false;
    private String MONITORING_PACKAGE_ID = "";
    /**
     * Request body template parsed in init and keyed by trackerJson. dataSend writes values into
     * it in place, so a retried save overwrites the same fields.
     */
    private JSONObject sendJson = null;
    private int takenFrom = 1;
    /**
     * Id of the selected tracked-during option as a string, "1" by default. For
     * radio-with-text-box trackers, this value minus one indexes the row lists; an empty value
     * means nothing is chosen.
     */
    private String strTrackedDuring = "1";
    private String strRadioValue;
    private String strRadioID = "1";
    private String[] radioArray;
    /**
     * False only after hideReadingField, for trackers without a numeric reading; validation then
     * requires a tracked-during choice instead of a reading.
     */
    private boolean isTextBox = true;
    public String patientId = "";
    public String patientUserIdId = "";
    public String TRACKABLEID = "";
    public boolean addMissedEntry = false;
    private String missedEntryId = "";
    private String strDuration = "";
    private String strLocation = "1";
    private String strTrackedActivity = "1";
    /**
     * Together with editstrTrackedDuring, holds the values loaded from an edited entry, so that
     * rebuilding the radio rows can restore them when the saved option is checked again.
     */
    private String editstrTrackedActivity = "1";
    public JSONObject unitJson = null;
    private JSONObject zeroObject;
    /**
     * Bounds for the duration typed in a radio row. They are read from the tracker's second field
     * when its label is Duration and stay "0" otherwise.
     */
    private String absHoursMin = "0";
    private String absHoursMax = "0";
    /**
     * Tracker key built from FIELD_TYPE without spaces. It finds this tracker in the trackers list
     * and in the sendJson template, and it is also the label of the main reading field.
     */
    private String trackerJson;
    private JSONObject trackersList;
    /**
     * Parallel to listRadioLayouts: entry i is the error text of radio row i, shown by duration
     * validation and hidden by that row's text watcher.
     */
    private ArrayList<TextViewBase> listRadioTextLayouts;
    private JSONObject userSettings;
    public Entry entryModel;
    private Boolean hasAttachment;
    public String editstrTrackedDuring = "0";
    public boolean isClick = false;
    public LineDropDown dropRadioType;
    private ArrayList<DropDownModel> dropDownRadio;
    /**
     * Duration inputs of the radio rows in display order, created anew on each call to
     * addRadioWithTextBox.
     */
    private ArrayList<LineEditTextExt> listRadioLayouts;
    public LinearLayout layMain;
    private LinearLayout layTextField;
    private String ERR_UPLOAD_INCOMPLETE;

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        init();
        // getExtras must run before setMinMax because trackerJson, the key setMinMax looks up, is
        // derived from the TYPE extra. setValue runs last so that the widgets, bounds and
        // listeners it relies on already exist.
        getExtras();
        setMinMax();
        setAction();
        setValue();
    }

    /**
     * Edit mode: when the intent carries an Entry under MODEL, this copies its note, date,
     * attachments and field values into the form and the selection fields. It runs after
     * setReadingValue because isTextBox changes how fields are read, and before setDropDown and
     * setRadioButton, which use isUpdateProcess and the restored selections.
     */
    private void setModelData() {
        if (getIntent().getExtras().getSerializable("MODEL") != null) {
            entryModel = (Entry) getIntent().getExtras().getSerializable("MODEL");
            isUpdateProcess = true;
            PersonalHealthRecordItemEntry personalHealthRecordItemEntry = entryModel.getPersonalHealthRecordItemEntry();

            if(personalHealthRecordItemEntry.getData()!= null)
             editTextNotes.setText(personalHealthRecordItemEntry.getData().getNote());

            // The date is shown as the formatted recorded date followed by the entry's own
            // recorded time string.
            editTextDate.setText(AppUtils.formatTimestamp(personalHealthRecordItemEntry.getRecordedDate(), "dd/MMM/yyyy", null) + " " + personalHealthRecordItemEntry.getRecordedTimeTimezone());

            // Attachment URL built from the session token and this entry's id, with the
            // attachmentId parameter left empty. It is handed to ViewInflater.bindAttachment
            // together with each attachment.
            String mImageUrl = ServerUrls.phrItemEntryAttachmentUrl + "&token=" + SessionHelper.getToken(this) + "&phrItemEntryId=" + personalHealthRecordItemEntry.getId() + "&attachmentId=";

            // fetch Attachments from Entry Model
            if (personalHealthRecordItemEntry.getAttachments() != null && !personalHealthRecordItemEntry.getAttachments().isEmpty()) {
                for (AttachmentModel attachmentModel : personalHealthRecordItemEntry.getAttachments()) {

                    AttachImageModel attachImageModel = new AttachImageModel();

                    ViewInflater.bindAttachment(AttachImageBuilder.prepare(attachmentModel, attachImageModel, "ON_ATTACHMENTS", false, personalHealthRecordItemEntry), mImageUrl, attachmentModel, attachImageModel);

                    attachImageModels.add(attachImageModel);
                }

                // The upload view receives the accumulated list once, after all saved attachments
                // have been converted.
                fileUploadView.setAttachments(attachImageModels);
            }
            ArrayList<DropDownModel> dropDownParameters = new ArrayList<>();

            try {
                // An error such as an entry without data ends the field loop silently and keeps
                // whatever was restored up to that point.
                if (personalHealthRecordItemEntry.getData().getFields().size() > 0) {
                    List<Field> fields = personalHealthRecordItemEntry.getData().getFields();
                    for (int i = 0; i < fields.size(); i++) {
                        Field field = fields.get(i);
                        // Without a reading box, every field value goes to strTrackedDuring, so
                        // the last field in the list wins.
                        if (!isTextBox) {
                            strTrackedDuring = field.getValue();
                        } else if (field.getLabel().equals("TrackedDuring")) {
                            strTrackedDuring = field.getValue();
                            editstrTrackedDuring = field.getValue();
                        } else if (field.getLabel().equals("Location")) {
                            strLocation = field.getValue();
                        } else if (field.getLabel().equals("Duration")) {
                            strDuration = field.getValue();
                        } else if (field.getLabel().equals("TrackedActivity")) {
                            strTrackedActivity = field.getValue();
                            editstrTrackedActivity = field.getValue();
                        }else {
                            // A field with none of the known labels is treated as the main reading
                            // and fills the reading box.
                            editTextFieldOne.setText(field.getValue());

                            try {
                                if (AppUtils.isMeaningful(field.getUnit()) ) {
                                    dropDownUnit.setVisibility(View.GONE);
                                    textViewUnit.setVisibility(View.VISIBLE);

                                    JSONObject parameterJsonObject = new JSONObject(JsonString.unitJson);

                                    try {
                                        // The unit label is looked up in unitJson under the type
                                        // in lower case with spaces turned to underscores, keyed
                                        // by the saved unit setting; for example, Hip
                                        // Circumference becomes hip_circumference. A result of "0"
                                        // or empty, or any lookup failure, falls back to the unit
                                        // stored on the field.
                                        String metric = AppUtils.translateMetricName(mActivity, parameterJsonObject.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_")).optString(AppUtils.loadUnitSettings(mActivity, TYPE) + ""));

                                        if (!metric.equals("0") && !metric.equals("")) {
                                            textViewUnit.setText(metric);
                                        } else {
                                            textViewUnit.setText(field.getUnit());
                                        }
                                    } catch (Exception ex) {
                                        textViewUnit.setText(field.getUnit());
                                    }
                                }
                            }catch (Exception ex){

                            }


                        }
                    }
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Binds the views and starts the date box at the current time, in the display format that
     * validateField and the send methods parse. It also parses the send and unit templates; a
     * parse failure leaves sendJson or unitJson null.
     */
    public void init() {
        attachImageModels = new ArrayList<>();
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        editTextFieldOne = (LineEditTextExtMaterial) findViewById(R.id.editTextFieldOne);
        editTextFieldOne.requestFocus();
        textViewUnit = (TextViewBase) findViewById(R.id.textViewUnit);
        dropDownUnit = (LineDropDown) findViewById(R.id.dropDownUnit);
        editTextDate = (LineEditTextExtMaterial) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        editTextNotes = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        layRadioButton = (LinearLayout) findViewById(R.id.layRadioButton);
        dropDownSubType = (LineDropDown) findViewById(R.id.dropDownSubType);
        layDownSubType = (LinearLayout) findViewById(R.id.layDownSubType);
        mainRadio = (LinearLayout) findViewById(R.id.mainRadio);
        textRadioTitle = (TextViewBase) findViewById(R.id.textRadioTitle);
        imgEdit = (ImageViewBase) findViewById(R.id.imgEdit);
        layTextField = (LinearLayout) findViewById(R.id.layTextField);
        imgEdit = (ImageViewBase) findViewById(R.id.imgEdit);
        editRadioButton  = (LineEditTextExt) findViewById(R.id.editRadioButton);
        layMain  = (LinearLayout) findViewById(R.id.layMain);
        layRadioButtonsub  = (LinearLayout) findViewById(R.id.layRadioButtonsub);
        dropRadioType  = (LineDropDown) findViewById(R.id.dropRadioType);
        layRadioButtonWithTextBox  = (LinearLayout) findViewById(R.id.layRadioButtonWithTextBox);
        ERR_UPLOAD_INCOMPLETE= getResources().getString(R.string.err_upload_incomplete);
        editTextDate.setText(AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(),
                "dd/MMM/yyyy hh:mm a",
                null));

        try {
            sendJson = new JSONObject(JsonString.sendJson);
            unitJson = new JSONObject(JsonString.unitJson);
        } catch (Exception ex) {

        }
    }

    /**
     * Reads the tracker type, patient ids, attachment flag and tracker ids from the intent. Extras
     * that are absent leave the empty defaults, except the two patient ids, which are assigned
     * directly.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                TYPE = getIntent().getExtras().getString("TYPE");
                FIELD_TYPE = TYPE;

                if (TYPE.equalsIgnoreCase("RQ")) {
                    FIELD_TYPE = "Respiratory Quotient";
                }
                // An RQ type becomes Respiratory Quotient and then the key RespiratoryQuotient.
                trackerJson = FIELD_TYPE.replace(" ", "");

                setActionBarTitle(AppUtils.translateMetricName(mActivity, TYPE));
            }
            patientId = getIntent().getExtras().getString("patientId");

            patientUserIdId = getIntent().getExtras().getString("PATIENTUSER_ID");

            hasAttachment=getIntent().getBooleanExtra("HAS_ATTACHMENT",false);

            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }

            if (getIntent().getExtras().getString("TRACKABLEID") != null)
                TRACKABLEID = getIntent().getExtras().getString("TRACKABLEID");
        }
    }

    /**
     * Wires the date picker, the two unit dialog openers and the length limiter on the reading
     * box.
     */
    public void setAction() {

        editTextDate.getLayClick()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(mActivity, new DateTimePickerDialog.DateTimePickerListener() {
                            @Override
                            public void saveClicked(String date, String dateTime) {
                                // The picker returns dd-MM-yyyy HH:mm, which is shown as
                                // dd/MMM/yyyy hh:mm a, the form the save path parses. A future
                                // date only marks the field here; validateField checks it again
                                // and blocks saving.
                                editTextDate.setText(AppUtils.reformatDate(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                                if (AppUtils.isFutureDate(dateTime, "dd-MM-yyyy HH:mm"))
                                    editTextDate.setError(getString(R.string.error_text_future_date));
                            }
                        });
                        androidx.activity.result.d_2.d(0, dateTimePickerDialog.getWindow(), dateTimePickerDialog);
                    }
                });

        textViewUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The unit label and the edit icon both open the unit dialog, and do so only for
                // trackers on which getUnit set isUnitMulti.
                if (isUnitMulti) {
                    showUnitDialog(mActivity, dropDownUnits);
                }
            }
        });

        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUnitMulti) {
                    showUnitDialog(mActivity, dropDownUnits);
                }
            }
        });

        editTextFieldOne.getAppCompatEditText().addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty box is left alone so that the user can clear it.
                if (s.toString().isEmpty()) {
                    return;
                }
                // When the limited text differs from what was typed, it replaces the box content
                // and the cursor is moved to the end, because setText resets the selection. The
                // replacement fires this watcher again with the limited text.
                String applyLimit = AppUtils.ApplyLimitInput(s.toString(), 6, 3);
                if (!applyLimit.equals(s.toString())) {
                    editTextFieldOne.getAppCompatEditText().setText(applyLimit);
                    editTextFieldOne.getAppCompatEditText().setSelection(applyLimit.length());
                }
            }
        });
    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_tracker_activity_title;
    }

    /**
     * Loads the reading bounds from the first field of this tracker in the session's trackers
     * list. When the second field is labelled Duration, it also loads the duration bounds. Any
     * failure, such as a missing tracker key or a tracker with a single field, is swallowed and
     * keeps the values set so far.
     */
    public void setMinMax() {

        try {
            trackersList = new JSONObject(SessionHelper.getTrackersList(this));
            userSettings = new JSONObject(SessionHelper.getUserSettings(mActivity));

            JSONArray trackerArrayFields = trackersList.optJSONObject(trackerJson).optJSONArray("fields");

            if (trackerArrayFields.length() != 0) {
                zeroObject = trackerArrayFields.optJSONObject(0);
                absMax = zeroObject.optString("absMax");
                absMin = zeroObject.optString("absMin");

                if (trackerArrayFields.optJSONObject(1).optString("label").equalsIgnoreCase("Duration")) {
                    JSONObject durationObject = trackerArrayFields.optJSONObject(1);
                    absHoursMin = durationObject.optString("absMin");
                    absHoursMax = durationObject.optString("absMax");
                }
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Replaces the reading bounds with the per-unit bounds stored under refVal of the tracker's
     * first field, keyed by the unit position as a string; unit 2, for example, reads refVal.2
     * absMin and absMax. A missing key or an empty field list keeps the previous bounds through
     * the swallowed exception.
     */
    public void setMinMaxValidation(String str) {
        try {
            trackersList = new JSONObject(SessionHelper.getTrackersList(this));

            JSONArray masterArrayFields = trackersList.optJSONObject(trackerJson).optJSONArray("fields");
            JSONObject refvalMain = masterArrayFields.getJSONObject(0).optJSONObject("refVal");

            if (masterArrayFields.length() != 0) {
                zeroObject = refvalMain.optJSONObject(str);
                absMax = zeroObject.optString("absMax");
                absMin = zeroObject.optString("absMin");
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Maps the tracker name to its unit list resource and marks the tracker as multi-unit. Any
     * other name returns 0 and leaves isUnitMulti as it was.
     */
    public int getUnit() {
        int unitID = 0;

        try {
            if (AppUtils.isMeaningful(FIELD_TYPE)) {
                switch (FIELD_TYPE) {
                    case "Chest Circumference":
                    case "Hip Circumference":
                        isUnitMulti = true;
                        unitID = R.array.menu_measurement;
                        break;
                    case "Glutathione":
                    case "Lactate Capillary":
                        isUnitMulti = true;
                        unitID = R.array.dropDownBloodSugarUnit;
                        break;
                    case "Metabolic Consumption":
                    case "Metabolic Rate":
                        isUnitMulti = true;
                        unitID = R.array.menu_metabolic_units;
                        break;
                }
            }
        } catch (Exception ex) {

        }
        return unitID;
    }

    /**
     * Builds the unit choices when the tracker has a unit list. It then uses the sendJson template
     * to set the reading hint and, in add mode, the unit label.
     */
    private void setDropDown() {
        if ((UnitStrID = getUnit()) != 0) {
            imgEdit.setVisibility(View.VISIBLE);
            // The saved unit setting is an int turned into a string; setDownModel compares it with
            // each entry's id to preselect the matching unit.
            strUnit = AppUtils.loadUnitSettings(mActivity, TYPE) + "";
            dropDownUnits = new ArrayList<>();
            String[] unitsArray = getResources().getStringArray(UnitStrID);

            for (String type : unitsArray) {
                setDownModel(type, dropDownUnits, "SELECT_UNIT", dropDownUnit);
            }

            // With no saved setting the first unit is shown, and strUnit then holds that entry's
            // text rather than an id.
            if (strUnit.equals("") || strUnit.equals("0")) {
                strUnit = dropDownUnits.get(0).getText();
                textViewUnit.setText(dropDownUnits.get(0).getText());
                dropDownUnit.setText(dropDownUnits.get(0).getText());
            }

            dropDownUnit.setDropDownItems(dropDownUnits, new LineDropDown.OnDropItemSelectedListener() {
                @Override
                public void DropItemSelected(DropDownModel value) {
                    // A dropdown choice stores the part before the comma as strUnit and persists
                    // the number after it as the unit setting. The dropdown is disabled after one
                    // selection.
                    dropDownUnit.setEnabled(false);
                    strUnit = ((String) value.getObject()).split(",")[0];
                    int val = Integer.parseInt(((String) value.getObject()).split(",")[1]);

                    AppUtils.updateMonitoringUnit(val, TYPE, mActivity);
                }
            });
        }

        try {
            JSONArray summaryArrayFields = sendJson.optJSONObject(trackerJson).getJSONArray("fields");

            for (int i = 0; i < summaryArrayFields.length(); i++) {
                JSONObject arrayFields = summaryArrayFields.getJSONObject(i);
                String strLabel = arrayFields.getString("label");

                // Only the template field whose label equals trackerJson is the main reading;
                // fields with other labels are filled by dataSend.
                if (strLabel.equals(trackerJson)) {
                    editTextFieldOne.getTextInputLayout().setHint(AppUtils.translateMetricName(mActivity, FIELD_TYPE));

                    if (!isUpdateProcess) {
                        if (isUnitMulti) {
                            textViewUnit.setVisibility(View.VISIBLE);
                        } else {
                            imgEdit.setVisibility(View.GONE);

                            // Single-unit trackers show the fixed unit from the template when the
                            // template has one.
                            if (AppUtils.hasValue(summaryArrayFields.getJSONObject(i), "unit")) {
                                textViewUnit.setTextColor(mActivity.getResources().getColor(R.color.app_black));
                                textViewUnit.setText(summaryArrayFields.getJSONObject(i).getString("unit"));
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Shows the tracked-during dropdown for trackers that have one. It preselects the entry whose
     * id equals strTrackedDuring, so an edited entry keeps its choice.
     */
    private void setSubDropDown() {
        if ((subStrID = getSubDropDown()) != 0) {
            layDownSubType.setVisibility(View.VISIBLE);
            dropDownSub = new ArrayList<>();
            String[] unitsArray = getResources().getStringArray(subStrID);
            for (String type : unitsArray) {
                setDownModel(type, dropDownSub, "SELECT_SUB_LIST", dropDownSubType);
            }
            // When nothing is selected, the first entry's text is shown while strTrackedDuring
            // stays empty, so the choice still fails the non-reading check in validateField.
            if (strTrackedDuring.equals("")) {
                strTrackedDuring = "";
                dropDownSubType.setText(dropDownSub.get(0).getText());
            }
            dropDownSubType.setDropDownItems(dropDownSub, new LineDropDown.OnDropItemSelectedListener() {
                @Override
                public void DropItemSelected(DropDownModel value) {
                    // An entry whose id is "0" clears the selection.
                    if (((String) value.getObject()).split(",")[1].equals("0")) {
                        strTrackedDuring = "";
                    } else {
                        strTrackedDuring = ((String) value.getObject()).split(",")[1];
                    }
                }
            });
        }
    }

    /**
     * Returns the tracked-during list for the tracker, or 0. For Activity Level, a "0" selection
     * becomes "1", so the first level is chosen before the dropdown is built.
     */
    public int getSubDropDown() {
        int unitID = 0;
        try {
            if (AppUtils.isMeaningful(FIELD_TYPE)) {
                switch (FIELD_TYPE) {
                    case "Metabolic Consumption":
                        unitID = R.array.menu_metabolic_consumption;
                        break;
                    case "Glutathione":
                        unitID = R.array.menu_glutathione_trackedduring;
                        break;
                    case "Activity Level":
                        if (strTrackedDuring.equals("0")) {
                            strTrackedDuring = "1";
                        }
                        unitID = R.array.menu_activity_level;
                        break;

                }
            }
        }catch (Exception ex){
        }
        return unitID;
    }

    /**
     * Picks the activity list for one radio row. When TYPE itself holds Respiratory Quotient,
     * every row uses the fasting list. Otherwise the row's translated label selects the fasting or
     * the postprandial list, and any other label gives 0.
     */
    public int getRadioDropDown(String str) {
        int unitID = 0;
        try {
            if (TYPE.equals("Respiratory Quotient")) {
                unitID = R.array.menu_fasting;
            } else if (AppUtils.isMeaningful(str)) {
                switch (str) {
                    case "Fasting":
                        unitID = R.array.menu_fasting;
                        break;
                    case "Postprandial":
                        unitID = R.array.menu_postprandial;
                        break;
                }
            }
        }catch (Exception ex){

        }
        return unitID;
    }

    /**
     * Validates the duration typed in the checked radio row for Lactate Capillary and Respiratory
     * Quotient, marking that row and returning false on failure. Other trackers, and any exception
     * such as an unparseable number, return true. With strTrackedDuring "2", the row at index 1 is
     * checked against absHoursMin and absHoursMax.
     */
    public boolean getTackedDuration() {
        try {
            if (AppUtils.isMeaningful(FIELD_TYPE)) {
                switch (FIELD_TYPE) {
                    case "Lactate Capillary":
                    case "Respiratory Quotient": {
                        int pos = Integer.parseInt(strTrackedDuring) - 1;
                        strDuration = getMultiLineTextBot().getAppCompatEditText().getText().toString();

                        if (strDuration.equalsIgnoreCase("")) {
                            // An empty duration sets the mandatory error on the row's input and
                            // makes the row's error text visible without changing its wording.
                            listRadioLayouts.get(pos).setError(getResources().getString(R.string.error_mandatory_field_missing));
                            listRadioTextLayouts.get(pos).setVisibility(View.VISIBLE);
                            return false;
                        } else {
                            float valDura = Float.parseFloat(AppUtils.normalizeDecimal(getMultiLineTextBot().getAppCompatEditText().getText().toString()));

                            if (valDura < Float.parseFloat(absHoursMin)) {
                                listRadioTextLayouts.get(pos).setVisibility(View.VISIBLE);
                                listRadioTextLayouts.get(pos).setText(getResources().getString(R.string.error_value_less));
                                return false;
                            }

                            if (valDura > Float.parseFloat(absHoursMax)) {
                                listRadioTextLayouts.get(pos).setVisibility(View.VISIBLE);
                                listRadioTextLayouts.get(pos).setText(getResources().getString(R.string.error_value_greater));
                                return false;
                            }
                        }
                    }
                    break;
                }
            }
        } catch (Exception ex) {

        }
        return true;
    }

    /**
     * Shows the translated label stored for unit position pos in this tracker's unitJson entry,
     * then switches the reading bounds to that unit.
     */
    public void setUnit(int pos) {
        String metric = AppUtils.translateMetricName(mActivity, unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_").trim()).optString(pos + ""));
        textViewUnit.setText(metric);
        setMinMaxValidation(pos + "");
    }

    /**
     * Turns one resource entry into a dropdown model and appends it to listValues. An entry such
     * as "A=3" or "A,3" becomes text A with id 3; the model is created from the comma form that
     * the selection handlers later split. On a matching id, selectType decides which selection
     * field is compared and whose dropdown shows the text. Any other type, such as the empty one
     * addRadioWithTextBox can pass, only appends.
     */
    public void setDownModel(String val, ArrayList<DropDownModel> listValues, String selectType, LineDropDown dropDownName) {
        String selectedId = val.replace("=", ",").split(",")[1];
        DropDownModel model = DropDownModelFactory.create(val.replace("=", ","));
        model.setText(val.replace("=", ",").split(",")[0]);

        switch (selectType) {
            case "SELECT_UNIT":
                if (strUnit.equals(selectedId)) {
                    strUnit = selectedId;
                    dropDownName.setText(model.getText());
                }
                break;
            case "SELECT_RADIO_LIST":
                if (strTrackedActivity.equals(selectedId)) {
                    strTrackedActivity = selectedId;
                    dropRadioType.setText(model.getText());
                }
                break;
            case "SELECT_SUB_LIST":
                if (strTrackedDuring.equals(selectedId)) {
                    strTrackedDuring = selectedId;
                    dropDownSubType.setText(model.getText());
                    // For the tracked-during list, the chosen text also becomes the unit label.
                    textViewUnit.setText(model.getText());

                }
                break;
        }
        listValues.add(model);
    }

    /**
     * Opens the unit picker. A positive choice stores the id after the comma in strUnit, saves it
     * as the unit setting and calls setUnit to update the label and the bounds. A malformed choice
     * is ignored.
     */
    public void showUnitDialog(BaseActivity listActivity, final ArrayList<DropDownModel> dropDownList) {
        DropDownDialog dropDownDialog = new DropDownDialog(listActivity, dropDownList, new DropDownDialog.DropDownListener() {
            public void negativeClicked() {

            }

            @Override
            public void positiveClicked(DropDownModel model) {
                try {
                    strUnit = ((String) model.getObject()).split(",")[1];
                    int pos = Integer.parseInt(((String) model.getObject()).split(",")[1]);
                    AppUtils.updateMonitoringUnit(pos, TYPE, mActivity);
                    setUnit(pos);
                } catch (Exception ex) {

                }
            }
        });
        dropDownDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dropDownDialog.show();
    }

    /**
     * Hides the numeric reading for trackers recorded only by a choice. It clears isTextBox, which
     * changes how setModelData reads fields and what validateField requires.
     */
    public void hideReadingField() {
        isTextBox = false;
        editTextFieldOne.setVisibility(View.GONE);
        layTextField.setVisibility(View.GONE);
    }

    /**
     * Entry point for the save icon; while a request is pending it only shows a toast.
     */
    private void onClickingSaveButton() {

        if (canSubmit) {
            validateField();
        } else {
            AppUtils.showToast(this, getString(R.string.info_server_call_in_progress), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Runs its checks in order and stops at the first failure. First the date must be present and
     * not in the future. Then, with a reading box, the reading must be present, parseable and
     * within absMin and absMax, and the selected duration must be valid; without one, a
     * tracked-during choice is required. A pending upload also blocks saving. Only after all this
     * is canSubmit cleared and the update or add request sent.
     */
    public void validateField() {
        if (editTextDate.getText().toString().length() == 0) {
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
        } else if (AppUtils.isFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
        } else {

            if (isTextBox) {
                float valBF;

                AppUtils.hideKeyboard(this);

                if (editTextFieldOne.getText().toString().length() == 0) {
                    editTextFieldOne.setError(getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                } else {
                    try {
                        // Text that still fails to parse after normalizing shows the invalid
                        // reading error.
                        valBF = Float.parseFloat(AppUtils.normalizeDecimal(editTextFieldOne.getText().toString()));
                    } catch (NumberFormatException e) {
                        editTextFieldOne.setError(getResources().getString(R.string.err_invalid_reading));
                        return;
                    }

                    // Unparseable bounds skip the range check. With absMin "0" and absMax "300", a
                    // reading of 350 gets the exceeds error.
                    try {
                        if (valBF < Float.parseFloat(absMin)) {
                            editTextFieldOne.setError(getResources().getString(R.string.error_value_below));
                            return;
                        }

                        if (valBF > Float.parseFloat(absMax)) {
                            editTextFieldOne.setError(getResources().getString(R.string.error_value_exceeds));
                            return;
                        }
                    }catch (Exception ex){

                    }

                    if (!getTackedDuration()) {
                        return;
                    }
                }
            } else {
                if (strTrackedDuring.equals("")) {
                    AppUtils.showToast(this, getString(R.string.error_text_mandatory_field), Toast.LENGTH_SHORT);
                    return;
                }
            }

            // Saving waits until no attachment is still uploading, so the attachment ids are read
            // only after uploads finish.
            if(fileUploadView.isUploadInProgress()) {
                AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
                return;
            }

            // Set back to true in serviceFailed or when the server reports a false status.
            canSubmit = false;

            if (isUpdateProcess) {
                updateTrackerData();
            } else {
                sendData();
            }
        }
    }

    /**
     * Copies the form state into the sendJson entry for this tracker, matching each template field
     * by label, and then stores the note. The main reading label takes the reading when one was
     * typed and strTrackedDuring otherwise; for Activity Level, whose reading is hidden, this
     * sends the chosen level id. A JSON error stops the filling and keeps the fields already
     * written.
     */
    public void dataSend() {
        try {
            JSONArray summaryArrayFields = sendJson.optJSONObject(trackerJson).getJSONArray("fields");

            for (int i = 0; i < summaryArrayFields.length(); i++) {
                JSONObject arrayFields = summaryArrayFields.getJSONObject(i);
                String strLabel = arrayFields.getString("label");

                if (strLabel.equals(trackerJson) && AppUtils.isMeaningful(editTextFieldOne.getText().toString().trim())) {
                    JSONObject distObj = sendJson.optJSONObject(trackerJson);
                    JSONObject distCountObj = distObj.optJSONArray("fields").getJSONObject(i);
                    distCountObj.put("value", AppUtils.normalizeDecimal(editTextFieldOne.getText().toString()));
                } else if (strLabel.equals(trackerJson)) {
                    JSONObject distObj = sendJson.optJSONObject(trackerJson);
                    JSONObject distCountObj = distObj.optJSONArray("fields").getJSONObject(i);
                    distCountObj.put("value", strTrackedDuring);
                } else if (strLabel.equals("TrackedDuring")) {
                    JSONObject distObj = sendJson.optJSONObject(trackerJson);
                    JSONObject distCountObj = distObj.optJSONArray("fields").getJSONObject(i);
                    distCountObj.put("value", strTrackedDuring);
                } else if (strLabel.equals("Location")) {
                    JSONObject distObj = sendJson.optJSONObject(trackerJson);
                    JSONObject distCountObj = distObj.optJSONArray("fields").getJSONObject(i);
                    distCountObj.put("value", strLocation);
                } else if (strLabel.equals("Duration")) {
                    // The duration is read from the checked radio row, so this label needs the
                    // rows built by addRadioWithTextBox.
                    strDuration = getMultiLineTextBot().getAppCompatEditText().getText().toString();
                    JSONObject distObj = sendJson.optJSONObject(trackerJson);
                    JSONObject distCountObj = distObj.optJSONArray("fields").getJSONObject(i);
                    distCountObj.put("value", strDuration);
                } else if (strLabel.equals("TrackedActivity")) {
                    JSONObject distObj = sendJson.optJSONObject(trackerJson);
                    JSONObject distCountObj = distObj.optJSONArray("fields").getJSONObject(i);
                    distCountObj.put("value", strTrackedActivity);
                }
            }

            JSONObject distObj = sendJson.optJSONObject(trackerJson);
            // The note is put as the Editable itself; org.json writes it out through its string
            // form.
            distObj.put("note", editTextNotes.getText());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the edited entry to the update URL. The key and value arrays are parallel, so an added
     * parameter needs an entry at the same index in both. updateAttachmentid carries the joined
     * ids, or "0" when there are none, and date is the display date converted to a millisecond
     * string.
     */
    public void updateTrackerData() {
        try {
            dataSend();

            TrackerService.getInstance().addTrackerEntry(this,
                    new String[]{"patientId",
                            "patientUserId",
                            "trackerEntryId",
                            "trackableId",
                            "data",
                            "updateAttachmentid",
                            "hasMedicalReport",
                            "date",
                            "token",
                            "timezoneOffset",
                            "tz",
                            "ts"},
                    new String[]{patientId,
                            patientUserIdId,
                            entryModel.getPersonalHealthRecordItemEntry().getId(),
                            TRACKABLEID,
                            sendJson.optJSONObject(trackerJson).toString(),
                            fileUploadView.getAttachImages().isEmpty() ? "0" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                            "1",
                            AppUtils.dateToMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                            SessionHelper.getToken(this),
                            AppUtils.getUtcOffsetLabel(),
                            AppUtils.getTimezoneId(),
                            "123456789"


                    }, new TrackerService.ServiceListener<com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry>() {
                        @Override
                        public void serviceSuccess(com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry model) {
                            // An analytics event carrying the tracker id is built for both
                            // outcomes before the status is checked.
                            AnalyticsTracker.EventBuilder eventBuilder = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU);
                            eventBuilder.properties.put("from", "Patient Detials");
                            eventBuilder.properties.put("trackableId", TRACKABLEID);
                            int trackerMode = AnalyticsTracker.mode;
                            // On a true status, the updated entry goes back to the caller in the
                            // result intent; a false status only re-enables saving.
                            if (model.getStatus()) {
                                editTextFieldOne.setText("");
                                Intent intent = new Intent();
                                intent.putExtra("PersonalHealthRecordItemEntry", model.getEntry());
                                setResult(RESULT_OK, intent);
                                AppUtils.hideKeyboard(mActivity);
                                finish();
                            } else {
                                canSubmit = true;
                            }
                        }

                        @Override
                        public void serviceFailed(String reason) {
                            AnalyticsTracker.EventBuilder eventBuilder = trackWithProperties(AnalyticsEvents.EVENT_UPDATE_TRACKER_ENTRY_FAILED);
                            eventBuilder.properties.put("from", "Patient Detials");
                            eventBuilder.properties.put("trackableId", TRACKABLEID);
                            eventBuilder.properties.put("reason", reason);
                            int trackerMode = AnalyticsTracker.mode;
                            canSubmit = true;
                        }
                    }, ServerUrls.updateTrackerEntryUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a new entry to the add URL with trackerId "-1" and the joined attachment ids, or an
     * empty string when there are none. Unlike the update path, there is no entry id, and the
     * result intent carries no data.
     */
    public void sendData() {
        try {
            dataSend();

            TrackerService.getInstance().addTrackerEntry(this,
                    new String[]{"patientUserId",
                            "trackerId",
                            "trackableId",
                            "data",
                            "attachmentId",
                            "hasMedicalReport",
                            "date",
                            "token",
                            "timezoneOffset",
                            "tz",
                            "ts"},
                    new String[]{patientUserIdId,
                            "-1",
                            TRACKABLEID,
                            sendJson.optJSONObject(trackerJson).toString(),
                            fileUploadView.getAttachImages().isEmpty() ? "" : AppUtils.joinAttachmentIds(fileUploadView.getAttachImages()),
                            "1",
                            AppUtils.dateToMillisString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"),
                            SessionHelper.getToken(this),
                            AppUtils.getUtcOffsetLabel(),
                            AppUtils.getTimezoneId(),
                            "123456789"



                    }, new TrackerService.ServiceListener<com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry>() {
                        @Override
                        public void serviceSuccess(com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry model) {
                            AnalyticsTracker.EventBuilder eventBuilder = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                            eventBuilder.properties.put("from", "Patient Detials");
                            eventBuilder.properties.put("trackableId", TRACKABLEID);
                            int trackerMode = AnalyticsTracker.mode;
                            if (model.getStatus()) {
                                editTextFieldOne.setText("");
                                setResult(RESULT_OK, new Intent());
                                AppUtils.hideKeyboard(mActivity);
                                finish();
                            } else {
                                canSubmit = true;
                            }
                        }

                        @Override
                        public void serviceFailed(String reason) {
                            // A transport failure logs the reason with the event and re-enables
                            // saving, and the form keeps its values for another try.
                            AnalyticsTracker.EventBuilder eventBuilder = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                            eventBuilder.properties.put("from", "Patient Detials");
                            eventBuilder.properties.put("trackableId", TRACKABLEID);
                            eventBuilder.properties.put("reason", reason);
                            int trackerMode = AnalyticsTracker.mode;
                            canSubmit = true;
                        }
                    }, ServerUrls.addTrackerEntryUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the radio rows for trackers that have them. Glutathione gets location rows with
     * strLocation preselected; Lactate Capillary and Respiratory Quotient get rows with a duration
     * box and strTrackedDuring preselected. Both ids are 1-based, so id 1 checks row 0, and a
     * non-numeric id is swallowed before any rows are built.
     */
    public void setRadioButton() {
        try {
            if (AppUtils.isMeaningful(FIELD_TYPE)) {
                switch (FIELD_TYPE) {
                    case "Glutathione": {
                        textRadioTitle.setText(R.string.tracker_location);
                        textRadioTitle.setVisibility(View.VISIBLE);
                        radioArray = mActivity.getResources().getStringArray(R.array.menu_glutathione_Location);
                        addRadioButton((Integer.parseInt(strLocation) - 1));
                    }
                    break;
                    case "Lactate Capillary":
                    case "Respiratory Quotient": {
                        textRadioTitle.setText(R.string.label_tracked);
                        textRadioTitle.setVisibility(View.GONE);
                        radioArray = mActivity.getResources().getStringArray(R.array.menu_lactatecapillary);
                        addRadioWithTextBox((Integer.parseInt(strTrackedDuring) - 1));
                    }
                    break;
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Rebuilds every location row with the row at pos checked. Each entry has the form "label,id".
     * Checking a row stores its id in strLocation and rebuilds the list with that row checked. The
     * rows share no group, so this rebuild is what clears the previous choice.
     */
    public void addRadioButton(int pos) {
        layRadioButton.removeAllViews();
        mainRadio.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < radioArray.length; i++) {
            final View cauldronLayout = getLayoutInflater().inflate(R.layout.activity_radio_multi, null);

            RadioButtonCustom radio_button = (RadioButtonCustom) cauldronLayout.findViewById(R.id.radio_button);
            radio_button.getTextView().setText(radioArray[i].split(",")[0].toString());
            radio_button.setValue(i);

            if (pos == i) {
                radio_button.setChecked(true);
            }

            radio_button.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean isChecked) {
                    int id = radio_button.getValue();

                    strLocation = radioArray[id].split(",")[1].toString();
                    addRadioButton(id);
                }
            });

            layRadioButton.addView(cauldronLayout, lp);
        }
    }

    /**
     * Rebuilds the tracked-during rows, each from an entry of the form "label,id,caption" and each
     * holding a radio, the caption, a duration box, an error text and an activity dropdown. Row i
     * goes to index i of both lists, and getMultiLineTextBot reads index strTrackedDuring minus
     * one, so ids are expected to run 1, 2, 3 in array order. Checking another row stores its id
     * and rebuilds the whole set, which drops durations typed on the previous rows.
     */
    public void addRadioWithTextBox(int pos) {
        listRadioLayouts = new ArrayList<>();
        listRadioTextLayouts = new ArrayList<>();
        layRadioButtonWithTextBox.removeAllViews();
        layRadioButtonWithTextBox.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < radioArray.length; i++) {
            final View cauldronLayout = getLayoutInflater().inflate(R.layout.activity_radiobutton_radio_testbox, null);
            RadioButtonCustom radio_button = (RadioButtonCustom) cauldronLayout.findViewById(R.id.radio_button);
            radio_button.getTextView().setText(radioArray[i].split(",")[0].toString());
            TextView textViewValue = (TextViewBase) cauldronLayout.findViewById(R.id.textViewValue);
            // editRadioButton and dropRadioType are reassigned for each row, so after the loop
            // they point to the last row's views.
            editRadioButton = (LineEditTextExt) cauldronLayout.findViewById(R.id.editRadioButton);
            dropRadioType = (LineDropDown) cauldronLayout.findViewById(R.id.dropRadioType);
            textViewErrorMessage = (TextViewBase) cauldronLayout.findViewById(R.id.textViewErrorMessage);
            textViewValue.setText(radioArray[i].split(",")[2]);
            radio_button.setValue(i);

            String tiltle = "";
            if (pos == i) {
                isClick = true;
                radio_button.setChecked(true);

                // When the checked row is the one saved in an edited entry, its duration and
                // activity are restored and the matching activity entry is preselected. Any other
                // checked row starts with activity "1".
                if (radioArray[i].split(",")[1].equalsIgnoreCase(editstrTrackedDuring)) {
                    editRadioButton.setText(strDuration);
                    strTrackedActivity = editstrTrackedActivity;
                    tiltle = "SELECT_RADIO_LIST";
                } else {
                    strTrackedActivity = "1";
                }
            } else {
                isClick = false;
                // Unchecked rows keep their duration boxes disabled.
                editRadioButton.getAppCompatEditText().setEnabled(false);
            }

            //Add EditText in list
            listRadioLayouts.add(editRadioButton);
            //Add TextView in list
            listRadioTextLayouts.add(textViewErrorMessage);

            dropDownRadio = new ArrayList<>();
            String[] unitsArray = getResources().getStringArray(getRadioDropDown(AppUtils.translateTrackerName(mActivity, radioArray[i].split(",")[0])));

            for (String type : unitsArray) {
                setDownModel(type, dropDownRadio, tiltle, dropRadioType);
            }

            // With nothing preselected, the dropdown shows the first entry's text, taken from the
            // part before the comma of its stored object.
            if ((dropRadioType.getText()).equalsIgnoreCase("")) {
                dropRadioType.setText(dropDownRadio.get(0).getObject().toString().split(",")[0]);
            }

            // Only the checked row gets selectable activity items and a listener.
            if (isClick) {
                dropRadioType.setDropDownItems(dropDownRadio, new LineDropDown.OnDropItemSelectedListener() {
                    @Override
                    public void DropItemSelected(DropDownModel value) {
                        // An activity id of "0" clears strTrackedActivity.
                        if (((String) value.getObject()).split(",")[1].equals("0")) {
                            strTrackedActivity = "";
                        } else {
                            strTrackedActivity = ((String) value.getObject()).split(",")[1];
                        }
                    }
                });
            }

            radio_button.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean isChecked) {
                    int id = radio_button.getValue();

                    strTrackedDuring = radioArray[id].split(",")[1].toString();
                    addRadioWithTextBox(id);
                }
            });

            layRadioButtonWithTextBox.addView(cauldronLayout, lp);
        }

        // Watchers are added only after all rows exist, because each watcher refers to its row by
        // index in both lists.
        textListener();
    }

    /**
     * Returns the duration box of the checked row. It needs the rows built by addRadioWithTextBox
     * and a numeric strTrackedDuring inside the list's range; an empty value throws
     * NumberFormatException.
     */
    public LineEditTextExt getMultiLineTextBot() {
        int pos = Integer.parseInt(strTrackedDuring) - 1;
        return listRadioLayouts.get(pos);
    }

    /**
     * Typing in a row hides that row's error text. The input is passed through ApplyLimitInput
     * with 4 and 2, and when the result differs it is written back and the cursor is moved to the
     * end.
     */
    public void textListener() {
        for (int i = 0; i < listRadioLayouts.size(); i++) {
            final int pos = i;
            listRadioLayouts.get(i).getAppCompatEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    listRadioTextLayouts.get(pos).setVisibility(View.GONE);

                    if (s.toString().isEmpty()) {
                        return;
                    }
                    String applyLimit = AppUtils.ApplyLimitInput(s.toString(), 4, 2);
                    if (!applyLimit.equals(s.toString())) {
                        listRadioLayouts.get(pos).setText(applyLimit);
                        listRadioLayouts.get(pos).getAppCompatEditText().setSelection(applyLimit.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Fills the form in an order the steps depend on. setReadingValue sets isTextBox before
     * setModelData reads the fields. setModelData restores the selections and isUpdateProcess
     * before setDropDown, setRadioButton and setSubDropDown use them. setDropDown, through
     * getUnit, sets isUnitMulti before the check below.
     */
    public void setValue() {
        setReadingValue();
        setModelData();
        setDropDown();
        setRadioButton();
        setSubDropDown();

        if (isUnitMulti) {
            textViewUnit.setVisibility(View.VISIBLE);
            try {
                int metricID = AppUtils.loadUnitSettings(mActivity, TYPE);
                // For multi-unit trackers, the saved unit position picks the label and the
                // per-unit bounds; a failure keeps the bounds loaded by setMinMax.
                setUnit(metricID);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Activity Level has no numeric reading, so its reading box is hidden and the entry is
     * recorded by its tracked-during choice.
     */
    public void setReadingValue() {
        if (AppUtils.isMeaningful(FIELD_TYPE)) {
            switch (FIELD_TYPE) {
                case "Activity Level":
                    hideReadingField();
                    break;
            }
        }
    }

    @Override
    public String getActivityId() {
        return "AddTrackerEntry";
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {
        onClickingSaveButton();
    }

    @Override
    public void onSearchButtonClick(String value) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_tracker_field_ui;
    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fileUploadView.handleActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }
}
