/*
 * Screen for adding a new patient goal or editing an existing one, then saving it to the server.
 * onCreate reads the goal and patient from the launching Intent, looks up the views, fills in
 * today's date, attaches one shared click listener, and loads an existing goal's values. Saving
 * sends the form as matching name and value arrays through LogService. A canSubmit flag blocks a
 * second save while a request is pending. On success, the saved goals are returned to the caller
 * as the activity result.
 */
package com.privonex.health.hp.modules.log_consultations.ui;

import base.BaseActivity;
import a9.ModelBase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.config.ServerUrls;
import app.util.AppUtils;
import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.ErrorResponse;
import com.privonex.health.hp.models.ErrorResponseModel;
import com.privonex.health.hp.modules.consultations.monitoring.ui.ConsultationTextUtils;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.log_consultations.log_service.LogService;
import com.privonex.health.hp.modules.log_consultations.model.Goal;
import com.privonex.health.hp.modules.log_consultations.model.SaveGoals;
import session.SessionHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The form has three input fields (goal name, target date, details), a date dropdown and a save
 * button. Only the goal name is required before sending.
 */
public class AddGoalActivity extends BaseActivity {

    /**
     * Holds either a Patient or a PatientProfileInfo. getPatientId and getPatientUserId branch on
     * its runtime type, and any other type, or null, gives null ids.
     */
    private ModelBase patient;
    private Integer position;

    private FloatingEditTextExt txtGoal, txtDate;
    private FloatingMultiLineEditTextExt txtDetails;
    private TextViewBase btnSave;
    private RelativeLayout ddvDate;
    /**
     * Null when adding a goal. When set, the form is filled from it and its id is sent so the save
     * edits that goal.
     */
    private Goal goal;
    private String ERR_PAST_DATE;

    @Override
    public String getActivityId() {
        return "AddGoalActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_goal;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.consultation_add_goal_title;
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onSearchButtonClick(String text) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setDefaultValues runs before setValues, so an existing goal's date replaces today's
        // date. If that goal has a blank date, the field ends up empty instead.
        getExtra();
        super.onCreate(savedInstanceState);
        init();
        setDefaultValues();
        setAction();
        if (goal != null) {
            setValues(goal);
        }
    }

    private void setDefaultValues()
    {
        // The current time is shown in "dd MMM yyyy" form, such as "05 Mar" followed by the year.
        String stringTime = AppUtils.currentTimeMillisString();

        txtDate.setText(AppUtils.formatTimestamp(stringTime, "dd MMM yyyy", null));
    }

    private void setValues(Goal goal) {
        if (goal == null)
            return;


        // Null or blank values clear the field rather than leaving earlier text. Names and
        // descriptions are trimmed before they are shown.
        if (goal.getName() != null && !goal.getName().trim().isEmpty())
        {
            txtGoal.setText(goal.getName().trim());
        }
        else
        {
            txtGoal.setText("");
        }

        if (goal.getProposedAchievementDate() != null && !goal.getProposedAchievementDate().trim().isEmpty())
        {
            txtDate.setText((AppUtils.formatTimestamp(goal.getProposedAchievementDate(), "dd MMM yyyy", null)));
        }
        else
        {
            txtDate.setText("");
        }

        if (goal.getDescription() != null && !goal.getDescription().trim().isEmpty())
            txtDetails.setText(goal.getDescription().trim());
        else
            txtDetails.setText("");


    }

    private void getExtra() {
        // getSerializableExtra returns null for a missing key, so a launch without "goal" gives
        // add mode.
        goal = (Goal) getIntent().getSerializableExtra("goal");
        position = (Integer) getIntent().getSerializableExtra("position");
        patient = (ModelBase) getIntent().getSerializableExtra("patient");
    }

    /* Getting patient id from "Patient" or "PatientProfileInfo" object */
    private String getPatientId() {
        // A PatientProfileInfo keeps its id one level down, under getProfileInfo.
        if (patient == null)
            return null;
        else if (patient instanceof Patient)
            return patient.getId();
        else if (patient instanceof PatientProfileInfo)
            return ((PatientProfileInfo) patient).getProfileInfo().getId();
        else
            return null;
    }

    /* Getting patient user id from "Patient" or "PatientProfileInfo" object */
    private String getPatientUserId() {
        if (patient == null)
            return null;
        else if (patient instanceof Patient)
            return ((Patient) patient).getUser().getId();
        else if (patient instanceof PatientProfileInfo)
            return ((PatientProfileInfo) patient).getProfileInfo().getUser().getId();
        else
            return null;
    }

