/*
 * Adds a vaccination record, or edits the one passed in the starting intent. onCreate reads the
 * extras, finds the views, wires the date field, and fills in the form when editing. The toolbar
 * save action checks the two required fields and then posts the form through VaccinationService,
 * while ADDING_PHR blocks a second save until the first one fails. On success the saved
 * vaccination goes back to the caller with RESULT_OK. On failure the JSON error body is either
 * attached to form fields or shown as toasts.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_vaccination.activity;

import base.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.v0_2;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.modules.patient_health_data.model.api.Vaccination;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.model.PatientVaccinationDetail;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.service.VaccinationService;

import app.config.ServerUrls;
import app.util.AppUtils;

import session.SessionHelper;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddVaccinationActivity extends BaseActivity {
    private FloatingEditTextExt txtDiseaseName;
    private FloatingEditTextExt txtVaccinationOn;
    private FloatingEditTextExt txtDetails;
    private FloatingEditTextExt txtVaccineName;
    private FloatingEditTextExt txtLotNumber;
    private FloatingMultiLineEditTextExt txtNotes;


    private String INFO_ADDING_PHR;
    /**
     * Set to true while a save request is running, and cleared only when that request fails.
     */
    private boolean ADDING_PHR;
    private String ERR_FUTURE_DATE;

    private String patientId;
    private String patientUserId;

    /**
     * Null when adding, and the record being edited otherwise; this choice sets the title and the
     * vaccinationId that is sent.
     */
    private Vaccination vaccination;

    private RelativeLayout timeTopLayoutStartDate;

    @Override
    public String getActivityId() {
        return AddVaccinationActivity.class.getSimpleName();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_patient_vaccination;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getExtra reads only the intent, so it can run first, while setValues needs the views
        // found by init and so runs last.
        getExtra();
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        setAction();
        if (vaccination != null) {
            setValues(vaccination);
        }
    }

    private void addPatientVaccination() {
        // Raised before the request is sent, so pressing save again shows the "adding" toast
        // instead of starting a second request.
        ADDING_PHR = true;

        // There are twelve parameter names matched by index to twelve values. vaccinationId is an
        // empty string when adding, and the date text in "dd MMM yyyy" is sent as a millisecond
        // string.
        VaccinationService.getInstance().addVaccination(this,
                new String[]{"patientId", "patientUserId", "vaccinationId", "name", "details", "note", "lotNumber", "vaccinationDateText", "vaccName", "token", "timezoneOffset", "tz"},
                new String[]{patientId, patientUserId, vaccination != null ? vaccination.getVaccinationId() : "", v0_2.a(txtDiseaseName), v0_2.a(txtDetails), txtNotes.getText().toString().trim(), v0_2.a(txtLotNumber), AppUtils.dateToMillisString(txtVaccinationOn.getText().toString().trim(), "dd MMM yyyy"), v0_2.a(txtVaccineName), SessionHelper.getToken(this), AppUtils.getUtcOffsetLabel(),
                        AppUtils.getTimezoneId()
                }, new VaccinationService.ServiceListenerNew<PatientVaccinationDetail>() {

                    @Override
                    public void serviceFailed(String errorMsg) {
                        // Clearing the flag lets the user correct the form and save again.
                        ADDING_PHR = false;
                        setError(errorMsg);
                    }

                    @Override
                    public void serviceSuccess(PatientVaccinationDetail newPatientNote) {
                        Intent returnIntent = new Intent();
                        // The caller gets the vaccination returned by the server under the
                        // "vaccination" key, not the values typed into the form.
                        returnIntent.putExtra("vaccination", newPatientNote.getVaccination());
                        setResult(Activity.RESULT_OK, returnIntent);
                        finishAcitivity();
                    }
                }, ServerUrls.saveVaccinationUrl);

    }

    /**
     * Errors on "name" go to the disease field and errors on "note" go to the notes field, and the
     * loop stops at the first of these. Errors on any other field become toasts and the loop goes
     * on. For example, the list [lotNumber, name, note] gives one toast and a disease-field error,
     * and the note error is never shown.
     */
    public void validation(JSONArray errArray) {

        for (int i = 0; i < errArray.length(); i++) {
            try {
                JSONObject jb = errArray.getJSONObject(i);
                String errorText = jb.getString("field");
                String errorMessage = jb.getString("message");
                if (errorText.equalsIgnoreCase("name")) {
                    txtDiseaseName.setError(errorMessage);
                    break;
                } else if (errorText.equalsIgnoreCase("note")) {
                    txtNotes.setError(errorMessage);
                    break;
                } else {
                    AppUtils.showToast(this, errorText + " " + errorMessage, Toast.LENGTH_LONG);
                }

            } catch (JSONException e) {
            }
        }
    }

    private void finishAcitivity() {
        finish();
    }

    private void getExtra() {
        // Assumes the intent carries extras, because getExtras() is dereferenced with no null
        // check.
        patientId = getIntent().getExtras().getString("patientId");
        patientUserId = getIntent().getExtras().getString("patientUserId");
        vaccination = (Vaccination) getIntent().getSerializableExtra("vaccination");
    }

    private void init(Bundle savedInstanceState) {
        txtDiseaseName = (FloatingEditTextExt) findViewById(R.id.txtDiseaseName);
        timeTopLayoutStartDate = (RelativeLayout) findViewById(R.id.timeTopLayoutStartDate);
        txtVaccinationOn = (FloatingEditTextExt) findViewById(R.id.txtVaccinatedOn);
        txtDetails = (FloatingEditTextExt) findViewById(R.id.txtDetails);
        txtVaccineName = (FloatingEditTextExt) findViewById(R.id.txtVaccineName);
        txtLotNumber = (FloatingEditTextExt) findViewById(R.id.txtLotNumber);
        txtNotes = (FloatingMultiLineEditTextExt) findViewById(R.id.txtNotes);


        INFO_ADDING_PHR = getResources().getString(R.string.info_adding_phr);
        ERR_FUTURE_DATE = getResources().getString(R.string.err_future_date);
        // Starts false, so the first save press always reaches validate.
        ADDING_PHR = false;
    }

    private void setAction() {


        timeTopLayoutStartDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar calender = Calendar.getInstance();
                if (!txtVaccinationOn.getText().trim().isEmpty()) {
                    long dateMillis = AppUtils.parseMillisDefault(txtVaccinationOn.getText(), "dd MMM yyyy");
                    calender.setTimeInMillis(dateMillis);
                }
                DateCustomDialog(AddVaccinationActivity.this, txtVaccinationOn);
            }

        });
    }

    private void setValues(Vaccination vaccination) {
        // Each form field is filled only when its stored value is non-null and not blank, and the
        // text is trimmed first.
        if (vaccination.getDiseaseName() != null && !vaccination.getDiseaseName().trim().isEmpty()) {
            txtDiseaseName.setText(vaccination.getDiseaseName().trim());
        }
        if (vaccination.getVaccinatedDate() != null && !vaccination.getVaccinatedDate().trim().isEmpty()) {
            // The stored date is converted between the two patterns before it is shown.
            txtVaccinationOn.setText(AppUtils.reformatDate(vaccination.getVaccinatedDate().trim(), "dd MMM yyyy", "dd/MM/yyyy"));
        }
        if (vaccination.getName() != null && !vaccination.getName().trim().isEmpty()) {
            txtVaccineName.setText(vaccination.getName().trim());
        }
        if (vaccination.getDetails() != null && !vaccination.getDetails().trim().isEmpty()) {
            txtDetails.setText(vaccination.getDetails().trim());
        }
        if (vaccination.getLot() != null && !vaccination.getLot().trim().isEmpty()) {
            txtLotNumber.setText(vaccination.getLot().trim());
        }
        if (vaccination.getNotes() != null && !vaccination.getNotes().trim().isEmpty()) {
            txtNotes.setText(vaccination.getNotes().trim());
        }
    }

    /**
     * Fields are checked in order, disease name first and then date, so only the first missing
     * field gets an error. The save is sent only when both fields are filled.
     */
    private void validate() {
        AppUtils.hideKeyboard(this);
        if (AppUtils.isBlankText(txtDiseaseName.getEditText())) {
            txtDiseaseName.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else if (AppUtils.isBlankText(txtVaccinationOn.getEditText())) {
            txtVaccinationOn.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else {
            addPatientVaccination();
        }
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {
        // A press while a save is running only shows the info toast and does not validate the form
        // again.
        if (!ADDING_PHR) {
            validate();
        } else {
            AppUtils.showToast(this, INFO_ADDING_PHR, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSearchButtonClick(String query) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public int setActionBarTitle() {
        // Edit mode, meaning a vaccination was passed in, selects the edit title, and add mode
        // selects the add title.
        return vaccination == null ? R.string.add_vaccination_title_bar_text : R.string.edit_vaccination_title_bar_text;
    }

    /**
     * errorMsg is expected to be JSON. Field errors under msg.errors are applied only when
     * showServerErrors returns 0, and any other answer gives a general error toast.
     */
    public void setError(String errorMsg) {
        try {
            JSONObject wholeObject = new JSONObject(errorMsg);
            if (AppUtils.showServerErrors(wholeObject, this) == 0) {
                if (wholeObject.has("msg")) {
                    JSONObject msgObj = wholeObject.getJSONObject("msg");
                    if (msgObj.has("errors")) {
                        JSONArray errArray = msgObj.getJSONArray("errors");
                        validation(errArray);
                        return;
                    }
                }
            } else
                return;
        } catch (Exception ex) {

        }
        // Reached when errorMsg is not valid JSON, or when it has no msg.errors while
        // showServerErrors returned 0.
        AppUtils.showToast(this, getString(R.string.core_error_general), Toast.LENGTH_LONG);
    }
}
