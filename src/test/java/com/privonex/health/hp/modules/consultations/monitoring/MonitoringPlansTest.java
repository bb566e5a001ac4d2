package com.privonex.health.hp.modules.consultations.monitoring;

import static com.privonex.health.hp.modules.consultations.monitoring.MonitoringScreens.openPlan;
import static com.privonex.health.hp.modules.consultations.monitoring.MonitoringScreens.page;
import static com.privonex.health.hp.modules.consultations.monitoring.MonitoringScreens.pick;
import static com.privonex.health.hp.modules.consultations.monitoring.MonitoringScreens.rowTexts;
import static com.privonex.health.hp.modules.consultations.monitoring.MonitoringScreens.texts;
import static com.privonex.health.hp.modules.consultations.monitoring.MonitoringScreens.waitFor;
import static com.privonex.health.hp.modules.consultations.monitoring.MonitoringScreens.withoutPermission;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringAddPatient;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringDetailActivity;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.ui.activity.PatientListActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonitoringPlansTest {

    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void theMonitoringTabListsThePlansOfThePractice() {
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        AppDriver.click(dashboard, R.id.tabMonitoring);
        VerticalRecyclerView plans = dashboard.findViewById(R.id.lstRecyclerView);
        waitFor(plans, "Diabetes Care Plan");
        assertEquals(List.of("Diabetes Care Plan", "Active", "2 patients", "Hypertension Watch", "Inactive", "0 patients",
                "Post-surgery Recovery", "Active", "0 patients"), rowTexts(plans));
    }

    @Test
    public void aPlanShowsItsPatientsItsDetailsAndItsTeam() {
        MonitoringDetailActivity detail = openPlan(app.signIn(AppDriver.DOCTOR_EMAIL), "Diabetes Care Plan");
        assertEquals("Diabetes Care Plan", ((TextView) detail.findViewById(R.id.actionBarTitle)).getText().toString());
        assertEquals(List.of("Patients", "Plan details", "Team"), texts(detail.findViewById(R.id.sliding_tabs_nw)));

        VerticalRecyclerView patients = page(detail, 0).findViewById(R.id.lstRecyclerView);
        waitFor(patients, "Meera Iyer");
        List<String> rows = rowTexts(patients);
        assertEquals(List.of("Meera Iyer", "Female, born 12-03-1985"), rows.subList(0, 2));
        assertTrue(rows.containsAll(List.of("3", "Arjun Mehta", "Expired")));

        View details = page(detail, 1);
        AppDriver.waitUntil(() -> texts(details).contains("Runs 90 days"));
        assertTrue(texts(details).containsAll(List.of("Daily blood sugar and weekly weight readings, reviewed by the care team.",
                "INR 1500", "Blood Sugar, Weight, ECG")));

        VerticalRecyclerView team = page(detail, 2).findViewById(R.id.lstRecyclerView);
        waitFor(team, "Dr. Asha Rao");
        assertEquals(List.of("Doctors", "Dr. Asha Rao", "Primary doctor", "Care coordinators", "Ravi Kumar", "Care coordinator",
                "Dietitians", "No members in this team yet", "Add member"), rowTexts(team));
    }

    @Test
    public void theStatusFilterListsOnlyThePatientsOfThatStatus() {
        MonitoringDetailActivity detail = openPlan(app.signIn(AppDriver.DOCTOR_EMAIL), "Diabetes Care Plan");
        VerticalRecyclerView patients = page(detail, 0).findViewById(R.id.lstRecyclerView);
        waitFor(patients, "Meera Iyer");
        pick(detail.findViewById(R.id.ddvFilterBy), "Expired");
        AppDriver.waitUntil(() -> !rowTexts(patients).contains("Meera Iyer"));
        assertTrue(rowTexts(patients).contains("Arjun Mehta"));
    }

    @Test
    public void aPatientIsAssignedToAnEmptyPlanThroughThePatientList() throws Exception {
        MonitoringDetailActivity detail = openPlan(app.signIn(AppDriver.DOCTOR_EMAIL), "Post-surgery Recovery");
        VerticalRecyclerView patients = page(detail, 0).findViewById(R.id.lstRecyclerView);
        AppDriver.waitUntil(() -> patients.getDoActionButtonVList().isShown());
        patients.getDoActionButtonVList().performClick();
        PatientListActivity picker = AppDriver.next(detail, PatientListActivity.class);
        assertEquals(2, picker.getIntent().getIntExtra("context", 0));
        assertEquals("pkg-3", picker.getIntent().getStringExtra("contextId"));
        VerticalRecyclerView candidates = picker.findViewById(R.id.lstPatient);
        waitFor(candidates, "Rohan Iyer");
        MonitoringScreens.clickRow(candidates, "Rohan Iyer");
        shadowOf(detail).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        MonitoringAddPatient assign = AppDriver.next(detail, MonitoringAddPatient.class);
        assertTrue(texts(assign.findViewById(android.R.id.content)).containsAll(List.of("Post-surgery Recovery", "Rohan Iyer")));
        AppDriver.click(assign, R.id.btnAssign);
        AppDriver.waitUntil(assign::isFinishing);
        JSONObject subscription = app.backend.monitoring.subscriptions.get(app.backend.monitoring.subscriptions.size() - 1);
        assertEquals("pkg-3 p-4 1", subscription.getString("packageId") + " " + subscription.getString("patientId") + " " + subscription.getInt("status"));

        shadowOf(detail).receiveResult(assign.getIntent(), shadowOf(assign).getResultCode(), shadowOf(assign).getResultIntent());
        waitFor(patients, "Rohan Iyer");
    }

    @Test
    public void thePlansPickListLeavesOutThePatientsItMonitors() {
        MonitoringDetailActivity detail = openPlan(app.signIn(AppDriver.DOCTOR_EMAIL), "Diabetes Care Plan");
        AppDriver.click(detail, R.id.actionBarMenuItem);
        PatientListActivity picker = AppDriver.next(detail, PatientListActivity.class);
        VerticalRecyclerView candidates = picker.findViewById(R.id.lstPatient);
        waitFor(candidates, "Rohan Iyer");
        assertFalse(rowTexts(candidates).contains("Meera Iyer"));
        assertTrue(rowTexts(candidates).contains("Arjun Mehta"));
    }

    @Test
    public void aPatientAlreadyMonitoredUnderThePlanIsRefused() throws Exception {
        app.signIn(AppDriver.DOCTOR_EMAIL);
        Intent intent = new Intent(AppController.appContext, MonitoringAddPatient.class)
                .putExtra("package", AppController.getObjectMapper().readValue("{\"id\":\"pkg-1\",\"name\":\"Diabetes Care Plan\"}",
                        Package.class))
                .putExtra("patient", AppController.getObjectMapper().readValue("{\"id\":\"p-1\",\"fullName\":\"Meera Iyer\"}", Patient.class));
        MonitoringAddPatient assign = Robolectric.buildActivity(MonitoringAddPatient.class, intent).setup().get();
        AppDriver.click(assign, R.id.btnAssign);
        AppDriver.waitUntil(() -> "Meera Iyer is already monitored under this plan.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(assign.isFinishing());
        assertEquals(2, app.backend.monitoring.subscriptions.size());
    }

    @Test
    public void onlyAnActivePlanOffersToAssignPatients() {
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        MonitoringDetailActivity inactive = openPlan(dashboard, "Hypertension Watch");
        assertEquals(View.GONE, inactive.findViewById(R.id.actionBarMenuItem).getVisibility());
        MonitoringDetailActivity active = openPlan(dashboard, "Diabetes Care Plan");
        assertEquals(View.VISIBLE, active.findViewById(R.id.actionBarMenuItem).getVisibility());
    }

    @Test
    public void withoutTheRightToEditPlansOnlyThePatientsTabShows() throws Exception {
        withoutPermission(app.backend, "emp.monitoring_plans.add_edit");
        MonitoringDetailActivity detail = openPlan(app.signIn(AppDriver.DOCTOR_EMAIL), "Diabetes Care Plan");
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewpager_nw)).getAdapter().getCount());
        assertEquals(List.of("Patients"), texts(detail.findViewById(R.id.sliding_tabs_nw)));
    }

    @Test
    public void withoutTheRightToSeeThePatientsTheListSaysSo() throws Exception {
        withoutPermission(app.backend, "emp.monitoring_plans.patient_list.view");
        MonitoringDetailActivity detail = openPlan(app.signIn(AppDriver.DOCTOR_EMAIL), "Diabetes Care Plan");
        View patients = page(detail, 0);
        assertEquals(View.GONE, patients.findViewById(R.id.filterBase1).getVisibility());
        assertTrue(texts(patients).contains(detail.getString(R.string.permission_access)));
    }
}
