package com.privonex.health.hp.modules.patient_health_data.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.ConsultationFragmentLog;
import com.privonex.health.hp.modules.log_consultations.ui.LogConsultations;
import com.privonex.health.hp.modules.patient_health_data.patient_details.PatientDetailsController;

import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import network.ApiRequest;
import network.ResponseError;
import session.SessionHelper;

/**
 * A patient's details: the header card that PatientDetailsController fills from the patient's profile
 * info, above the patient's health data (patientHealthDataContent) and the screen's content
 * (patientDetailContent). Opened with the "patientId" extra, and from the patient list also with
 * the "patient" it shows. The content shows the patient's consultation log; the action bar's log
 * icon opens the whole log.
 */
public class PatientDetailsActivity extends PatientHealthDataActivity {

    public PatientDetailsController patientDetailsController;
    public PatientProfileInfo patientProfileInfo;
    private String patientId;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_patient_details;
    }

    @Override
    public String getActivityId() {
        return "PatientDetailsActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.patient_details_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, R.drawable.vp_consultation_log_icon, HELP_ICON};
    }

    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void onMenuItemButtnCalick() {
        // the patient's consultation log, with its filter and adding a log
        if (patientProfileInfo == null) return;
        Intent intent = new Intent(this, LogConsultations.class);
        intent.putExtra("patient", patientProfileInfo);
        startActivity(intent);
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onSearchButtonClick(String text) {
    }

    @Override
    public void searchBackClicked() {
    }

    @Override
    public void searchInitialClicked() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        patientId = getIntent().getStringExtra("patientId");
        if (patientId == null && getIntent().getSerializableExtra("patient") instanceof Patient) {
            patientId = ((Patient) getIntent().getSerializableExtra("patient")).getId();
        }
        patientDetailsController = new PatientDetailsController(this, findViewById(R.id.patientDetailViewBase));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.patientDetailContent, ConsultationFragmentLog.forPatient(patientId)).commitNow();
        getPatientInfo();
    }

    /** Loads the patient's profile info and shows it in the header card. */
    public void getPatientInfo() {
        String url = ServerUrls.patientProfileInfoUrl + "patientId=" + patientId + "&organizationId="
                + SessionHelper.getOrganizationId(this) + "&token=" + SessionHelper.getToken(this);
        new ApiRequest(url, false, getProgressViewLayout()).sendRequest(this, 0, new ApiRequest.FormResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    patientProfileInfo = AppController.getObjectMapper().parse(response, PatientProfileInfo.class);
                } catch (Exception e) {
                    AppUtils.showToast(PatientDetailsActivity.this, getString(R.string.core_error_general), 0);
                    return;
                }
                patientDetailsController.setValues(patientProfileInfo);
                showHealthData(patientProfileInfo, R.id.patientHealthDataContent, findViewById(R.id.patientDetailViewBase));
            }

            @Override
            public void responseFailure(ResponseError error) {
                AppUtils.showToast(PatientDetailsActivity.this, error.getMessage(), 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PatientDetailsController.REQUEST_CODE_VIEW_PATIENT_PROFILE && resultCode == Activity.RESULT_OK) {
            getPatientInfo();
        }
    }
}
