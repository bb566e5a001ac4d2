/*
 * Lets the user add a new exercise entry or edit a saved one: a date-time, a numeric duration, an
 * exercise type from a fixed list and a note. onCreate builds the action bar, binds the views and
 * fills defaults, wires the listeners, and only then reads the intent extras, so an incoming MODEL
 * overwrites the default date and type and switches the screen into update mode. On save, validate
 * checks the inputs and, through the isUpdateProcess flag, calls either sedData or
 * updateTRackerData. Both fill a four-slot "fields" template under the FIELD_TYPE key and post it,
 * while canSubmit blocks repeat submissions until a reply or error arrives.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry;

import base.BaseActivity;

import aa.DateTimePickerDialog;

import network.ApiRequest2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.result.d_2;
import androidx.fragment.app.w0_2;

import app.config.ServerUrls;
import app.util.AppUtils;

import actionbar.ActionBarView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.edittext.SquareEditTextExt;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.ui.DateFormatHelper;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import session.SessionHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddExerciseTrackerEntry extends BaseActivity {

    public ActionBarView actionBar;
    public View progressViewLayout;
    public RipplesButton saveButton;
    public FloatingEditText editTextDate;
    public RelativeLayout relDateTop;
    public FloatingEditText editTextFieldDuration;
    public SquareEditTextExt editTextNote;
    public ArrayList<DropDownModel> dropDownValues;
    public DropDownView exerciseTypeDropDown;
    public IndividualTrackerLogModel individualTrackerLogModel;

    /**
     * Filled from the "TYPE" extra. It sets the title text and picks which object inside the
     * JsonString.sendJson template is filled and sent; if the template has no object under this
     * key, no request is made.
     */
    public String FIELD_TYPE = "";
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    /**
     * Set only in setModelData, that is, when a MODEL extra arrives; validate uses it to choose
     * between the add and update requests.
     */
    public boolean isUpdateProcess = false;
    /**
     * Cleared by validate just before a request and set back to true wherever that request ends
     * without closing the screen.
     */
    public boolean canSubmit = true;

    /**
     * Fills the form from a saved entry. It reads the stored response's data.fields array by
     * position: slot 2 is copied only if its label is "Duration" and slot 3 only if it is
     * "Exercise Type", ignoring case; any other layout keeps the defaults from init. A parse
     * failure is printed and skipped, and the date and note below are still filled.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {

        try {
            // Set before parsing, so even an unreadable stored response makes save take the update
            // path.
            isUpdateProcess = true;

            JSONObject jsonObject = new JSONObject(individualTrackerLogModel.getEntrieItemResponse()).optJSONObject("data");
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("fields");

                if (jsonArray.length() > 2 && jsonArray.optJSONObject(2).optString("label").equalsIgnoreCase("Duration")) {

                    editTextFieldDuration.setText(jsonArray.optJSONObject(2).optString("value"));

                }

                if (jsonArray.length() > 3 && jsonArray.optJSONObject(3).optString("label").equalsIgnoreCase("Exercise Type")) {

                    exerciseTypeDropDown.setText(jsonArray.optJSONObject(3).optString("value"));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Joins the separately stored date and time with one space, which yields the same
        // "dd/MMM/yyyy hh:mm a" form that init writes and that validate and both send methods
        // parse.
        editTextDate.setText(AppUtils.formatTimestamp(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy", null) + " " + AppUtils.formatTimestamp(individualTrackerLogModel.getRecordedTime(), "hh:mm a", null));
        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());

    }

    private void setUpActionBar() {


        actionBar = new ActionBarView(this);
        actionBar.setToolbarIcons(R.drawable.logo_back, 0, 0, 0);

        actionBar.setTitleText(R.string.add_tracker_activity_title);
        // Kept so each ApiRequest2 can be handed the action bar's progress view.
        progressViewLayout = actionBar.progressView;

        actionBar.setActionBarListener(new ActionBarView.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String txt) {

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
     * Each extra is read only when present, so a missing one keeps its empty-string default. It
     * must run after setUpActionBar, whose title view it writes, and after init, whose views
     * setModelData fills.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                // Replaces the fixed title set in setUpActionBar with the tracker type.
                actionBar.titleView.setText(FIELD_TYPE);
            }

            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }

            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);

            }
        }
    }

    /**
     * Binds the views and limits duration input to numbers with an optional decimal point. Each
     * dropdown model holds the same label as both its object and its text, so either can be shown.
     */
    public void init() {
        editTextDate = (FloatingEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        exerciseTypeDropDown = (DropDownView) findViewById(R.id.exerciseTypeDropDown);
        editTextFieldDuration = (FloatingEditText) findViewById(R.id.editTextFieldDuration);
        editTextFieldDuration.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        dropDownValues = new ArrayList<>();

        String[] data = {"Brisk Walk", "Regular Walk", "Jogging", "Yoga", "Aerobics", "Swimming", "Cycling", "Others"};

        for (String dropDownValue : data) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(dropDownValue);
            dropDownModel.setText(dropDownValue);
            dropDownValues.add(dropDownModel);
        }


        // The first label is the default type until setModelData or a dropdown pick replaces it.
        exerciseTypeDropDown.setText(dropDownValues.get(0).getText());

        // Starts with the current time in the display pattern the rest of the screen parses.
        editTextDate.setText(AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(), "dd/MMM/yyyy hh:mm a", null));
    }


    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_exercise_tracker_entry_ui;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    @Override
    public String getActivityId() {
        return "AddBloodPresureTrackerEntry";
    }

    @Override
    public void onSearchButtonClick(String query) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    /**
     * Builds and posts a new entry. A fresh copy of the template is parsed on every call, so
     * values from an earlier attempt never carry over. Field 0 gets the date part and field 1 the
     * time part, both cut from the one date text; field 2 gets the duration as typed and field 3
     * the exercise type.
     */
    public void sedData() {


        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(JsonString.sendJson);

            // Resets canSubmit because validate has already cleared it and no request will follow
            // to restore it.
            if (jsonObject.optJSONObject(FIELD_TYPE) == null) {
                canSubmit = true;
                return;
            }

            // Going by the call in setAction, the second pattern is the form wanted and the third
            // is the form the field holds, so this keeps only the day, month and year as
            // "dd-MM-yyyy".
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", AppUtils.reformatDate(editTextDate.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", AppUtils.reformatDate(editTextDate.getText().toString(), "hh:mm a", "dd/MMM/yyyy hh:mm a"));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldDuration.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", exerciseTypeDropDown.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest2 apiRequest = new ApiRequest2(this, ServerUrls.monitorAddTrackerEntryUrl, progressViewLayout);
        // Keys and values are matched by position. For a new entry, trackerId is "-1" and
        // attachmentId is empty.
        String[] paramsKey = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz"};
        // Only the FIELD_TYPE object is sent as "data", not the whole template.
        String[] paramsValue = {"-1", String.valueOf(TRACKER_ID), jsonObject.optJSONObject(FIELD_TYPE).toString(), "", DateFormatHelper.nextIndex(editTextDate, "dd/MMM/yyyy hh:mm a"), SessionHelper.getToken(this), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId()};

        for (String s : paramsKey) {

        }

        // Cached replies are ignored. A live reply decides whether the screen closes, and an error
        // only enables save again.
        apiRequest.sendRequest(paramsKey, paramsValue, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {

                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String apiError) {

                canSubmit = true;

            }
        });


    }

    /**
     * Fills the template exactly as sedData does. It differs in the URL, in naming the entry by
     * the loaded model's id with updateAttachmentid "0", and in handing the reply to
     * setUpdatedResponseInModel.
     */
    public void updateTRackerData() {


        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);

            if (jsonObject.optJSONObject(FIELD_TYPE) == null) {
                canSubmit = true;
                return;
            }

            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", AppUtils.reformatDate(editTextDate.getText().toString(), "dd-MM-yyyy", "dd/MMM/yyyy hh:mm a"));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", AppUtils.reformatDate(editTextDate.getText().toString(), "hh:mm a", "dd/MMM/yyyy hh:mm a"));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextFieldDuration.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", exerciseTypeDropDown.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest2 apiRequest = new ApiRequest2(this, ServerUrls.monitorUpdateTrackerEntryUrl, progressViewLayout);
        String[] paramsKey = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz"};
        // individualTrackerLogModel is set whenever this path runs, because isUpdateProcess is
        // only set while that model is being loaded.
        String[] paramsValue = {individualTrackerLogModel.getId(), String.valueOf(TRACKER_ID), jsonObject.optJSONObject(FIELD_TYPE).toString(), "0", DateFormatHelper.nextIndex(editTextDate, "dd/MMM/yyyy hh:mm a"), SessionHelper.getToken(this), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId()};

        for (String s : paramsKey) {

        }

        apiRequest.sendRequest(paramsKey, paramsValue, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {

                setUpdatedResponseInModel(response);
            }

            @Override
            public void responseFromLiveError(String apiError) {


                canSubmit = true;

            }
        });


    }

    /**
     * The date row opens a picker. Only its time argument is used, and going by its pattern it
     * carries the date as well: a 24-hour pick such as "14:30" is shown as "02:30 PM" after the
     * date.
     */
    public void setAction() {

        relDateTop.setOnClickListener(view -> {

            DateTimePickerDialog dp = new DateTimePickerDialog(AddExerciseTrackerEntry.this, new DateTimePickerDialog.DateTimePickerListener() {
                @Override
                public void saveClicked(String date, String time) {
                    editTextDate.setText(AppUtils.reformatDate(time, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                }
            });
            d_2.d(0, dp.getWindow(), dp);

        });

        saveButton.setOnClickListener(new RipplesButton.ClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while a request is in flight, and validate itself clears the
                // flag only when every check passes.
                if (canSubmit) {


                    validate();


                }
            }
        });


        exerciseTypeDropDown.setUpDropDown(this, dropDownValues, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel selectedItem) {

                // Shows the selected model's object, which init set to the same label as its text.
                exerciseTypeDropDown.setText((String) selectedItem.getObject());

            }
        });

    }

    /**
     * Checks in order and stops at the first failure, showing one error at a time: date missing,
     * date later than now, then duration missing. The exercise type is never checked, since it
     * always holds a label from init or the model.
     */
    public void validate() {


        AppUtils.hideKeyboard(this);

        if (w0_2.d(editTextDate) == 0) {

            editTextDate.showError(getResources().getString(R.string.error_text_date_missing));
        } else if (AppUtils.isFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.showError(getResources().getString(R.string.error_text_future_date));

        } else if (w0_2.d(editTextFieldDuration) == 0) {

            editTextFieldDuration.showError(getResources().getString(R.string.error_mandatory_field_missing));
        } else {

            // Cleared before the request so repeat taps on save send nothing. It is set back to
            // true on a network error, a false status or an unreadable reply; on success the screen
            // closes.
            canSubmit = false;

            // Update when a saved entry was loaded, otherwise add a new one.
            if (isUpdateProcess)
                updateTRackerData();
            else sedData();

        }
    }

    /**
     * The call order matters: the action bar and views must exist before getExtras writes into
     * them, and listeners are attached before model values arrive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpActionBar();
        init();
        setAction();
        getExtras();
        // Puts the cursor in the duration field, the one value with no default.
        findViewById(R.id.editTextFieldDuration).requestFocus();
    }

    @Override
    public void onBackButtonCLick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }


    /**
     * Only a reply with "status" true closes the screen, with RESULT_OK and an empty intent. A
     * missing status, a false status or unparseable text all enable save again.
     */
    private void parseApiResponse(String newsApiResponse) {


        try {
            JSONObject jsonObject = new JSONObject(newsApiResponse);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();

                } else {


                    canSubmit = true;
                }
            } else {
                canSubmit = true;
            }


        } catch (Exception e) {
            canSubmit = true;
        }

    }

    /**
     * Copies the values the server returns into the loaded model, so the caller gets the edited
     * entry back under "MODEL". Each value is copied only when AppUtils.hasValue reports it,
     * leaving the old value in place otherwise.
     */
    private void setUpdatedResponseInModel(String newsApiResponse) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(newsApiResponse);
            if (jsonObject.has("status")) {

                if (jsonObject.optBoolean("status")) {

                    if (AppUtils.hasValue(jsonObject, "entry")) {
                        JSONObject obj = jsonObject.optJSONObject("entry");
                        if (AppUtils.hasValue(obj, "recordedDate"))
                            individualTrackerLogModel.setRecordedDate(obj.optString("recordedDate"));
                        if (AppUtils.hasValue(obj, "recordedTime"))
                            individualTrackerLogModel.setRecordedTime(obj.optString("recordedTime"));

                        if (AppUtils.hasValue(obj, "data")) {
                            JSONObject dataObj = obj.optJSONObject("data");


                            if (AppUtils.hasValue(dataObj, "note"))
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataObj.optString("note"));


                            if (AppUtils.hasValue(dataObj, "fields")) {

                                JSONArray jsonArray = dataObj.optJSONArray("fields");

                                // Only a four-slot array is read. Duration becomes the data text
                                // with a suffix, so "30" is stored as "30 min ", and the exercise
                                // type becomes the data unit.
                                if (jsonArray.length() == 4) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(2);
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(3);

                                    if (AppUtils.hasValue(jsonObject1, "value"))
                                        individualTrackerLogModel.setData(jsonObject1.optString("value") + " min ");

                                    if (AppUtils.hasValue(jsonObject2, "value"))
                                        individualTrackerLogModel.setDataUnit(jsonObject2.optString("value"));
                                }
                            }
                            // Stores the entry object, whose "data" key is what setModelData
                            // reads, so reopening this model fills the form with the updated
                            // values. This happens only when the entry has data.
                            individualTrackerLogModel.setEntrieItemResponse(obj.toString());
                        }
                    }

                    // Reached on any true status, even without an entry, in which case the model
                    // is returned unchanged.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(Activity.RESULT_OK, returnIntent);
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