    private void init() {
        txtGoal = findViewById(R.id.txtGoal);

        txtDate = findViewById(R.id.txtDate);
        ddvDate = findViewById(R.id.ddvDate);
        txtDetails = findViewById(R.id.txtDetails);

        btnSave = findViewById(R.id.btnSave);

        ERR_PAST_DATE = getString(R.string.err_past_date);

        // The goal name field shows a Done action on the keyboard.
        txtGoal.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * One listener serves both clickable views and dispatches by view id. Clicks from any other id
     * are ignored.
     */
    public class Events implements View.OnClickListener{
        private Events() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnSave:
                    onClickingButtonSave();
                    break;
                case R.id.ddvDate:
                    onClickingDropdownDate();
                    break;
            }
        }
    }

    private void onClickingDropdownDate() {
        // The picker opens on the date already in the field, or on today if the field is empty.
        // The current time is also passed to showDateDialog along with the "ALL" mode.
        Calendar c = Calendar.getInstance();
        long today = c.getTimeInMillis();
        if (!ConsultationTextUtils.isEmpty(txtDate)) {
            c.setTimeInMillis(AppUtils.parseMillisDefault(txtDate.getText(), "dd MMM yyyy"));
        }
        showDateDialog("ALL", c, today, new DateSelectListener() {
            @Override
            public void onDateReceive(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The parts are joined without zero padding, so day 5 and month 3 give "5/3/" plus
                // the year. The "dd/MM/yyyy" pattern still parses this, because numeric fields
                // accept fewer digits.
                String selectedDate = "" + dayOfMonth + "/" + monthOfYear + "/" + year;

                txtDate.setText(AppUtils.reformatDate(selectedDate, "dd MMM yyyy", "dd/MM/yyyy"));

                // The same string is parsed a second time, into a Date, for the past-date check
                // below.
                DateFormat dfm = new SimpleDateFormat("dd/MM/yyyy", AppUtils.DEFAULT_LOCALE);
                Date date = null;
                try {
                    date = dfm.parse(selectedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Both sides are midnight values. Today is found by formatting now as "dd MMM
                // yyyy" and parsing it back, so picking today compares equal and raises no error.
                // The error only marks the field: the chosen date stays, and saving does not check
                // it.
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                // Selected date lies before today
                if (cal.getTimeInMillis() < Double.parseDouble(AppUtils.dateToMillisString(
                        AppUtils.formatTimestamp(AppUtils.currentTimeMillisString(), "dd MMM yyyy", null),"dd MMM yyyy")  ))
                    txtDate.setError(ERR_PAST_DATE);
            }
        });
    }

    /**
     * True when no save request is pending. saveGoal clears it, and the response callbacks set it
     * again.
     */
    private boolean canSubmit = true;

    private void onClickingButtonSave() {
        AppUtils.hideKeyboard(AddGoalActivity.this);

        // Only the goal name is required here. The details and date may be empty when sent.
        if (AppUtils.isBlankText(txtGoal.getEditText())) {
            txtGoal.setError(getString(R.string.error_mandatory_field_missing));
            return;
        }

        // While a request is pending, another tap shows an "adding goal" toast instead of sending
        // again.
        if (canSubmit) {
            saveGoal();
        }
        else {
            AppUtils.showToast(AddGoalActivity.this, getString(R.string.consultation_add_goal_adding_goal_info), Toast.LENGTH_SHORT);
        }
    }

    private void saveGoal() {

        // Cleared before the request. It is set back on failure, on error, or on a false status.
        // After a successful save it stays false because the activity finishes.
        canSubmit = false;
        // param1 holds the names and param2 the values in the same order, nine each, so both
        // arrays must be changed together.
        String[] param1 = new String[]{"id", "name", "description", "proposedAchievementDateTxt", "patientId", "patientUserId", "timezoneOffset", "token", "tz"};
        // A new goal is sent with id "0", an edited one with its own id. The date is turned from the shown "dd MMM yyyy" form into
        // "dd-MM-yyyy", e.g. "05 Mar" becomes "05-03".
        String[] param2 = new String[]{goal != null && goal.getId() != null ? goal.getId() : "0", txtGoal.getText().trim(), txtDetails.getText().trim(), AppUtils.reformatDate(txtDate.getText(), "dd-MM-yyyy", "dd MMM yyyy"), getPatientId(), getPatientUserId(), AppUtils.getUtcOffsetLabel(), SessionHelper.getToken(this), AppUtils.getTimezoneId()};

        // The save URL is passed last, after the response listener.
        LogService.getInstance().saveGoals(this, param1, param2, new LogService.ResponseListener<SaveGoals>() {
            @Override
            public void onFailure(ErrorResponseModel errorResponseModel) {


                // Each server error goes by field name to the matching input. Errors for patient,
                // user or token fields, and any unknown field, are shown as toasts.
                if (errorResponseModel != null && errorResponseModel.getErrors() != null && !errorResponseModel.getErrors().isEmpty()) {

                    for (ErrorResponse errorResponse : errorResponseModel.getErrors()) {

                            switch (errorResponse.getField()) {
                                case "name":
                                    txtGoal.setError(errorResponse.getMessage());
                                    break;
                                case "description":
                                    txtDetails.setError(errorResponse.getMessage());
                                    break;
                                case "proposedAchievementDateTxt":
                                    txtDate.setError(errorResponse.getMessage());
                                    break;
                                case "patientId":
                                case "patientUserId":
                                case "token":
                                default:
                                    AppUtils.showToast(AddGoalActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT);
                                    break;
                            }
                    }
                }

                // Resetting the flag lets the user correct the fields and save again.
                canSubmit = true;

            }

            @Override
            public void onError() {

                // A transport error only re-enables saving; it shows no message.
                canSubmit = true;
            }

            @Override
            public void onSuccess(SaveGoals saveGoals) {
                // A null status counts as failure. The result Intent uses the key "goal", the same
                // key getExtra reads.
                if (saveGoals.getStatus() != null && saveGoals.getStatus()) {
                    Intent intent = new Intent();
                    intent.putExtra("goal", saveGoals.getGoals());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    canSubmit = true;
                }
            }
        }, ServerUrls.saveGoalsUrl);
    }


    private void setAction() {
        // A single Events instance handles both the date dropdown and the save button.
        Events events = new Events();
        ddvDate.setOnClickListener(events);
        btnSave.setOnClickListener(events);
    }
}
