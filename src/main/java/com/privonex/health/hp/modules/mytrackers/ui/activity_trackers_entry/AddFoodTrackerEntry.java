/*
 * Shows a form for adding or editing one food and fluid intake tracker entry, and posts it to the
 * server. onCreate builds the action bar, binds the views, attaches listeners and then reads the
 * intent extras. A serialized model in the extras switches the screen to edit mode and fills in
 * the form. Saving runs validate, which either adds a new entry or updates the existing one
 * through ApiRequest2, using a JSON template filled from the form under the FIELD_TYPE key.
 * canSubmit is cleared when a request starts and set again on error or failure, so extra taps on
 * save are ignored while a request is pending. On success the screen finishes with RESULT_OK, and
 * in edit mode it returns the refreshed model.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry;

import base.BaseActivity;

import aa.DateTimePickerDialog;

import network.ApiRequest2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.result.d_2;
import androidx.fragment.app.w0_2;

import actionbar.ActionBarView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.edittext.SquareEditTextExt;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.ui.DateFormatHelper;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import session.SessionHelper;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.ServerUrls;

public class AddFoodTrackerEntry extends BaseActivity {

    /**
     * Taken from the action bar's progress view in setUpActionBar and handed to each ApiRequest2,
     * so it must be set before any request is built.
     */
    public View progressViewLayout;
    /**
     * Key from the "TYPE" extra. It picks the sub-object of the JSON template that both send paths
     * fill, and it becomes the screen title. It stays "" when the extra is absent.
     */
    public String FIELD_TYPE = "";
    /**
     * Sent as "trackableId" by both the add and the update request.
     */
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    /**
     * Set only when the "MODEL" extra is present. In edit mode its id is sent, and the server's
     * reply is written back into it.
     */
    public IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Becomes true inside setModelData and decides whether validate updates the entry or adds a
     * new one.
     */
    public boolean isUpdateProcess = false;
    public FloatingEditText editTextDate;
    public RelativeLayout relDateTop;
    public RipplesButton saveButton;
    public SquareEditTextExt editTextNote, editTextFoodIntake, editTextFluidIntake;
    /**
     * Guard checked by the save button. It is false from the moment a request starts until an
     * error, a false status or an unreadable reply resets it.
     */
    public boolean canSubmit = true;
    public ActionBarView actionBar;


    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {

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

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public String getActivityId() {
        return "AddBloodPresureTrackerEntry";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. init must run before getExtras, because setModelData writes into the
        // bound views. setUpActionBar must also run first, because getExtras sets
        // actionBar.titleText.
        setUpActionBar();
        init();
        setAction();
        getExtras();
        // Puts the cursor in the food field, the first mandatory input after the date.
        findViewById(R.id.editTextFoodIntake).requestFocus();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_food_tracker_entry_ui;
    }

    /**
     * Only the back icon is set. Back closes the screen without a result, and the other action bar
     * and search callbacks do nothing.
     */
    private void setUpActionBar() {
        actionBar = new ActionBarView(this);
        actionBar.setToolbarIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setTitle(R.string.add_tracker_activity_title);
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
            public void onSearchButtonClick(String searchText) {

            }
        });
        actionBar.searchListener = new ActionBarView.SearchListener() {
            @Override
            public void searchBackClicked() {

            }

            @Override
            public void searchInitialClicked() {

            }
        };
    }

    public void getExtras() {
        // Each extra is copied only when present, so the fields keep their defaults otherwise. In
        // that case the screen stays in add mode with the default title.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                actionBar.titleText.setText(FIELD_TYPE);
            }

            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }

            // A "MODEL" extra marks an existing entry, so the form is filled from it and saving
            // goes through updateTRackerData.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
            }
        }
    }

    /**
     * Fills the form from the entry's stored response JSON. Fields are matched by position and
     * label: index 0 is used only if its label is "Food Item" and index 1 only if it is "Fluid
     * Intake", ignoring case. For example, fields [{label "Food Item", value "Rice"}, {label
     * "Fluid Intake", value "200"}] put "Rice" and "200" into the two inputs.
     */
    private void setModelData(IndividualTrackerLogModel model) {
        try {
            // Set before parsing, so the screen stays in edit mode even if the JSON cannot be
            // read.
            isUpdateProcess = true;
            JSONObject jsonObject = new JSONObject(model.getEntrieItemResponse());
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONArray fields = data.optJSONArray("fields");
                if (fields.length() > 0) {
                    String lable = fields.optJSONObject(0).optString("label");
                    if (lable.equalsIgnoreCase("Food Item")) {
                        editTextFoodIntake.setText(fields.optJSONObject(0).optString("value"));

                    }
                }

                if (fields.length() > 1) {
                    String lable = fields.optJSONObject(1).optString("label");
                    if (lable.equalsIgnoreCase("Fluid Intake")) {
                        editTextFluidIntake.setText(fields.optJSONObject(1).optString("value"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try, so the date and note are filled even when the response JSON fails.
        // The date and time are joined with a space to form the "dd/MMM/yyyy hh:mm a" pattern that
        // validate and both send paths parse.
        editTextDate.setText(AppUtils.formatTimestamp(model.getRecordedDate(), "dd/MMM/yyyy", null) + " " + AppUtils.formatTimestamp(model.getRecordedTime(), "hh:mm a", null));
        editTextNote.setText(model.getDataNoteCommentFromDr());
    }

    public void init() {
        editTextDate = (FloatingEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        editTextFoodIntake = (SquareEditTextExt) findViewById(R.id.editTextFoodIntake);
        editTextFluidIntake = (SquareEditTextExt) findViewById(R.id.editTextFluidIntake);
        // A new entry defaults to the current time, in the same pattern that the later date checks
        // expect.
        editTextDate.setText(AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(), "dd/MMM/yyyy hh:mm a", null));
    }

    /**
     * Builds the add request. A fresh copy of JsonString.sendJson gets the food text in fields[0],
     * the fluid text in fields[1] and the note in the FIELD_TYPE object. That sub-object alone is
     * serialized as "data".
     */
    public void sedData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFoodIntake.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextFluidIntake.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Posts to the add-entry URL; updateTRackerData uses the update URL instead.
        ApiRequest2 apiRequest = new ApiRequest2(AddFoodTrackerEntry.this, ServerUrls.monitorAddTrackerEntryUrl, progressViewLayout);
        String[] paramName = new String[]{
                "trackerId",
                "trackableId",
                "data",
                "attachmentId",
                "date",
                "token",
                "timezoneOffset",
                "tz"
        };
        // Values line up with paramName by index; for example, index 0 sends "-1" as trackerId and
        // index 1 sends TRACKER_ID as trackableId.
        String[] paramValue = new String[]{
                "-1",
                TRACKER_ID,
                jsonObject.optJSONObject(FIELD_TYPE).toString(),
                "",
                DateFormatHelper.nextIndex(editTextDate, "dd/MMM/yyyy hh:mm a"),
                SessionHelper.getToken(AddFoodTrackerEntry.this),
                AppUtils.getUtcOffsetLabel(),
                AppUtils.getTimezoneId()
        };
        for (int i = 0; i < paramName.length; i++) {
        }
        // A live reply goes to parseApiResponse and an error enables saving again. The cache
        // callback does nothing, so only a live reply can finish the screen.
        apiRequest.sendRequest(paramName, paramValue, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String jsonResponse) {

            }

            @Override
            public void responseFromLive(String jsonResponse) {
                parseApiResponse(jsonResponse);
            }

            @Override
            public void responseFromLiveError(String errorMessage) {
                canSubmit = true;
            }
        });
    }

    /**
     * Hides the keyboard, then checks the fields in order. The first failure shows its error and
     * returns, leaving canSubmit true so the user can fix it and tap save again. Checks cover a
     * missing date, a date in the future, empty food text and empty fluid text; the note is
     * optional.
     */
    public void validate() {
        AppUtils.hideKeyboard(AddFoodTrackerEntry.this);
        if (w0_2.d(editTextDate) == 0) {
            editTextDate.setErrorText(getResources().getString(R.string.error_text_date_missing));
            return;
        } else if (AppUtils.isFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setErrorText(getResources().getString(R.string.error_text_future_date));
            return;
        } else if (editTextFoodIntake.getText().toString().length() == 0) {
            editTextFoodIntake.getEditTextCustomSquareExt().setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        } else if (editTextFluidIntake.getText().toString().length() == 0) {
            editTextFluidIntake.getEditTextCustomSquareExt().setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        } else {
            // Cleared before the request is sent, so repeated taps during the call are ignored by
            // the save listener.
            canSubmit = false;
            if (isUpdateProcess) {
                updateTRackerData();
            } else {
                sedData();
            }
        }
    }

    private void parseApiResponse(String jsonResponse) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            if (jsonObject.has("status")) {
                // On success the screen closes with RESULT_OK and an empty intent. A false status,
                // like a reply that cannot be read, makes saving possible again.
                if (jsonObject.optBoolean("status")) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    canSubmit = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            canSubmit = true;
        }
    }

    /**
     * Fills the same template as sedData, but sends the model's id as "trackerEntryId" and "0" as
     * "updateAttachmentid". The model is non-null here, because isUpdateProcess is only set by
     * setModelData, which runs only when the "MODEL" extra exists.
     */
    public void updateTRackerData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFoodIntake.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextFluidIntake.getText().toString());
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText().toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ApiRequest2 apiRequest = new ApiRequest2(AddFoodTrackerEntry.this, ServerUrls.monitorUpdateTrackerEntryUrl, progressViewLayout);
        String[] paramName = new String[]{
                "trackerEntryId",
                "trackableId",
                "data",
                "updateAttachmentid",
                "date",
                "token",
                "timezoneOffset",
                "tz"
        };
        String[] paramValue = new String[]{
                individualTrackerLogModel.getId(),
                TRACKER_ID,
                jsonObject.optJSONObject(FIELD_TYPE).toString(),
                "0",
                DateFormatHelper.nextIndex(editTextDate, "dd/MMM/yyyy hh:mm a"),
                SessionHelper.getToken(AddFoodTrackerEntry.this),
                AppUtils.getUtcOffsetLabel(),
                AppUtils.getTimezoneId()
        };
        for (int i = 0; i < paramName.length; i++) {
        }
        // The live reply goes to setUpdatedResponseInModel, which refreshes the model before
        // returning it.
        apiRequest.sendRequest(paramName, paramValue, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String jsonResponse) {

            }

            @Override
            public void responseFromLive(String jsonResponse) {
                setUpdatedResponseInModel(jsonResponse);
            }

            @Override
            public void responseFromLiveError(String errorMessage) {
                canSubmit = true;
            }
        });
    }

    /**
     * Copies the server's "entry" back into the model so the caller gets the saved values. Each
     * key is copied only when AppUtils.hasValue reports it, so missing keys keep their old values.
     */
    private void setUpdatedResponseInModel(String jsonResponse) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    if (AppUtils.hasValue(jsonObject, "entry")) {
                        JSONObject entryObj = jsonObject.optJSONObject("entry");
                        if (AppUtils.hasValue(entryObj, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(entryObj.optString("recordedDate"));
                        }
                        if (AppUtils.hasValue(entryObj, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(entryObj.optString("recordedTime"));
                        }
                        if (AppUtils.hasValue(entryObj, "data")) {
                            JSONObject dataObj = entryObj.optJSONObject("data");
                            if (AppUtils.hasValue(dataObj, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataObj.optString("note"));
                            }

                            if (AppUtils.hasValue(dataObj, "fields")) {
                                JSONArray fields = dataObj.optJSONArray("fields");
                                // The summary is rebuilt only when there are exactly two fields,
                                // joined with "/". For example, values "Rice" and "200" give
                                // "Rice/200".
                                if (fields.length() == 2) {
                                    JSONObject jsonObject2 = fields.getJSONObject(0);
                                    JSONObject jsonObject3 = fields.getJSONObject(1);
                                    individualTrackerLogModel.setData(jsonObject2.optString("value") + "/" + jsonObject3.optString("value"));
                                }
                            }
                            // Stores the whole entry, whose "data" object is what setModelData
                            // reads when this model is opened for editing again.
                            individualTrackerLogModel.setEntrieItemResponse(entryObj.toString());
                        }
                    }
                    // The model is returned under "MODEL" whenever the status is true, even when
                    // no "entry" came back and nothing in it changed.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    canSubmit = true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            canSubmit = true;
        }
    }

    public void setAction() {
        // Tapping the date row opens the date and time picker. The picked value is passed through
        // AppUtils.reformatDate with both patterns before it fills the date field.
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog dialog = new DateTimePickerDialog(AddFoodTrackerEntry.this, new DateTimePickerDialog.DateTimePickerListener() {
                    @Override
                    public void saveClicked(String todate, String toDateToDisplay) {
                        editTextDate.setText(AppUtils.reformatDate(toDateToDisplay, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                d_2.d(0, dialog.getWindow(), dialog);
            }
        });

        saveButton.setOnClickListener(new RipplesButton.ClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while a request is in flight.
                if (canSubmit) {
                    validate();
                }
            }
        });

    }
}
