package com.privonex.health.hp.modules.log_consultations.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.fasterxml.jackson.databind.JsonNode;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.log_consultations.adapter.AddLogConsultationMedicationSelectionAdapter;
import com.privonex.health.hp.modules.log_consultations.adapter.AddLogConsultationMonitoringPlanSelectionAdapter;
import com.privonex.health.hp.modules.log_consultations.model.Goal;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import a9.ModelBase;
import aa.ConfirmDialog;
import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import network.ApiRequest;
import network.ResponseError;
import session.SessionHelper;

/**
 * Logging a consultation of a patient: the notes, the medications prescribed (picked from the
 * practice's medication list; one already picked is shown faded), the monitoring plans (a plan's
 * details open from the list, where it is added), and the goals (written in AddGoalActivity, and
 * opened there again to edit). Conclude sends the log and returns RESULT_OK.
 * Opened with the patient ("patient": a Patient or a PatientProfileInfo, or only "patientId"), and
 * from an appointment also with "appointmentID", "consultationType" (1 clinic, 2 video), "employeeId"
 * (the doctor), "practiceLocationId", "prescribedDate" (millis) and "appointmentReviewNote".
 */
public class AddLogConsultationActivity extends BaseActivity {

    private static final int ADD_GOAL = 1886;
    private static final int EDIT_GOAL = 1887;

    private ModelBase patient;
    private String patientId;

    /** the practice's medications, to pick from */
    public final List<MedicationModel> medications = new ArrayList<>();
    public final List<MedicationModel> prescription = new ArrayList<>();
    /** the practice's active monitoring plans, to pick from */
    public final List<Package> monitoringPlans = new ArrayList<>();
    public final List<Package> pickedPlans = new ArrayList<>();
    public final List<Goal> goals = new ArrayList<>();
    private int editedGoal = -1;

