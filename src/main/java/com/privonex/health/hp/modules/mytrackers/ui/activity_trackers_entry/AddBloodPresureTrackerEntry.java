/*
 * Lets the user record a new blood-pressure reading (systolic, diastolic, date and time, note) or
 * edit an existing one, and sends it to the tracker server. onCreate builds the action bar, binds
 * the views and click handlers, then reads the intent extras; a "MODEL" extra switches the screen
 * into edit mode by filling the fields and setting isUpdateProcess. Tapping save runs validate and
 * then valueValidation, which checks the readings against limits from the stored tracker config
 * and calls sedData to add or updateTRackerData to update. The canSubmit flag blocks repeat taps
 * while a request is pending and is set back to true when a request fails.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry;

import base.BaseActivity;

import aa.DateTimePickerDialog;

import network.ApiRequest2;

import app.config.ServerUrls;

import app.util.AppUtils;

import actionbar.ActionBarView;

import session.SessionHelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.result.d_2;
import androidx.fragment.app.w0_2;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.edittext.SquareEditTextExt;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.ui.DateFormatHelper;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBloodPresureTrackerEntry extends BaseActivity {
    /*
 * This class is for setting up the UI, will handle user actions and events
 * will process the user response and shows an result after execution
 * */
    public RipplesButton saveButton;
    public ActionBarView actionBar;
    public View progressViewLayout;
    public FloatingEditText editTextDate, editTextFieldSystolic, editTextFieldDiastolic;
    public SquareEditTextExt editTextNote;
    /**
     * Key of this tracker's section in both the JsonString.sendJson template and the stored
     * tracker config, so it must match a key in each; it comes from the "TYPE" extra and is also
     * shown as the title.
     */
    public String FIELD_TYPE = "";
    public RelativeLayout relDateTop;
    /**
     * Sent to the server as "trackableId" on both add and update.
     */
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";

    /**
     * Set only when a "MODEL" extra arrives; updateTRackerData reads its id, and
     * setUpdatedResponseInModel writes the server's saved values back into it before returning it
     * to the caller.
     */
    public IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Set only by setModelData; valueValidation uses it to choose between the update request and
     * the add request.
     */
    public boolean isUpdateProcess = false;
    /**
     * Set to false just before a request is sent and back to true on a false status, a parse
     * failure or a network error; save taps are ignored while it is false.
     */
    public boolean canSubmit = true;


    private void setModelData(IndividualTrackerLogModel model) {
        /*
         * Setting up data to UI from model*/
        isUpdateProcess = true;
        // Stored readings have the form "systolic/diastolic", so "120/80" splits into "120" and
        // "80"; any other number of parts leaves both fields as they are.
        String[] separated = model.getData().split("/");
        if (separated.length == 2) {
            editTextFieldSystolic.setText(separated[0]);
            editTextFieldDiastolic.setText(separated[1]);
        }
        // Date and time are stored apart, so each is formatted and the two are joined with a space
        // to match "dd/MMM/yyyy hh:mm a", the pattern validate and the requests parse; because
        // getExtras runs after init, this replaces the current time that init wrote.
        editTextDate.setText(AppUtils.formatTimestamp(model.getRecordedDate(), "dd/MMM/yyyy", null) + " " + AppUtils.formatTimestamp(model.getRecordedTime(), "hh:mm a", null));
        editTextNote.setText(model.getDataNoteCommentFromDr());
    }

    private void setUpActionBar() {
        /*
         * Setting up custom toolbar/ actionbar and its functionality*/
        actionBar = new ActionBarView(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setTitle(R.string.add_tracker_activity_title);
        // This progress view is passed to every ApiRequest2 created on this screen.
        progressViewLayout = actionBar.progressView;
        actionBar.setActionBarListener(new ActionBarView.ActionBarListener() {

            @Override
            public void onSearchButtonClick(String sValue) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onBackButtonCLick() {
                // Closes the screen without setting a result.
                finish();
            }
        });
        actionBar.searchListener = new ActionBarView.SearchListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        };
    }

    /**
     * Must run after setUpActionBar, which creates titleView, and after init, which binds the
     * fields that setModelData fills; onCreate keeps that order.
     */
    public void getExtras(Intent intent) {
        /*
         * Getting extras from previous page*/

        if (intent.getExtras() != null) {
            if (intent.getExtras().getString("TYPE") != null) {
                FIELD_TYPE = intent.getExtras().getString("TYPE");
                actionBar.titleView.setText(FIELD_TYPE);
            }
            if (intent.getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = intent.getExtras().getString("ALL_TRACKERS");
            }
            if (intent.getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = intent.getExtras().getString("TRACKER_ID");
            }
            if (intent.getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) intent.getExtras().getSerializable("MODEL");
                // A present model puts the screen into edit mode, so save later sends an update
                // instead of a new entry.
                setModelData(individualTrackerLogModel);
            }

        }
    }

    public void init() {
        /*
         * Inflating/ initializing  views*/
        editTextDate = findViewById(R.id.editTextDate);
        relDateTop = findViewById(R.id.relDateTop);
        saveButton = findViewById(R.id.saveButton);
        editTextFieldSystolic = findViewById(R.id.editTextFieldSystolic);
        editTextFieldDiastolic = findViewById(R.id.editTextFieldDiastolic);
        editTextNote = findViewById(R.id.editTextNote);
        // The numeric keyboard still allows input such as a lone ".", which valueValidation
        // rejects.
        editTextFieldSystolic.setInputType(
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextFieldDiastolic.setInputType(
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // A new entry defaults to the current time, written in the same pattern the date checks
        // and requests expect.
        editTextDate.setText(AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(), "dd/MMM/yyyy hh:mm a", null));
    }

    /**
     * Fills the JsonString.sendJson template: inside the FIELD_TYPE section, fields[0] gets the
     * systolic text, fields[1] the diastolic text, and "note" the note; only that section is sent
     * as "data".
     */
    public void sedData() {
        /*
         * method for sending request to server requesting for add tracker entry
         * */
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldSystolic.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextFieldDiastolic.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());

        } catch (JSONException ex) {
            // On a JSONException the trace is printed and the method carries on to send the
            // request.
            ex.printStackTrace();
        }
        ApiRequest2 apiCall = new ApiRequest2(AddBloodPresureTrackerEntry.this, ServerUrls.monitorAddTrackerEntryUrl,
                progressViewLayout);
        String[] apiResParamName = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz"};
        // "-1" as trackerId and an empty attachmentId go with a new entry; values pair with names
        // by index, so both arrays must keep the same order and length.
        String[] apiResParamVal = {"-1", TRACKER_ID, jsonObject.optJSONObject(FIELD_TYPE).toString(), "", DateFormatHelper.nextIndex(editTextDate, "dd/MMM/yyyy hh:mm a"), SessionHelper.getToken(AddBloodPresureTrackerEntry.this), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId()
        };
        for (int i = 0; i < apiResParamName.length; i++) {

            String paramname = apiResParamName[i];


            String paramVal = apiResParamVal[i];
        }
        apiCall.sendRequest(apiResParamName, apiResParamVal, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {

                try {
                    JSONObject resultJsonObject = new JSONObject(response);
                    if (resultJsonObject.has("status")) {
                        boolean answer = resultJsonObject.optBoolean("status");
                        if (answer) {
                            // RESULT_OK with an empty intent tells the calling screen the entry
                            // was saved.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    }
                } catch (Exception ex) {
                    canSubmit = true;
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                canSubmit = true;
            }
        });
    }

    /**
     * Sends the same payload as sedData to the update URL, identified by the model's id, with "0"
     * as updateAttachmentid; it needs individualTrackerLogModel to be set, which holds only when
     * isUpdateProcess is true.
     */
    public void updateTRackerData() {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldSystolic.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextFieldDiastolic.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        ApiRequest2 apiCall = new ApiRequest2(AddBloodPresureTrackerEntry.this, ServerUrls.monitorUpdateTrackerEntryUrl,
                progressViewLayout);

        String[] apiResParamName = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz"};
        String[] apiResParamVal = {individualTrackerLogModel.getId(), TRACKER_ID, jsonObject.optJSONObject(FIELD_TYPE).toString(), "0", DateFormatHelper.nextIndex(editTextDate, "dd/MMM/yyyy hh:mm a"), SessionHelper.getToken(AddBloodPresureTrackerEntry.this), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId()
        };
        for (int i = 0; i < apiResParamName.length; i++) {

            String paramname = apiResParamName[i];

            String paramVal = apiResParamVal[i];
        }
        apiCall.sendRequest(apiResParamName, apiResParamVal, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                // A successful reply updates the model and returns it to the caller in
                // setUpdatedResponseInModel.
                setUpdatedResponseInModel(response);
            }

            @Override
            public void responseFromLiveError(String error) {
                canSubmit = true;
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, so only one error shows at a time: date
     * empty, date in the future, systolic empty, diastolic empty; only when all pass does the
     * range check in valueValidation run.
     */
    public void validate() {
        AppUtils.hideKeyboard(this);
        if (w0_2.d(editTextDate) == 0) {
            editTextDate.showError(getResources().getString(R.string.error_text_date_missing));
        } else if (AppUtils.isFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.showError(getResources().getString(R.string.error_text_future_date));
        } else if (w0_2.d(editTextFieldSystolic) == 0) {
            editTextFieldSystolic.showError(getResources().getString(R.string.error_mandatory_field_missing));
        } else if (w0_2.d(editTextFieldDiastolic) == 0) {
            editTextFieldDiastolic.showError(getResources().getString(R.string.error_mandatory_field_missing));
        } else {
            valueValidation();
        }

    }

    /**
     * On a true status, copies the saved entry from the reply into the model, each value only when
     * the reply has it, then returns the model under "MODEL" with result -1, which is
     * Activity.RESULT_OK.
     */
    private void setUpdatedResponseInModel(String response) {
        try {

            JSONObject resultJsonObject = new JSONObject(response);
            if (resultJsonObject.has("status")) {
                boolean answer = resultJsonObject.optBoolean("status");
                if (answer) {
                    editTextFieldSystolic.setText("");
                    editTextFieldDiastolic.setText("");
                    if (AppUtils.hasValue(resultJsonObject, "entry")) {
                        JSONObject entryObject = resultJsonObject.optJSONObject("entry");
                        if (AppUtils.hasValue(entryObject, "recordedDate"))
                            individualTrackerLogModel.setRecordedDate(entryObject.optString("recordedDate"));
                        if (AppUtils.hasValue(entryObject, "recordedTime"))
                            individualTrackerLogModel.setRecordedTime(entryObject.optString("recordedTime"));

                        if (AppUtils.hasValue(entryObject, "data")) {
                            JSONObject dataObject = entryObject.optJSONObject("data");
                            if (AppUtils.hasValue(dataObject, "note"))
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataObject.optString("note"));
                            if (AppUtils.hasValue(dataObject, "fields")) {
                                JSONArray fieldsArray = dataObject.optJSONArray("fields");
                                // The readings are taken only when exactly two fields come back,
                                // and are rebuilt as "first/second", e.g. values "118" and "76"
                                // give "118/76", the form setModelData splits.
                                if (fieldsArray.length() == 2) {
                                    JSONObject fieldObject1 = fieldsArray.getJSONObject(0);
                                    JSONObject fieldObject2 = fieldsArray.getJSONObject(1);
                                    if (AppUtils.hasValue(fieldObject1, "value"))
                                        individualTrackerLogModel.setData(fieldObject1.optString("value"));
                                    if (AppUtils.hasValue(fieldObject2, "value"))
                                        individualTrackerLogModel.setData(individualTrackerLogModel.getData() + "/" + fieldObject2.optString("value"));
                                }
                            }
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(-1, intent);
                    finish();
                } else {
                    canSubmit = true;
                }
            }

        } catch (Exception ex) {
            // Any failure while reading the reply, including a JSONException from getJSONObject,
            // lets the user tap save again.
            canSubmit = true;
        }
    }

    public void valueValidation() {

        // A reading that is not a number, such as a lone ".", is refused on its field.
        for (FloatingEditText field : new FloatingEditText[]{editTextFieldSystolic, editTextFieldDiastolic}) {
            try {
                Double.parseDouble(field.getText().toString());
            } catch (NumberFormatException ex) {
                field.showError(getResources().getString(R.string.err_invalid_reading));
                return;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(SessionHelper.getTrackerConfig(this));
            // Limits come from the tracker config stored in the session, under the same FIELD_TYPE
            // key; fields[0] holds the systolic limits and fields[1] the diastolic ones.
            JSONArray fieldArray = jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields");
            JSONObject object1 = fieldArray.optJSONObject(0);
            double refMaxSystolic = Double.parseDouble(object1.optString("refMax"));
            double refMinSystolic = Double.parseDouble(object1.optString("refMin"));
            JSONObject object2 = fieldArray.optJSONObject(1);
            double refMaxDiastolic = Double.parseDouble(object2.optString("refMax"));
            double refMinDiastolic = Double.parseDouble(object2.optString("refMin"));
            double systolic = Double.parseDouble(editTextFieldSystolic.getText().toString());
            double diastolic = Double.parseDouble(editTextFieldDiastolic.getText().toString());
            // Both limits are inclusive; with refMin 70 and refMax 200, a systolic of 200 passes,
            // 210 gets the greater-than error and 60 the less-than error. Checks run systolic max,
            // systolic min, diastolic max, diastolic min and stop at the first failure.
            if (systolic > refMaxSystolic) {
                editTextFieldSystolic.showError(getResources().getString(R.string.tracker_Systolic) + " " + getResources().getString(R.string.error_value_greater));
                return;
            } else if (systolic < refMinSystolic) {
                editTextFieldSystolic.showError(getResources().getString(R.string.tracker_Systolic) + " " + getResources().getString(R.string.error_value_less));
                return;
            } else if (diastolic > refMaxDiastolic) {
                editTextFieldDiastolic.showError(getResources().getString(R.string.tracker_Diastolic) + " " + getResources().getString(R.string.error_value_greater));
                return;
            } else if (diastolic < refMinDiastolic) {
                editTextFieldDiastolic.showError(getResources().getString(R.string.tracker_Diastolic) + " " + getResources().getString(R.string.error_value_less));
                return;
            }
        } catch (JSONException | NumberFormatException ex) {
            // If the config cannot be read or lacks a limit, the range check is skipped and the
            // entry is still submitted below.
            ex.printStackTrace();
        }
        // Save is blocked only after every check has passed, just before the request is sent.
        canSubmit = false;
        if (isUpdateProcess) {
            updateTRackerData();
        } else
            sedData();
    }

    @Override

    public int getLayoutResourceId() {
        return R.layout.vp_activity_blood_presure_tracker_entry_ui;
    }   /*
    * All the click actions will set in this method*/

    public void setAction() {

        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateTimePickerDialog dialog = new DateTimePickerDialog(AddBloodPresureTrackerEntry.this, new DateTimePickerDialog.DateTimePickerListener() {
                    @Override
                    public void saveClicked(String selectedItem, String dateAndTimeStamp) {
                        // The picker's stamp comes in "dd-MM-yyyy HH:mm" and is rewritten into the
                        // display pattern that validate and the requests parse.
                        editTextDate.setText(AppUtils.reformatDate(dateAndTimeStamp, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));

                    }
                });
                d_2.d(0, dialog.getWindow(), dialog);
            }
        });
        saveButton.setOnClickListener(new RipplesButton.ClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a request is pending.
                if (canSubmit) {
                    validate();
                }
            }
        });
    }

    @Override
    public String getActivityId() {
        return "AddBloodPresureTrackerEntry";
    }

    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        // getExtras runs last because it needs the action bar title view and the bound input
        // fields.
        getExtras(getIntent());
        // Focus starts on the systolic field.
        findViewById(R.id.editTextFieldSystolic).requestFocus();


    }

    /**
     * The base-class callbacks below do nothing here; back on this screen is handled by the
     * listener set in setUpActionBar.
     */
    @Override
    public void onSearchButtonClick(String editTextViewText) {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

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

}
