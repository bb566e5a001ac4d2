package com.privonex.health.hp.modules.consultations.monitoring.ui;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.consultations.monitoring.service.MonitoringService;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;

import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import session.SessionHelper;

/**
 * Assigns a patient to a monitoring plan (extras "package" and "patient"): the plan and the patient
 * are shown, and Assign subscribes the patient from today. Done, the screen closes with RESULT_OK;
 * a refusal shows the server's message and the screen stays.
 */
public class MonitoringAddPatient extends BaseActivity {
    private Package mPackage;
    private Patient patient;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_monitoring_add_patient;
    }

    @Override
    public String getActivityId() {
        return "MonitoringAddPatient";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.monitoring_add_patient_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPackage = (Package) getIntent().getSerializableExtra("package");
        patient = (Patient) getIntent().getSerializableExtra("patient");
        ((TextView) findViewById(R.id.txtPlanName)).setText(mPackage.getName());
        ((TextView) findViewById(R.id.txtPatientName)).setText(patient.getFullName());
        findViewById(R.id.btnAssign).setOnClickListener(v -> assign());
    }

    private void assign() {
        String[] keys = {"packageId", "patientId", "organizationId", "timezoneOffset", "token"};
        String[] values = {mPackage.getId(), patient.getId(), SessionHelper.getOrganizationId(this),
                AppUtils.getUtcOffsetLabel(), SessionHelper.getToken(this)};
        MonitoringService.getInstance().addSubscriptionForPatient(this, keys, values, new MonitoringService.ServiceListener<ResponseModel>() {
            @Override
            public void serviceSuccess(ResponseModel response) {
                AppUtils.showToast(MonitoringAddPatient.this, getString(R.string.monitoring_add_patient_done), Toast.LENGTH_SHORT);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void serviceFailed(String message) {
                AppUtils.showToast(MonitoringAddPatient.this, message, Toast.LENGTH_SHORT);
            }
        }, ServerUrls.addSubscriptionForPatientUrl);
    }
}
