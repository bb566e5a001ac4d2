package com.privonex.health.hp.modules.inappnotification;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentDetailView;
import com.privonex.health.hp.modules.inappnotification.ui.InAppActivity;
import com.privonex.health.hp.modules.inappnotification.ui.InNotification;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppNotificationsTest {

    @Rule
    public AppDriver app = new AppDriver();

    private InAppActivity openList(VirtualPracticeDashboard dashboard) {
        AppDriver.click(dashboard, R.id.dashboardNotifications);
        InAppActivity list = AppDriver.next(dashboard, InAppActivity.class);
        AppDriver.waitUntil(() -> !list.notifications.isEmpty());
        return list;
    }

    private String readStatus(int index) {
        return app.backend.notifications.notifications.get("user-1").get(index).optString("readStatus");
    }

    @Test
    public void theListShowsTheUsersNotificationsAndMarksThemRead() throws Exception {
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        TextView unread = dashboard.findViewById(R.id.dashboardUnreadCount);
        AppDriver.waitUntil(() -> unread.getText().toString().equals("5"));
        InAppActivity list = openList(dashboard);

        assertEquals(5, list.listView.getAdapter().getCount());
        TextView content = list.adapter.getView(4, null, list.listView).findViewById(R.id.textContent);
        assertEquals("Your practice profile is now visible to patients.", content.getText().toString());
        // A notice that names no module is only marked read
        list.adapter.getView(4, null, list.listView).performClick();
        AppDriver.waitUntil(() -> "1".equals(readStatus(4)));
        assertEquals("0", readStatus(0));

        list.getApplicationActionBar().icons[2].performClick();
        AppDriver.waitUntil(() -> "1".equals(list.notifications.get(1).getReadStatus()));
        assertEquals("1", readStatus(0));
    }

    @Test
    public void theListLoadsTheNextPageAtItsLastRow() throws Exception {
        for (int i = 0; i < 20; i++) app.backend.notifications.add("user-1", "", "Notice " + i, 1000L * i, "{}");
        InAppActivity list = openList(app.signIn(AppDriver.DOCTOR_EMAIL));
        assertEquals(InAppActivity.PAGE_SIZE, list.notifications.size());
        list.adapter.getView(19, null, list.listView);
        AppDriver.waitUntil(() -> list.notifications.size() == 25);
        assertEquals("Your practice profile is now visible to patients.", list.notifications.get(24).getContent());
    }

    @Test
    public void tappingFeedbackShowsItAndMarksItRead() throws Exception {
        InAppActivity list = openList(app.signIn(AppDriver.DOCTOR_EMAIL));
        list.adapter.getView(2, null, list.listView).performClick();
        AppDriver.waitUntil(() -> list.getSupportFragmentManager().findFragmentByTag("ViewFeedbackDialog") != null);
        DialogFragment dialog = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("ViewFeedbackDialog");
        TextView patient = dialog.getDialog().findViewById(R.id.feedbackPatient);
        AppDriver.waitUntil(() -> patient.getText().toString().equals("Suresh Pillai"));
        AppDriver.waitUntil(() -> "1".equals(readStatus(2)));
    }

    @Test
    public void tappingAnAppointmentOpensItsDetails() throws Exception {
        InAppActivity list = openList(app.signIn(AppDriver.DOCTOR_EMAIL));
        list.adapter.getView(1, null, list.listView).performClick();
        InNotification opener = AppDriver.next(list, InNotification.class);
        VirtualPracticeDashboard dashboard = AppDriver.next(opener, VirtualPracticeDashboard.class);
        assertEquals(1, dashboard.selectedTab);
        AppointmentDetailView details = AppDriver.next(dashboard, AppointmentDetailView.class);
        assertEquals("a-2", details.getIntent().getStringExtra("ID"));
        TextView name = details.findViewById(R.id.textViewName);
        AppDriver.waitUntil(() -> name.getText().toString().equals("Arjun Mehta"));
        AppDriver.waitUntil(() -> "1".equals(readStatus(1)));
    }
}
