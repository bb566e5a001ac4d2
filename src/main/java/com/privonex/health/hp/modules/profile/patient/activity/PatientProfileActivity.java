package com.privonex.health.hp.modules.profile.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Category;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ProfileInfo;
import com.privonex.health.hp.modules.profile.patient.activity.kt.EditPatientRecordActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import network.ApiRequest;
import network.ResponseError;
import session.SessionHelper;

/**
 * A patient's profile: who the patient is, the family account it belongs to ("parentDetails", the
 * parent's profile as JSON, empty when none), and the practice's record of the patient (medical
 * record number, categories, client organization, status), which the edit icon opens for editing.
 * Opened with the "patient" (a Patient or a PatientProfileInfo); the profile is loaded afresh.
 */
public class PatientProfileActivity extends BaseActivity {

    public static final int REQUEST_EDIT_PATIENT_RECORD = 1218;
    private PatientProfileInfo patientProfileInfo;
    private String patientId;
    private TextView txtName, txtDetails, txtFamily, txtMrn, txtCategories, txtClientOrganization, txtStatus;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_patient_profile;
    }

    @Override
    public String getActivityId() {
        return "PatientProfileActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.patient_profile_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.phr_my_profile_edit};
    }

    /** The edit icon: the patient record, once the profile is here. */
    @Override
    public void onMenuMainButtonClick() {
        if (patientProfileInfo == null) return;
        Intent intent = new Intent(this, EditPatientRecordActivity.class);
        intent.putExtra("patient", patientProfileInfo);
        startActivityForResult(intent, REQUEST_EDIT_PATIENT_RECORD);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtName = findViewById(R.id.txtProfileName);
        txtDetails = findViewById(R.id.txtProfileDetails);
        txtFamily = findViewById(R.id.txtProfileFamily);
        txtMrn = findViewById(R.id.txtRecordMrn);
        txtCategories = findViewById(R.id.txtRecordCategories);
        txtClientOrganization = findViewById(R.id.txtRecordClientOrganization);
        txtStatus = findViewById(R.id.txtRecordStatus);

        Object patient = getIntent().getSerializableExtra("patient");
        if (patient instanceof Patient) patientId = ((Patient) patient).getId();
        else if (patient instanceof PatientProfileInfo) patientId = ((PatientProfileInfo) patient).getProfileInfo().getId();
        showFamily(getIntent().getStringExtra("parentDetails"));
        getPatientInfo();
    }

    private void showFamily(String parentDetails) {
        String parent = "";
        try {
            if (parentDetails != null && !parentDetails.trim().isEmpty()) parent = new JSONObject(parentDetails).optString("fullName");
        } catch (Exception e) {
            parent = "";
        }
        txtFamily.setVisibility(parent.isEmpty() ? View.GONE : View.VISIBLE);
        txtFamily.setText(getString(R.string.patient_profile_family_of, parent));
    }

    private void getPatientInfo() {
        String url = ServerUrls.patientProfileInfoUrl + "patientId=" + patientId + "&organizationId="
                + SessionHelper.getOrganizationId(this) + "&token=" + SessionHelper.getToken(this);
        new ApiRequest(url, false, getProgressViewLayout()).sendRequest(this, 0, new ApiRequest.FormResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    patientProfileInfo = AppController.getObjectMapper().parse(response, PatientProfileInfo.class);
                } catch (Exception e) {
                    AppUtils.showToast(PatientProfileActivity.this, getString(R.string.core_error_general), 0);
                    return;
                }
                showProfile(patientProfileInfo.getProfileInfo());
            }

            @Override
            public void responseFailure(ResponseError error) {
                AppUtils.showToast(PatientProfileActivity.this, error.getMessage(), 0);
            }
        });
    }

    private void showProfile(ProfileInfo profileInfo) {
        txtName.setText(profileInfo.getFullName());
        txtDetails.setText(join(profileInfo.getGender(), profileInfo.getDateOfBirth(), profileInfo.getBloodGroup()));
        txtMrn.setText(profileInfo.getMedicalRecordNumber());
        List<String> names = new ArrayList<>();
        if (profileInfo.getCategories() != null) {
            for (Category category : profileInfo.getCategories()) names.add(category.getName());
        }
        txtCategories.setText(String.join(", ", names));
        txtClientOrganization.setText(profileInfo.getClientOrganization() != null ? profileInfo.getClientOrganization().name : "");
        txtStatus.setText(profileInfo.getStatus() != null && profileInfo.getStatus()
                ? R.string.patient_profile_status_enabled : R.string.patient_profile_status_disabled);
    }

    private static String join(String... parts) {
        List<String> present = new ArrayList<>();
        for (String part : parts) {
            if (part != null && !part.trim().isEmpty()) present.add(part.trim());
        }
        return String.join(", ", present);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_PATIENT_RECORD && resultCode == Activity.RESULT_OK) {
            // The record changed: shown afresh here, and the details screen reloads on return
            setResult(Activity.RESULT_OK);
            getPatientInfo();
        }
    }
}
