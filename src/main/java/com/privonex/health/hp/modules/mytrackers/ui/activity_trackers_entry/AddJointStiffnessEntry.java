/*
 * Lets the user record a joint stiffness tracker entry, or edit an existing one, and send it to
 * the server. onCreate builds the action bar, binds the views, attaches listeners and then reads
 * the intent extras. A MODEL extra switches the screen into update mode and fills the form from
 * the stored entry. A save tap runs validate, which either shows a field error or clears canSubmit
 * and calls sedData for a new entry or updateTRackerData for an edit. Both fill a fresh copy of
 * the JsonString.sendJson template under the FIELD_TYPE key and post it with ApiRequest2. A true
 * status finishes the activity with RESULT_OK, and an edit also returns the refreshed model.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry;

import base.BaseActivity;

import aa.DateTimePickerDialog;

import network.ApiRequest2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.activity.result.d_2;
import androidx.fragment.app.w0_2;

import app.config.ServerUrls;
import app.util.AppUtils;

import actionbar.ActionBarView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.edittext.SquareEditTextExt;
import com.privonex.health.hp.customview.edittext.autocompleteedittext.AutoCompleteEditText;
import com.privonex.health.hp.customview.seekbar.SeekBarWithLabel;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.ui.DateFormatHelper;
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import session.SessionHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddJointStiffnessEntry extends BaseActivity {
    public String ALL_TRACKERS = "";
    public ActionBarView actionBar;
    public boolean canSubmit;
    public FloatingEditText editTextDate;
    public AutoCompleteEditText editTextLocationOfPain;
    public SquareEditTextExt editTextNote;
    /**
     * Key of the tracker section inside the JsonString.sendJson template, taken from the TYPE
     * extra. The same text also replaces the action bar title.
     */
    public String FIELD_TYPE = "";
    public IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Stiffness labels ordered from none to severe. The seek bar position is used as an index into
     * this array, and the label at that index is what gets sent as the level value.
     */
    public String[] jointPainType;
    /**
     * Set by setModelData when a MODEL extra arrives. validate then calls updateTRackerData
     * instead of sedData.
     */
    public boolean isUpdateProcess = false;
    /**
     * Sent as trackableId in both the add and the update request.
     */
    public String TRACKER_ID = "";
    public RelativeLayout relDateTop;
    public RipplesButton saveButton;
    public SeekBarWithLabel seekBarPain;
    public View progressViewLayout;
    public MediumTextView textVieweInfo;

    public AddJointStiffnessEntry() {
        // Editing relies on these exact labels: getPainStatusINdex compares the stored level value
        // against them ignoring case, and an unmatched value falls back to index 0.
        String[] strArr = {"No joint stiffness", "Slight joint stiffness", "Moderate joint stiffness - pain affecting regular movement", "Significant joint stiffness - able to move but with lot of pain", "Severe joint stiffness - almost unable to move. Severe pain"};
        this.jointPainType = strArr;
        this.canSubmit = true;
    }

    private void setModelData(IndividualTrackerLogModel model) {
        try {
            // Set before any parsing, so the save still goes down the update path even if the
            // stored response cannot be read.
            this.isUpdateProcess = true;
            JSONObject jsonObject = new JSONObject(model.getEntrieItemResponse());
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONArray jsonArray = data.optJSONArray("fields");
                // Fields are matched by position and label, with case ignored: index 0 must be
                // labelled Level and index 1 Location. Anything else leaves the defaults written
                // by init in place.
                if (jsonArray.length() > 0 && jsonArray.optJSONObject(0).optString("label").equalsIgnoreCase("Level")) {
                    this.textVieweInfo.setText(jsonArray.optJSONObject(0).optString("value"));
                    // The level index is scaled by 25 for setSeekPosition, so Moderate at index 2
                    // becomes 50. The seek listener and both senders read getSeekPosition back as
                    // a plain array index.
                    this.seekBarPain.setSeekPosition(getPainStatusINdex(jsonArray.optJSONObject(0).optString("value")) * 25);
                }
                if (jsonArray.length() > 1 && jsonArray.optJSONObject(1).optString("label").equalsIgnoreCase("Location")) {
                    this.editTextLocationOfPain.setText(jsonArray.optJSONObject(1).optString("value"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Joins the formatted date and time with a space. This gives the same dd/MMM/yyyy hh:mm a
        // shape that init writes and validate parses.
        this.editTextDate.setText(AppUtils.formatTimestamp(model.getRecordedDate(), "dd/MMM/yyyy", null) + " " + AppUtils.formatTimestamp(model.getRecordedTime(), "hh:mm a", null));
        this.editTextNote.setText(model.getDataNoteCommentFromDr());
    }

    private void setUpActionBar() {
        ActionBarView actionBarView = new ActionBarView(this);
        this.actionBar = actionBarView;
        actionBarView.setIcons(R.drawable.logo_back, 0, 0, 0);
        this.actionBar.setTitle(R.string.add_tracker_activity_title);
        // Both API requests are given this view from the action bar.
        this.progressViewLayout = this.actionBar.progressViewLayout;
        this.actionBar.setActionBarListener(new ActionBarView.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {
                // The action bar back button closes the screen without setting a result.
                AddJointStiffnessEntry.this.finish();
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
        this.actionBar.searchListener = new ActionBarView.SearchListener() {
            @Override
            public void searchBackClicked() {
            }

            @Override
            public void searchInitialClicked() {
            }
        };
    }

    public void init() {
        this.editTextDate = (FloatingEditText) findViewById(R.id.editTextDate);
        this.relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        this.saveButton = (RipplesButton) findViewById(R.id.saveButton);
        this.editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        this.editTextLocationOfPain = (AutoCompleteEditText) findViewById(R.id.editTextLocationOfPain);
        // Suggestions for the location field come from the joint_stiffness_locations string array.
        this.editTextLocationOfPain.setStringArray(getResources().getStringArray(R.array.joint_stiffness_locations));
        findViewById(R.id.relativeLayout26121);
        this.seekBarPain = (SeekBarWithLabel) findViewById(R.id.seekBarPain);
        MediumTextView mediumTextView = (MediumTextView) findViewById(R.id.textVieweInfo);
        this.textVieweInfo = mediumTextView;
        // Defaults for a new entry are the lowest level text and the current time. setModelData
        // overwrites both when editing.
        mediumTextView.setText(this.jointPainType[0]);
        this.editTextDate.setText(AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(), "dd/MMM/yyyy hh:mm a", null));
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_joint_stiffness_entry_ui;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    @Override
    public String getActivityId() {
        return "AddCholesterolTrackerEntry";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. The action bar must exist before getExtras sets its title, and init
        // must bind the views before setAction attaches listeners to them. getExtras runs last so
        // that a loaded entry overrides the defaults init wrote.
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getExtras();
        findViewById(R.id.editTextLocationOfPain).requestFocus();
    }

    public void getExtras() {
        if (getIntent().getExtras() != null) {
            // Each extra is read only when present, so a missing one keeps its field's
            // empty-string default.
            if (getIntent().getExtras().getString("TYPE") != null) {
                this.FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                this.actionBar.titleTextView.setText(this.FIELD_TYPE);
            }
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                this.ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                this.TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            // A MODEL extra marks an edit. Without it the screen stays in add mode.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                this.individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(this.individualTrackerLogModel);
            }
        }
    }

    public void setAction() {
        this.relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog dialogPick = new DateTimePickerDialog(AddJointStiffnessEntry.this, new DateTimePickerDialog.DateTimePickerListener() {
                    @Override
                    public void saveClicked(String date, String formattedDate) {
                        // The picked value replaces the date text after conversion through
                        // AppUtils.reformatDate with the two patterns given.
                        AddJointStiffnessEntry.this.editTextDate.setText(AppUtils.reformatDate(formattedDate, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                });
                d_2.d(0, dialogPick.getWindow(), dialogPick);
            }
        });
        this.saveButton.setOnClickListener(new RipplesButton.ClickListener() {
            @Override
            public void onClick(View v) {
                // canSubmit blocks repeat taps while a request is in flight. It is cleared in
                // validate and set back on a live error, a false status or an unreadable reply.
                if (AddJointStiffnessEntry.this.canSubmit) {
                    AddJointStiffnessEntry.this.validate();
                }
            }
        });
        this.seekBarPain.setOnSeekBarChangeListener(new SeekBarWithLabel.SeekChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label is looked up from getSeekPosition rather than the raw progress
                // argument. This keeps it on the same index that is sent on save.
                AddJointStiffnessEntry.this.textVieweInfo.setText(AddJointStiffnessEntry.this.jointPainType[AddJointStiffnessEntry.this.seekBarPain.getSeekPosition()]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void sedData() {
        JSONObject baseCardJson = null;
        try {
            // A fresh object is parsed from the template string on every call, so values from an
            // earlier attempt never carry over.
            baseCardJson = new JSONObject(JsonString.sendJson);
            // Field 0 gets the label of the chosen level and field 1 gets the typed location. The
            // note is put on the section object itself.
            baseCardJson.optJSONObject(this.FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", this.jointPainType[this.seekBarPain.getSeekPosition()]);
            baseCardJson.optJSONObject(this.FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", this.editTextLocationOfPain.getText().toString());
            baseCardJson.optJSONObject(this.FIELD_TYPE).put("note", this.editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest2 apiRequest2 = new ApiRequest2(this, ServerUrls.monitorAddTrackerEntryUrl, this.progressViewLayout);
        // For a new entry, trackerId is -1 and attachmentId is empty. Only the FIELD_TYPE section
        // is sent as data, not the whole template. The date is read from the date field with the
        // display pattern.
        apiRequest2.send(new String[]{"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz"}, new String[]{"-1", this.TRACKER_ID, baseCardJson.optJSONObject(this.FIELD_TYPE).toString(), "", DateFormatHelper.nextIndex(this.editTextDate, "dd/MMM/yyyy hh:mm a"), SessionHelper.getSessionToken(this), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId()}, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLiveError(String error) {
                AddJointStiffnessEntry.this.canSubmit = true;
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String responseStr) {
                try {
                    JSONObject response1 = new JSONObject(responseStr);
                    if (!response1.has("status")) {
                        return;
                    }
                    boolean status = response1.optBoolean("status");
                    if (status) {
                        // RESULT_OK with an empty intent tells the caller that an entry was added.
                        AddJointStiffnessEntry.this.setResult(-1, new Intent());
                        AddJointStiffnessEntry.this.finish();
                        return;
                    }
                    AddJointStiffnessEntry.this.canSubmit = true;
                } catch (Exception ignored) {
                    AddJointStiffnessEntry.this.canSubmit = true;
                }
            }
        });
    }

    public void updateTRackerData() {
        JSONObject baseCardJson = null;
        try {
            baseCardJson = new JSONObject(JsonString.sendJson);
            baseCardJson.optJSONObject(this.FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", this.jointPainType[this.seekBarPain.getSeekPosition()]);
            baseCardJson.optJSONObject(this.FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", this.editTextLocationOfPain.getText().toString());
            baseCardJson.optJSONObject(this.FIELD_TYPE).put("note", this.editTextNote.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest2 apiRequest2 = new ApiRequest2(this, ServerUrls.monitorUpdateTrackerEntryUrl, this.progressViewLayout);
        // Unlike the add request, this one names the existing entry by the model's id as
        // trackerEntryId and sends 0 for updateAttachmentid.
        apiRequest2.send(new String[]{"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz"}, new String[]{this.individualTrackerLogModel.getId(), this.TRACKER_ID, baseCardJson.optJSONObject(this.FIELD_TYPE).toString(), "0", DateFormatHelper.nextIndex(this.editTextDate, "dd/MMM/yyyy hh:mm a"), SessionHelper.getSessionToken(this), AppUtils.getUtcOffsetLabel(), AppUtils.getTimezoneId()}, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLiveError(String error) {
                AddJointStiffnessEntry.this.canSubmit = true;
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            private void parseApiResponse(String responseStr) {
                // Success handling is done in setUpdatedResponseInModel so the returned model can
                // be refreshed before the screen closes.
                AddJointStiffnessEntry.this.setUpdatedResponseInModel(responseStr);
            }
        });
    }

    public void validate() {
        AppUtils.hideKeyboard(this);
        // The checks run in order and stop at the first failure: empty date, then future date,
        // then empty location. The note is optional and never checked.
        if (w0_2.d(this.editTextDate) == 0) {
            this.editTextDate.showError(getResources().getString(R.string.error_text_date_missing));
        } else if (AppUtils.isFutureDate(this.editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            this.editTextDate.showError(getResources().getString(R.string.error_text_future_date));
        } else if (this.editTextLocationOfPain.getText().toString().length() == 0) {
            this.editTextLocationOfPain.getEditTextAutoComplete().setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else {
            // Cleared only after every check passes, so a rejected form can be submitted again
            // right away.
            this.canSubmit = false;
            if (this.isUpdateProcess) {
                updateTRackerData();
            } else {
                sedData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the index of the label that matches ignoring case, or 0 when none does. For example,
     * slight joint stiffness gives 1.
     */
    private int getPainStatusINdex(String value) {
        for (int i = 0; i < this.jointPainType.length; i++) {
            if (value.equalsIgnoreCase(this.jointPainType[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Applies an update reply to individualTrackerLogModel and hands the model back to the caller.
     * A true status finishes the activity with the model attached. A false status or an unreadable
     * reply re-enables saving.
     */
    private void setUpdatedResponseInModel(String responseStr) {
        try {
            JSONObject response = new JSONObject(responseStr);
            if (!response.has("status")) {
                return;
            }
            boolean status = response.optBoolean("status");
            if (status) {
                // Each part of the returned entry updates the model only when present, so missing
                // keys keep the values the model already held.
                if (AppUtils.hasValue(response, "entry")) {
                    JSONObject entry = response.optJSONObject("entry");
                    if (AppUtils.hasValue(entry, "recordedDate")) {
                        this.individualTrackerLogModel.setRecordedDate(entry.optString("recordedDate"));
                    }
                    if (AppUtils.hasValue(entry, "recordedTime")) {
                        this.individualTrackerLogModel.setRecordedTime(entry.optString("recordedTime"));
                    }
                    if (AppUtils.hasValue(entry, "data")) {
                        JSONObject data = entry.optJSONObject("data");
                        if (AppUtils.hasValue(data, "note")) {
                            this.individualTrackerLogModel.setDataNoteCommentFromDr(data.optString("note"));
                        }
                        if (AppUtils.hasValue(data, "fields")) {
                            JSONArray fields = data.optJSONArray("fields");
                            // Only a reply with exactly two fields updates the summary. It is
                            // stored as level and location joined by a colon, such as Slight joint
                            // stiffness:Knee.
                            if (fields.length() == 2) {
                                JSONObject checklist1 = fields.getJSONObject(0);
                                JSONObject checklist2 = fields.getJSONObject(1);
                                this.individualTrackerLogModel.setData(checklist1.optString("value") + ":" + checklist2.optString("value"));
                            }
                        }
                        // The whole entry is kept as the item response, so reopening the edit
                        // screen reads the new fields through setModelData.
                        this.individualTrackerLogModel.setEntrieItemResponse(entry.toString());
                    }
                }
                // The result carries the model under MODEL even when the reply had no entry
                // object, in which case the model is unchanged.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("MODEL", this.individualTrackerLogModel);
                setResult(-1, returnIntent);
                finish();
                return;
            }
            AddJointStiffnessEntry.this.canSubmit = true;
        } catch (Exception ignored) {
            AddJointStiffnessEntry.this.canSubmit = true;
        }
    }

    /**
     * These activity-level callbacks do nothing here. The action bar built in setUpActionBar has
     * its own listener, whose back handler finishes the activity.
     */
    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onSearchButtonClick(String s) {
    }

    @Override
    public void onBackButtonCLick() {
    }

    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override
    public void searchInitialClicked() {
    }

    @Override
    public void searchBackClicked() {
    }
}
