package com.privonex.health.hp.modules.consultations.monitoring;

import static com.privonex.health.hp.modules.consultations.monitoring.MonitoringScreens.choose;
import static com.privonex.health.hp.modules.consultations.monitoring.MonitoringScreens.clickRow;
import static com.privonex.health.hp.modules.consultations.monitoring.MonitoringScreens.openPatient;
import static com.privonex.health.hp.modules.consultations.monitoring.MonitoringScreens.openPlan;
import static com.privonex.health.hp.modules.consultations.monitoring.MonitoringScreens.page;
import static com.privonex.health.hp.modules.consultations.monitoring.MonitoringScreens.pick;
import static com.privonex.health.hp.modules.consultations.monitoring.MonitoringScreens.plotted;
import static com.privonex.health.hp.modules.consultations.monitoring.MonitoringScreens.row;
import static com.privonex.health.hp.modules.consultations.monitoring.MonitoringScreens.rowTexts;
import static com.privonex.health.hp.modules.consultations.monitoring.MonitoringScreens.texts;
import static com.privonex.health.hp.modules.consultations.monitoring.MonitoringScreens.waitFor;
import static com.privonex.health.hp.modules.consultations.monitoring.MonitoringScreens.withoutPermission;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringDetailActivity;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringPatientActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.tracker_detail.TrackerSingleFieldDetailActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class MonitoringLogTest {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final String TODAY = LocalDate.now().format(DAY);

    @Rule
    public AppDriver app = new AppDriver();

    private MonitoringPatientActivity patient;
    private VerticalRecyclerView log;

    /** Meera Iyer's log under the diabetes plan, as it first shows: today's entries. */
    private void openLog() {
        patient = openPatient(openPlan(app.signIn(AppDriver.DOCTOR_EMAIL), "Diabetes Care Plan"), "Meera Iyer");
        log = page(patient, 0).findViewById(R.id.lstRecyclerView);
        waitFor(log, TODAY);
    }

    private JSONObject entry(int index) {
        return app.backend.monitoring.entries.get(index);
    }

    @Test
    public void aMonitoredPatientsLogShowsTheEntriesOfThePeriod() {
        openLog();
        assertEquals("Meera Iyer", ((TextView) patient.findViewById(R.id.actionBarTitle)).getText().toString());
        assertEquals(List.of("Log", "Graph", "Plan"), texts(patient.findViewById(R.id.sliding_tabs_nw)));
        assertEquals(List.of(TODAY, "Review all", "Add note", "Blood Sugar", "104 mg/dL", "08:00 AM", "Weight", "58.4 kg", "07:30 AM"),
                rowTexts(log));

        pick(patient.findViewById(R.id.dateRangeDrp), "All");
        waitFor(log, "Tracker reading missing");
        List<String> rows = rowTexts(log);
        assertTrue(rows.contains("Heart Rate: 72 bpm\nClassification: Sinus rhythm"));
        assertTrue(rows.contains("131 mg/dL"));
        assertEquals(4, rows.stream().filter(text -> text.matches("\\d\\d \\w\\w\\w \\d{4}")).count());

        row(log, 1).performClick();
        TrackerSingleFieldDetailActivity reading = AppDriver.next(patient, TrackerSingleFieldDetailActivity.class);
        assertEquals("Blood sugar: 104 mg/dL", ((TextView) reading.findViewById(R.id.txtEntryValues)).getText().toString());
    }

    @Test
    public void aFromDateAfterTheToDateIsRefused() {
        openLog();
        pick(patient.findViewById(R.id.dateRangeDrp), "Date Range");
        AppDriver.click(patient, R.id.relDateTopFROM);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(patient.getString(R.string.error_text_form_date_greater_than_to_date), ShadowToast.getTextOfLatestToast());
        assertEquals(tomorrow.getDayOfMonth() + "-" + tomorrow.getMonthValue() + "-" + tomorrow.getYear(),
                ((com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt)
                        patient.findViewById(R.id.editTextDateFROM)).getText());
        assertFalse(rowTexts(log).contains("Tracker reading missing"));
    }

    @Test
    public void markingAReadingReviewedReachesTheStandIn() {
        openLog();
        row(log, 1).findViewById(R.id.imgReview).performClick();
        AppDriver.waitUntil(() -> patient.getString(R.string.monitoring_details_patient_succ_reviewing_tracker).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1 0", entry(0).optString("viewStatus") + " " + entry(1).optString("viewStatus"));
    }

    @Test
    public void aDayIsNotedAndReviewedAndTheNoteShows() throws Exception {
        openLog();
        row(log, 0).findViewById(R.id.txtAddNote).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.editTextNote)).setText("Sugar is under control");
        note.findViewById(R.id.btnSave).performClick();
        waitFor(log, "Sugar is under control");
        assertTrue(rowTexts(log).contains("Dr. Asha Rao"));
        JSONObject saved = app.backend.monitoring.entries.get(app.backend.monitoring.entries.size() - 1)
                .getJSONObject("personalHealthRecordItemEntry");
        assertEquals("Sugar is under control", saved.getString("note"));
        assertEquals(entry(0).getJSONObject("personalHealthRecordItemEntry").getString("recordedTime"), saved.getString("recordedTime"));

        row(log, 0).findViewById(R.id.txtReviewAll).performClick();
        AppDriver.waitUntil(() -> "1".equals(entry(0).optString("viewStatus")) && "1".equals(entry(1).optString("viewStatus")));
        AppDriver.waitUntil(() -> !rowTexts(log).contains("Review all"));
        assertEquals(patient.getString(R.string.monitoring_details_patient_succ_reviewing_trackers), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLogThatFailsToReloadAfterANoteLetsTheDayBeNotedAgain() {
        openLog();
        app.backend.on("/api/doctorsClientApi/getTrackerEntryStreams", request -> BackendStub.Response.error(500, "The log is down."));
        row(log, 0).findViewById(R.id.txtAddNote).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.editTextNote)).setText("Sugar is under control");
        note.findViewById(R.id.btnSave).performClick();
        AppDriver.waitUntil(() -> "The log is down.".equals(ShadowToast.getTextOfLatestToast()));
        row(log, 0).findViewById(R.id.txtAddNote).performClick();
        assertNotSame(note, ShadowDialog.getLatestDialog());
    }

    private static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("dd MMM", Locale.getDefault()));
    }

    @Test
    public void theGraphPlotsATrackersReadingsAndItsFilterChangesTrackerAndRange() {
        patient = openPatient(openPlan(app.signIn(AppDriver.DOCTOR_EMAIL), "Diabetes Care Plan"), "Meera Iyer");
        View graph = page(patient, 1);
        View chart = graph.findViewById(R.id.graphChart);
        AppDriver.waitUntil(() -> plotted(chart).equals(List.of("131", "118", "104", day(20), day(0))));
        assertTrue(patient.findViewById(R.id.actionBarMenuItem).isShown());

        pick(graph.findViewById(R.id.graphRangeDrp), "Last Week");
        AppDriver.waitUntil(() -> plotted(chart).equals(List.of("118", "104", day(2), day(0))));
        AppDriver.click(patient, R.id.actionBarMenuItem);
        choose("Weight");
        AppDriver.waitUntil(() -> plotted(chart).equals(List.of("58.4", day(0))));
        assertFalse(graph.findViewById(R.id.txtGraphEmpty).isShown());
    }

    @Test
    public void theGraphSurvivesRecreationAndCountsItsPeriodsAsTheLog() throws Exception {
        // a reading on the first day of the log's "Last 3 months"
        LocalDate edge = LocalDate.now().minusMonths(3);
        JSONObject reading = new JSONObject(entry(0).toString()).put("id", "edge");
        reading.getJSONObject("personalHealthRecordItemEntry").put("recordedTime",
                        String.valueOf(edge.atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()))
                .getJSONObject("data").getJSONArray("fields").getJSONObject(0).put("value", "97");
        app.backend.monitoring.entries.add(reading);
        MonitoringDetailActivity detail = openPlan(app.signIn(AppDriver.DOCTOR_EMAIL), "Diabetes Care Plan");
        VerticalRecyclerView patients = page(detail, 0).findViewById(R.id.lstRecyclerView);
        waitFor(patients, "Meera Iyer");
        clickRow(patients, "Meera Iyer");
        ActivityController<MonitoringPatientActivity> screen = Robolectric.buildActivity(MonitoringPatientActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        page(screen.get(), 1);
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().findViewById(R.id.actionBarMenuItem).isShown());
        View graph = page(screen.get(), 1);
        pick(graph.findViewById(R.id.graphRangeDrp), "Last 3 months");
        AppDriver.waitUntil(() -> plotted(graph.findViewById(R.id.graphChart))
                .equals(List.of("97", "131", "118", "104", edge.format(DateTimeFormatter.ofPattern("dd MMM", Locale.getDefault())), day(0))));
    }

    @Test
    public void aGraphThatFailsToLoadAPeriodDoesNotKeepTheLastReadings() {
        patient = openPatient(openPlan(app.signIn(AppDriver.DOCTOR_EMAIL), "Diabetes Care Plan"), "Meera Iyer");
        View graph = page(patient, 1);
        View chart = graph.findViewById(R.id.graphChart);
        AppDriver.waitUntil(() -> plotted(chart).equals(List.of("131", "118", "104", day(20), day(0))));
        app.backend.on("/api/doctorsClientApi/getTrackerEntryStreams", request -> BackendStub.Response.error(500, "The log is down."));
        pick(graph.findViewById(R.id.graphRangeDrp), "Last Week");
        AppDriver.waitUntil(() -> graph.findViewById(R.id.txtGraphEmpty).isShown());
        assertTrue(plotted(chart).isEmpty());
    }

    @Test
    public void aTrackerWithoutReadingsInThePeriodShowsTheEmptyGraph() {
        patient = openPatient(openPlan(app.signIn(AppDriver.DOCTOR_EMAIL), "Diabetes Care Plan"), "Arjun Mehta");
        View graph = page(patient, 1);
        AppDriver.waitUntil(() -> graph.findViewById(R.id.txtGraphEmpty).isShown());
        assertTrue(plotted(graph.findViewById(R.id.graphChart)).isEmpty());
    }

    @Test
    public void withoutTheMonitoringRightNothingCanBeReviewedOrNoted() throws Exception {
        withoutPermission(app.backend, "emp.services.monitor_patient_availability");
        openLog();
        List<String> rows = rowTexts(log);
        assertFalse(rows.contains("Review all") || rows.contains("Add note"));
        assertFalse(row(log, 1).findViewById(R.id.imgReview).isShown());
    }
}
