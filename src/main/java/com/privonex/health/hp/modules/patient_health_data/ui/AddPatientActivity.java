package com.privonex.health.hp.modules.patient_health_data.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.dropdown.LineDropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;

import aa.DateTimePickerDialog;
import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import filters.FilterCallback;
import network.ApiRequest;
import network.ApiRequest2;
import network.ResponseError;
import session.SessionHelper;

/**
 * Adds a patient to the practice: name, gender, date of birth (not in the future), e-mail, mobile,
 * country, and the client organization when the practice has any. The country and organization
 * lists load on opening (CountryListResponseListener, OrganizationResponseListener) and are picked
 * in FilterListActivity, whose pick comes back through onFilter.
 */
public class AddPatientActivity extends BaseActivity implements FilterCallback {

    public final String DATE_FORMAT = "dd MMM yyyy";
    public FloatingEditTextExt edtFirstName, edtLastName, edtDateOfBirth, edtEmail, edtPhone;
    public RadioButton radioMale, radioFemale;
    public LineDropDownView edtCountry;
    public LineDropDownView edt_Organization;
    public View baseOrganization, mainOrganization;
    public ArrayList<DropDownModel> dropOrganizationArrayList = new ArrayList<>();
    private DropDownModel selectedCountry, selectedOrganization;
    private boolean saving;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_add_patient;
    }

    @Override
    public String getActivityId() {
        return "AddPatientActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.add_patient_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onMenuMainButtonClick() {
        save();
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        edtDateOfBirth = findViewById(R.id.edtDateOfBirth);
        edtEmail = findViewById(R.id.edtEmail);
        edtPhone = findViewById(R.id.edtPhone);
        radioMale = findViewById(R.id.radioMale);
        radioFemale = findViewById(R.id.radioFemale);
        edtCountry = findViewById(R.id.edtCountry);
        edt_Organization = findViewById(R.id.edt_Organization);
        baseOrganization = findViewById(R.id.baseOrganization);
        mainOrganization = findViewById(R.id.mainOrganization);

        findViewById(R.id.timeTopLayoutDateOfBirth).setOnClickListener(v ->
                new DateTimePickerDialog(this, new DateTimePickerSaveListener(edtDateOfBirth, this)).show());
        new ApiRequest2(this, ServerUrls.countriesUrl + "token=" + SessionHelper.getToken(this), getProgressViewLayout())
                .fetchData(true, 1, new CountryListResponseListener(this));
        new ApiRequest(ServerUrls.clientOrganizationListUrl + SessionHelper.getOrganizationPathId(this) + "/ACTIVE",
                false, getProgressViewLayout()).sendRequest(this, 1, new OrganizationResponseListener(this));
    }

    @Override
    public void onFilter(DropDownModel dropDownModel, String tag) {
        if ("REGISTRATION_COUNTRY".equals(tag)) {
            selectedCountry = dropDownModel;
            edtCountry.setText(dropDownModel.getText());
        } else if ("ADD_PATIENT".equals(tag)) {
            selectedOrganization = dropDownModel;
            edt_Organization.setText(dropDownModel.getText());
        }
    }

    @Override
    public void onSelectedFilter(ArrayList<DropDownModel> selected) {
    }

    /** The first name is required; the rest goes as entered, and the server's refusal is shown. */
    private void save() {
        if (saving) return;
        if (edtFirstName.getText().trim().isEmpty()) {
            edtFirstName.setError(getString(R.string.error_text_mandatory_field));
            return;
        }
        String dateOfBirth = edtDateOfBirth.getText().trim();
        String[] keys = {"firstName", "lastName", "gender", "dateOfBirth", "email", "phone", "countryId",
                "clientOrganizationId", "organizationId", "token"};
        String[] values = {edtFirstName.getText().trim(), edtLastName.getText().trim(),
                radioMale.isChecked() ? "Male" : radioFemale.isChecked() ? "Female" : "",
                dateOfBirth.isEmpty() ? "" : AppUtils.reformatDate(dateOfBirth, "dd-MM-yyyy", DATE_FORMAT),
                edtEmail.getText().trim(), edtPhone.getText().trim(),
                selectedCountry != null ? String.valueOf(selectedCountry.getObject()) : "",
                selectedOrganization != null && !edt_Organization.getText().isEmpty() ? String.valueOf(selectedOrganization.getObject()) : "",
                SessionHelper.getOrganizationId(this), SessionHelper.getToken(this)};
        saving = true;
        new ApiRequest(ServerUrls.addPatientUrl, false, getProgressViewLayout()).submitForm(this, keys, values,
                new ApiRequest.FormResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        AppUtils.showToast(AddPatientActivity.this, getString(R.string.add_patient_success), 0);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void responseFailure(ResponseError error) {
                        saving = false;
                        AppUtils.showToast(AddPatientActivity.this, error.getMessage(), 0);
                    }
                });
    }
}