    private TextViewBase txtPatientName;
    private FloatingMultiLineEditTextExt txtNotes;
    private SmallTextView txtPrescription, txtMonitoringPlans;
    private LinearLayout lytGoals;
    private RecyclerView.Adapter<?> medicationAdapter;
    private RecyclerView.Adapter<?> monitoringPlanAdapter;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_log_consultation;
    }

    @Override
    public String getActivityId() {
        return "AddLogConsultationActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.log_consultation_add_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtra();
        txtPatientName = findViewById(R.id.txtPatientName);
        txtNotes = findViewById(R.id.txtNotes);
        txtPrescription = findViewById(R.id.txtPrescription);
        txtMonitoringPlans = findViewById(R.id.txtMonitoringPlans);
        lytGoals = findViewById(R.id.lytGoals);

        RecyclerView lstMedications = findViewById(R.id.lstMedications);
        lstMedications.setLayoutManager(new LinearLayoutManager(this));
        medicationAdapter = new AddLogConsultationMedicationSelectionAdapter(this, medications);
        lstMedications.setAdapter(medicationAdapter);
        RecyclerView lstMonitoringPlans = findViewById(R.id.lstMonitoringPlans);
        lstMonitoringPlans.setLayoutManager(new LinearLayoutManager(this));
        monitoringPlanAdapter = new AddLogConsultationMonitoringPlanSelectionAdapter(this, monitoringPlans);
        lstMonitoringPlans.setAdapter(monitoringPlanAdapter);

        String reviewNote = getIntent().getStringExtra("appointmentReviewNote");
        if (reviewNote != null) txtNotes.setText(reviewNote);
        findViewById(R.id.btnAddGoal).setOnClickListener(v -> openGoal(null, -1));
        findViewById(R.id.btnConclude).setOnClickListener(v -> conclude());

        showPatientName();
        if (patient == null && patientId != null) getPatientProfileInfo();
        getMedications();
        getMonitoringPlans();
    }

    private void getExtra() {
        Serializable extra = getIntent().getSerializableExtra("patient");
        if (extra instanceof Patient) {
            patient = (Patient) extra;
            patientId = ((Patient) extra).getId();
        } else if (extra instanceof PatientProfileInfo) {
            patient = (PatientProfileInfo) extra;
            patientId = ((PatientProfileInfo) extra).getProfileInfo().getId();
        } else {
            patientId = getIntent().getStringExtra("patientId");
        }
    }

    private void showPatientName() {
        String name = "";
        if (patient instanceof Patient) {
            name = ((Patient) patient).getFullName();
        } else if (patient instanceof PatientProfileInfo) {
            name = ((PatientProfileInfo) patient).getProfileInfo().getFullName();
        }
        txtPatientName.setText(name == null ? "" : name);
    }

    /** Opened with the patient's id only: the patient's profile, for the name and for the goals. */
    private void getPatientProfileInfo() {
        String url = ServerUrls.patientProfileInfoUrl + "patientId=" + patientId + "&organizationId="
                + SessionHelper.getOrganizationId(this) + "&token=" + SessionHelper.getToken(this);
        new ApiRequest(url, false, getProgressViewLayout()).sendRequest(this, 0, new ApiRequest.FormResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    patient = AppController.getObjectMapper().parse(response, PatientProfileInfo.class);
                } catch (Exception e) {
                    AppUtils.showToast(AddLogConsultationActivity.this, getString(R.string.core_error_general), Toast.LENGTH_SHORT);
                    return;
                }
                showPatientName();
            }

            @Override
            public void responseFailure(ResponseError error) {
                AppUtils.showToast(AddLogConsultationActivity.this, error.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    private void getMedications() {
        String url = ServerUrls.medicationListUrl + "organizationId=" + SessionHelper.getOrganizationId(this)
                + "&token=" + SessionHelper.getToken(this);
        new ApiRequest(url, false, getProgressViewLayout()).sendRequest(this, 0, new ApiRequest.FormResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    JsonNode list = AppController.getObjectMapper().readTree(response).path("medications");
                    medications.clear();
                    medications.addAll(Arrays.asList(AppController.getObjectMapper().treeToValue(list, MedicationModel[].class)));
                } catch (Exception e) {
                    return;
                }
                medicationAdapter.notifyDataSetChanged();
            }

            @Override
            public void responseFailure(ResponseError error) {
                AppUtils.showToast(AddLogConsultationActivity.this, error.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    /** The practice's plans; only active ones (packageStatus 2) take patients. */
    private void getMonitoringPlans() {
        String url = ServerUrls.getAllMonitoredPackagesUrl + "organizationId=" + SessionHelper.getOrganizationId(this)
                + "&token=" + SessionHelper.getToken(this);
        new ApiRequest(url, false, getProgressViewLayout()).sendRequest(this, 0, new ApiRequest.FormResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    JsonNode list = AppController.getObjectMapper().readTree(response).path("ccPackage");
                    monitoringPlans.clear();
                    for (Package plan : AppController.getObjectMapper().treeToValue(list, Package[].class)) {
                        if (plan.getPackageStatus() != null && plan.getPackageStatus() == 2) monitoringPlans.add(plan);
                    }
                } catch (Exception e) {
                    return;
                }
                monitoringPlanAdapter.notifyDataSetChanged();
            }

            @Override
            public void responseFailure(ResponseError error) {
                AppUtils.showToast(AddLogConsultationActivity.this, error.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    public boolean isMedicationAdded(MedicationModel medication) {
        return prescription.contains(medication);
    }

    public void addExitingMedicationToPrescription(MedicationModel medication) {
        if (isMedicationAdded(medication)) return;
        prescription.add(medication);
        List<String> names = new ArrayList<>();
        for (MedicationModel added : prescription) names.add(added.toString());
        txtPrescription.setText(String.join("\n", names));
        medicationAdapter.notifyDataSetChanged();
    }

    /** The plan's details, from which it is added to the consultation. */
    public void openMonitoringPlanDetail(final Package monitoringPlan) {
        String[] texts = {monitoringPlan.getName(), monitoringPlan.getDescription() == null ? "" : monitoringPlan.getDescription(),
                getString(R.string.log_consultation_plan_close), getString(R.string.log_consultation_plan_add)};
        int[] colors = {AppUtils.getColorFromRes(this, R.color.app_label_color), AppUtils.getColorFromRes(this, R.color.app_label_color_secondary),
                AppUtils.getColorFromRes(this, R.color.app_dialog_label_color), AppUtils.getColorFromRes(this, R.color.app_dialog_label_color)};
        new ConfirmDialog(this, texts, colors, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void positiveClicked() {
                for (Package picked : pickedPlans) {
                    if (picked.getId().equals(monitoringPlan.getId())) return;
                }
                pickedPlans.add(monitoringPlan);
                List<String> names = new ArrayList<>();
                for (Package picked : pickedPlans) names.add(picked.getName());
                txtMonitoringPlans.setText(String.join("\n", names));
            }

            @Override
            public void negativeClicked() {
            }
        }).show();
    }

    /** A new goal (goal null), or the goal at position to edit. */
    private void openGoal(Goal goal, int position) {
        Intent intent = new Intent(this, AddGoalActivity.class);
        intent.putExtra("patient", patient);
        if (goal != null) {
            intent.putExtra("goal", goal);
            intent.putExtra("position", position);
        }
        editedGoal = position;
        startActivityForResult(intent, goal == null ? ADD_GOAL : EDIT_GOAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || !(data.getSerializableExtra("goal") instanceof Goal)) return;
        Goal goal = (Goal) data.getSerializableExtra("goal");
        if (requestCode == ADD_GOAL) {
            goals.add(goal);
        } else if (requestCode == EDIT_GOAL && editedGoal >= 0 && editedGoal < goals.size()) {
            goals.set(editedGoal, goal);
        }
        showGoals();
    }

    private void showGoals() {
        lytGoals.removeAllViews();
        for (int i = 0; i < goals.size(); i++) {
            final Goal goal = goals.get(i);
            final int position = i;
            TextViewBase row = new TextViewBase(this, null);
            String date = AppUtils.formatTimestamp(goal.getProposedAchievementDate(), "dd MMM yyyy", null);
            row.setText(date.isEmpty() ? goal.getName() : goal.getName() + " (" + date + ")");
            row.setPadding(0, 12, 0, 12);
            row.setOnClickListener(v -> openGoal(goal, position));
            lytGoals.addView(row);
        }
    }

    private static String ids(List<String> ids) {
        return String.join(",", ids);
    }

    /** Sends the log; notes are needed. */
    private void conclude() {
        if (AppUtils.isBlankText(txtNotes.getEditText())) {
            txtNotes.setError(getString(R.string.error_mandatory_field_missing));
            return;
        }
        List<String> medicationIds = new ArrayList<>();
        for (MedicationModel medication : prescription) medicationIds.add(medication.getMedicationId());
        List<String> packageIds = new ArrayList<>();
        for (Package plan : pickedPlans) packageIds.add(plan.getId());
        List<String> goalIds = new ArrayList<>();
        for (Goal goal : goals) goalIds.add(goal.getId());
        Intent extras = getIntent();
        String[] keys = {"patientId", "organizationId", "consultationType", "appointmentId", "branchId", "doctorId",
                "consultationDate", "notes", "medicationIds", "packageIds", "goalIds", "timezoneOffset", "tz", "token"};
        Object[] values = {patientId, SessionHelper.getOrganizationId(this), extras.getIntExtra("consultationType", 1),
                value(extras.getStringExtra("appointmentID")), value(extras.getStringExtra("practiceLocationId")),
                value(extras.getStringExtra("employeeId")), value(extras.getStringExtra("prescribedDate")),
                txtNotes.getText().trim(), ids(medicationIds), ids(packageIds), ids(goalIds), AppUtils.getUtcOffsetLabel(),
                AppUtils.getTimezoneId(), SessionHelper.getToken(this)};
        new ApiRequest(ServerUrls.concludeLogConsultationUrl, false, getProgressViewLayout())
                .sendRequest(this, keys, values, 1, new ApiRequest.FormResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void responseFailure(ResponseError error) {
                        AppUtils.showToast(AddLogConsultationActivity.this, error.getMessage(), Toast.LENGTH_SHORT);
                    }
                });
    }

    private static String value(String extra) {
        return extra == null ? "" : extra;
    }
}
