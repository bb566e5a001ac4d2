package com.privonex.health.hp.modules.patient_health_data.patient_vaccination.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.modules.patient_health_data.dialog.HealthDataDialog;
import com.privonex.health.hp.modules.patient_health_data.model.api.Vaccination;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.adapter.VaccinationMainListAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.model.PatientVaccination;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.service.VaccinationService;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;

import java.util.ArrayList;
import java.util.List;

import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import session.SessionHelper;

/**
 * Lists a patient's vaccinations ("patientId", "patientUserId") and opens the add, edit (a row's
 * tap) and delete (a row's long press) flows for them. The list reloads after every change that
 * succeeds.
 */
public class PatientVaccinationListActivity extends BaseActivity {
    private static final int ADD_REQUEST_CODE = 1992, EDIT_REQUEST_CODE = 1993;
    public VerticalListView listView;
    public FloatingActionButton imageViewAddNew;
    private String patientId, patientUserId;
    public List<Vaccination> vaccinations;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_patient_vaccination;
    }

    @Override
    public String getActivityId() {
        return "PatientVaccinationListActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.my_vaccination_title_bar_text;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        patientId = getIntent().getStringExtra("patientId");
        patientUserId = getIntent().getStringExtra("patientUserId");
        listView = findViewById(R.id.listView);
        listView.setInfoText(R.string.vaccination_empty_text, 0, 0);
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        vaccinations = new ArrayList<>();
        listView.setAdapter(new VaccinationMainListAdapter(this, vaccinations, listView.getListViewCustom()));
        imageViewAddNew = findViewById(R.id.imageViewAddNew);
        imageViewAddNew.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_health_profile.add") ? View.VISIBLE : View.GONE);
        imageViewAddNew.setOnClickListener(v -> startActivityForResult(patientIntent(), ADD_REQUEST_CODE));
        callPatientVaccinationList();
    }

    private Intent patientIntent() {
        Intent intent = new Intent(this, AddVaccinationActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId", patientUserId);
        return intent;
    }

    public void callPatientVaccinationList() {
        String url = ServerUrls.patientVaccinationUrl + "patientUserId=" + patientUserId + "&patientId=" + patientId
                + "&token=" + SessionHelper.getToken(this);
        VaccinationService.getInstance().getVaccinationList(true, this, new VaccinationService.ServiceListener<PatientVaccination>() {
            @Override
            public void serviceSuccess(PatientVaccination result) {
                vaccinations.clear();
                if (result.getVaccinations() != null) vaccinations.addAll(result.getVaccinations());
                listView.refreshList();
            }

            @Override
            public void serviceFailed() {
            }
        }, url);
    }

    /** Opens the vaccination in its screen to see and change it (with the edit permission). */
    public void openVaccinationDetailActivity(int position) {
        if (!AppUtils.hasPermission("emp.patient_management.patient_health_profile.edit")) return;
        Intent intent = patientIntent();
        intent.putExtra("vaccination", vaccinations.get(position));
        startActivityForResult(intent, EDIT_REQUEST_CODE);
    }

    /** Asks to delete the vaccination; the list reloads once it is deleted. */
    public void deletePHR(int position) {
        new HealthDataDialog(this).deletePHRItem(R.string.dialog_patient_health_data_title_vaccination,
                R.string.dialog_patient_health_data_content_vaccination, new PatientHealthDataServices.ServiceListener() {
                    @Override
                    public void serviceSuccess(Object result) {
                        callPatientVaccinationList();
                    }

                    @Override
                    public void serviceFailed() {
                    }
                }, vaccinations.get(position).getVaccinationId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == ADD_REQUEST_CODE || requestCode == EDIT_REQUEST_CODE) && resultCode == RESULT_OK) {
            callPatientVaccinationList();
        }
    }
}
