package com.privonex.health.hp.modules.log_consultations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentDetailView;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentsFragment;
import com.privonex.health.hp.modules.home_fragments.patients.PatientRows;
import com.privonex.health.hp.modules.log_consultations.ui.AddGoalActivity;
import com.privonex.health.hp.modules.log_consultations.ui.LogConsultations;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Ways to the consultation-log screens that the tests share, and what they show. */
final class LogScreens {

    /** Signs in and waits for the patient tab's rows. */
    static RecyclerView patients(AppDriver app, VirtualPracticeDashboard[] dashboard) {
        dashboard[0] = app.signIn(AppDriver.DOCTOR_EMAIL);
        RecyclerView patients = PatientRows.list(dashboard[0], R.id.lstPatients);
        AppDriver.waitUntil(() -> PatientRows.names(patients).contains("Meera Iyer"));
        return patients;
    }

    /** Signs in and opens the patient's details once its header has loaded. */
    static PatientDetailsActivity patient(AppDriver app, String name) {
        VirtualPracticeDashboard[] dashboard = new VirtualPracticeDashboard[1];
        PatientRows.row(patients(app, dashboard), name).performClick();
        PatientDetailsActivity details = AppDriver.next(dashboard[0], PatientDetailsActivity.class);
        AppDriver.waitUntil(() -> details.patientProfileInfo != null);
        return details;
    }

    /** The activity that `from` started last, kept running under its controller. */
    static <T extends Activity> ActivityController<T> start(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The patient's whole log, from the details' action bar, once its first page has loaded. */
    static ActivityController<LogConsultations> log(PatientDetailsActivity details) {
        AppDriver.click(details, R.id.actionBarMenuItem);
        ActivityController<LogConsultations> log = start(details, LogConsultations.class);
        AppDriver.waitUntil(() -> log.get().logListRecyclerAdapter.getItemCount() > 0);
        return log;
    }

    /** Each row laid out now: a year, or a log's title and "author @ date". */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (View row : laidOut(list)) {
            TextView title = row.findViewById(R.id.textViewTitle);
            TextView createdBy = row.findViewById(R.id.textViewCreatedBy);
            if (title != null) rows.add(createdBy == null ? text(title) : text(title) + " | " + text(createdBy));
        }
        return rows;
    }

    /** The rows' years and log titles. */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (String row : rows(list)) titles.add(row.split(" \\| ")[0]);
        return titles;
    }

    static List<View> laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) views.add(list.getChildAt(i));
        return views;
    }

    static RecyclerView list(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof VerticalRecyclerView ? ((VerticalRecyclerView) view).getRecyclerViewCustom() : (RecyclerView) view;
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static String text(Activity activity, int id) {
        return text((TextView) activity.findViewById(id));
    }

    static void type(Activity activity, int id, String text) {
        ((FloatingEditTextExt) activity.findViewById(id)).setText(text);
    }

    static CharSequence error(Activity activity, int id) {
        return ((FloatingEditTextExt) activity.findViewById(id)).getEditText().getError();
    }

    /** Writes a goal in AddGoalActivity, opened from `from` by tapping `opener`, and hands it back. */
    static AddGoalActivity goal(Activity from, View opener, String name) {
        opener.performClick();
        AddGoalActivity goal = AppDriver.next(from, AddGoalActivity.class);
        type(goal, R.id.txtGoal, name);
        AppDriver.click(goal, R.id.btnSave);
        AppDriver.waitUntil(goal::isFinishing);
        shadowOf(from).receiveResult(goal.getIntent(), shadowOf(goal).getResultCode(), shadowOf(goal).getResultIntent());
        return goal;
    }

    /** Signs in and opens the appointment's details once loaded. */
    static AppointmentDetailView appointment(AppDriver app, String id) {
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        AppDriver.click(dashboard, R.id.tabAppointments);
        AppointmentsFragment tab = (AppointmentsFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContent);
        AppDriver.waitUntil(() -> !tab.appointments.isEmpty());
        ListView list = tab.requireView().findViewById(R.id.appointmentsList);
        for (int i = 0; i < tab.appointments.size(); i++) {
            if (tab.appointments.get(i).getId().equals(id)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                AppointmentDetailView details = AppDriver.next(dashboard, AppointmentDetailView.class);
                AppDriver.waitUntil(() -> text(details, R.id.textViewName).length() > 0);
                return details;
            }
        }
        throw new AssertionError("no appointment " + id);
    }

    /** Taps the appointment's action of this caption. */
    static void act(Activity activity, int caption) {
        LinearLayout row = activity.findViewById(R.id.menuAppointmentBase);
        for (int i = 0; i < row.getChildCount(); i++) {
            View item = row.getChildAt(i);
            if (text((TextView) item.findViewById(R.id.textViewMenuSubItemText)).equals(activity.getString(caption))) {
                item.performClick();
                return;
            }
        }
        fail("no action " + activity.getString(caption));
    }

    private LogScreens() {
    }
}
