package com.privonex.health.hp.modules.log_consultations;

import static com.privonex.health.hp.modules.log_consultations.LogScreens.laidOut;
import static com.privonex.health.hp.modules.log_consultations.LogScreens.list;
import static com.privonex.health.hp.modules.log_consultations.LogScreens.text;
import static com.privonex.health.hp.modules.log_consultations.LogScreens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.consultations.appointments.AppointmentScreens;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentDetailView;
import com.privonex.health.hp.modules.home_fragments.patients.PatientRows;
import com.privonex.health.hp.modules.log_consultations.ui.AddGoalActivity;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.log_consultations.ui.LogConsultations;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.ZonedDateTime;

@RunWith(RobolectricTestRunner.class)
public class AddLogConsultationTest {

    @Rule
    public AppDriver app = new AppDriver();

    private JSONObject loggedWith(String notes) throws Exception {
        for (JSONObject log : app.backend.consultationLogs.logs) {
            if (log.getString("notes").equals(notes)) return log;
        }
        throw new AssertionError("no log " + notes);
    }

    private static AddLogConsultationActivity loaded(AddLogConsultationActivity add) {
        AppDriver.waitUntil(() -> add.medications.size() == 4 && add.monitoringPlans.size() == 2);
        return add;
    }

    @Test
    public void aLogWithMedicationsAPlanAndAGoalShowsInThePatientsLog() throws Exception {
        LogConsultations log = LogScreens.log(LogScreens.patient(app, "Meera Iyer")).get();
        AppDriver.click(log, R.id.actionBarMenuItem);
        AddLogConsultationActivity add = loaded(AppDriver.next(log, AddLogConsultationActivity.class));
        assertEquals("Meera Iyer", text(add, R.id.txtPatientName));

        laidOut(list(add, R.id.lstMedications)).get(0).performClick();
        assertEquals("Metformin (500,mg)", text(add, R.id.txtPrescription));
        // a medication already added shows faded and takes no second pick
        View metformin = laidOut(list(add, R.id.lstMedications)).get(0);
        assertEquals(add.getColor(R.color.app_faded_label_color), ((TextView) metformin.findViewById(R.id.lblTitle)).getCurrentTextColor());
        assertFalse(metformin.isClickable());

        laidOut(list(add, R.id.lstMonitoringPlans)).get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmPositive).performClick();
        assertEquals("Diabetes Care Plan", text(add, R.id.txtMonitoringPlans));
        LogScreens.goal(add, add.findViewById(R.id.btnAddGoal), "Cut down on sugar");

        LogScreens.type(add, R.id.txtNotes, "Diet reviewed.");
        AppDriver.click(add, R.id.btnConclude);
        AppDriver.waitUntil(add::isFinishing);
        JSONObject saved = loggedWith("Diet reviewed.");
        assertEquals("p-1", saved.getString("patientId"));
        assertEquals("med-1", saved.getJSONArray("medications").getJSONObject(0).getString("medicationId"));
        assertEquals("pkg-1", saved.getJSONArray("packages").getJSONObject(0).getString("id"));
        assertEquals("Cut down on sugar", saved.getJSONArray("goals").getJSONObject(0).getString("name"));

        shadowOf(log).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        AppDriver.waitUntil(() -> titles(list(log, R.id.lstLog)).size() == 6);
    }

    @Test
    public void aGoalIsAddedAndEditedInPlace() throws Exception {
        VirtualPracticeDashboard[] dashboard = new VirtualPracticeDashboard[1];
        RecyclerView patients = LogScreens.patients(app, dashboard);
        PatientRows.row(patients, "Meera Iyer").findViewById(R.id.btnAddLogConsultation).performClick();
        AddLogConsultationActivity add = loaded(AppDriver.next(dashboard[0], AddLogConsultationActivity.class));
        int goals = app.backend.consultationLogs.goals.size();

        AppDriver.click(add, R.id.btnAddGoal);
        AddGoalActivity goal = AppDriver.next(add, AddGoalActivity.class);
        LogScreens.type(goal, R.id.txtGoal, "Sleep eight hours");
        AppDriver.click(goal, R.id.ddvDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        int year = ZonedDateTime.now().getYear() + 1;
        picker.updateDate(year, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(() -> ((FloatingEditTextExt) goal.findViewById(R.id.txtDate)).getText().equals("15 Jan " + year));
        AppDriver.click(goal, R.id.btnSave);
        AppDriver.waitUntil(goal::isFinishing);
        shadowOf(add).receiveResult(goal.getIntent(), shadowOf(goal).getResultCode(), shadowOf(goal).getResultIntent());
        LinearLayout rows = add.findViewById(R.id.lytGoals);
        assertEquals("Sleep eight hours (15 Jan " + year + ")", text((TextView) rows.getChildAt(0)));
        assertEquals(goals + 1, app.backend.consultationLogs.goals.size());

        // editing sends the goal's own id: the goal changes, no second one is made
        LogScreens.goal(add, rows.getChildAt(0), "Sleep seven hours");
        assertEquals(goals + 1, app.backend.consultationLogs.goals.size());
        assertEquals("Sleep seven hours (15 Jan " + year + ")", text((TextView) rows.getChildAt(0)));
        assertEquals("Sleep seven hours", app.backend.consultationLogs.goals.get(add.goals.get(0).getId()).getString("name"));
    }

    @Test
    public void aConsultationLoggedFromItsAppointmentThenOffersItsSummary() throws Exception {
        AppointmentDetailView appointment = LogScreens.appointment(app, "a-2");
        LogScreens.act(appointment, R.string.appointment_consult);
        AddLogConsultationActivity add = loaded(AppDriver.next(appointment, AddLogConsultationActivity.class));
        assertEquals("Arjun Mehta", text(add, R.id.txtPatientName));
        LogScreens.type(add, R.id.txtNotes, "Seen for the follow-up.");
        AppDriver.click(add, R.id.btnConclude);
        AppDriver.waitUntil(add::isFinishing);
        JSONObject saved = loggedWith("Seen for the follow-up.");
        assertEquals("p-2", saved.getString("patientId"));
        assertEquals(saved.getString("id"), app.backend.appointments.appointments.get("a-2").getJSONObject("encounter").getString("id"));

        // back on the details, the appointment is reloaded: it now offers its summary, not Consult
        shadowOf(appointment).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        AppDriver.waitUntil(() -> AppointmentScreens.actions(appointment).contains(appointment.getString(R.string.appointment_View_Summary)));
        assertFalse(AppointmentScreens.actions(appointment).contains(appointment.getString(R.string.appointment_consult)));
        assertEquals(Activity.RESULT_OK, shadowOf(appointment).getResultCode());
    }
}
