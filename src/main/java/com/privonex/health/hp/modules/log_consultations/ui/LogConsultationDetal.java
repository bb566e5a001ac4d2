package com.privonex.health.hp.modules.log_consultations.ui;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;
import com.fasterxml.jackson.databind.JsonNode;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.log_consultations.model.Encounter;
import com.privonex.health.hp.modules.log_consultations.model.EncounterAdapterModel;
import com.privonex.health.hp.modules.log_consultations.model.Goal;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;

import java.util.ArrayList;
import java.util.List;

import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import network.ApiRequest;
import network.ResponseError;
import session.SessionHelper;

/**
 * A legacy consultation log (one without a summary PDF), opened from the log with the row's model
 * ("MODEL") and the patient ("patient"): its summary from the server, that is the type and practice,
 * the doctor and date, the notes, and the medications, monitoring plans and goals it set.
 */
public class LogConsultationDetal extends BaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_log_consultation_detail;
    }

    @Override
    public String getActivityId() {
        return "LogConsultationDetal";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.log_consultation_detail_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EncounterAdapterModel model = (EncounterAdapterModel) getIntent().getSerializableExtra("MODEL");
        if (model == null || model.getEncounter() == null) {
            finish();
            return;
        }
        setValues(model.getEncounter());
        String url = ServerUrls.logConsultationSummaryUrl + "encounterId=" + model.getEncounter().getId()
                + "&token=" + SessionHelper.getToken(this);
        new ApiRequest(url, false, getProgressViewLayout()).sendRequest(this, 0, new ApiRequest.FormResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    JsonNode encounter = AppController.getObjectMapper().readTree(response).path("encounter");
                    setValues(AppController.getObjectMapper().treeToValue(encounter, Encounter.class));
                } catch (Exception e) {
                    AppUtils.showToast(LogConsultationDetal.this, getString(R.string.log_consultation_detail_unreadable), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void responseFailure(ResponseError error) {
                AppUtils.showToast(LogConsultationDetal.this, error.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    private void setValues(Encounter encounter) {
        String organizationName = encounter.getConsultation() == null || encounter.getConsultation().getOrganizationName() == null
                ? "" : encounter.getConsultation().getOrganizationName().trim();
        text(R.id.txtTitle, AppUtils.translateInvoiceType(this, encounter.getTypeTxt())
                + (organizationName.isEmpty() ? "" : " @ " + organizationName));
        String doctor = encounter.getDoctor() == null || encounter.getDoctor().getName() == null ? "" : encounter.getDoctor().getName();
        text(R.id.txtCreatedBy, doctor + " @ " + (encounter.getDateCreatedTimezone() == null ? "" : encounter.getDateCreatedTimezone()));
        text(R.id.txtNotes, encounter.getNotes() == null ? "" : encounter.getNotes());
        List<String> lines = new ArrayList<>();
        if (encounter.getMedications() != null) {
            for (MedicationModel medication : encounter.getMedications()) lines.add(medication.toString());
        }
        text(R.id.txtMedications, String.join("\n", lines));
        lines.clear();
        if (encounter.getPackages() != null) {
            for (Package plan : encounter.getPackages()) lines.add(plan.getName());
        }
        text(R.id.txtMonitoringPlans, String.join("\n", lines));
        lines.clear();
        if (encounter.getGoals() != null) {
            for (Goal goal : encounter.getGoals()) {
                String date = AppUtils.formatTimestamp(goal.getProposedAchievementDate(), "dd MMM yyyy", null);
                lines.add(date.isEmpty() ? goal.getName() : goal.getName() + " (" + date + ")");
            }
        }
        text(R.id.txtGoals, String.join("\n", lines));
    }

    private void text(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
