package com.privonex.health.hp.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.firebase_service.MyFirebaseMessagingService;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.home.VirtualPracticeLogin;
import com.privonex.health.hp.modules.HealthNetworks.ui.detailview.BlogDetailView;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthfragment.BlogFragmentNew;
import com.privonex.health.hp.modules.consultations.appointments.AppointmentScreens;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentDetailView;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentsFragment;
import com.privonex.health.hp.modules.consultations.questions.ui.AskQuestionDetailView;
import com.privonex.health.hp.modules.inappnotification.ui.InAppActivity;
import com.privonex.health.hp.modules.inappnotification.ui.InNotification;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.tracker_detail.TrackerSingleFieldDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationRoutingTest {

    @Rule
    public AppDriver app = new AppDriver();

    /** The push arrives and is tapped: the login screen opens with the notification's extras. */
    private static VirtualPracticeLogin tapPush(Map<String, String> data) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(data);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        return Robolectric.buildActivity(VirtualPracticeLogin.class, tap).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPushNamingAQuestionOpensIt() {
        app.signIn(AppDriver.DOCTOR_EMAIL);
        VirtualPracticeDashboard dashboard = AppDriver.next(tapPush(Map.of("module", "HEALTH_QUESTIONS", "id", "question-2",
                "title", "New question", "message", "Arjun Mehta asked a question")), VirtualPracticeDashboard.class);
        assertEquals(4, dashboard.selectedTab);
        AskQuestionDetailView question = AppDriver.next(dashboard, AskQuestionDetailView.class);
        AppDriver.waitUntil(() -> text(question, R.id.textViewQuestionDetailTitle).equals("My sugar readings are high after dinner"));
    }

    @Test
    public void aFeedbackPushShowsTheFeedback() {
        app.signIn(AppDriver.DOCTOR_EMAIL);
        VirtualPracticeDashboard dashboard = AppDriver.next(tapPush(Map.of("module", "patientFeedback", "id", "rating-a-4",
                "title", "Feedback", "message", "Suresh Pillai left feedback")), VirtualPracticeDashboard.class);
        DialogFragment dialog = (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("ViewFeedbackDialog");
        TextView patient = dialog.getDialog().findViewById(R.id.feedbackPatient);
        AppDriver.waitUntil(() -> patient.getText().toString().equals("Suresh Pillai"));
    }

    @Test
    public void tappingAPostNotificationShowsThePostInFrontOfTheFeed() {
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        AppDriver.click(dashboard, R.id.dashboardNotifications);
        InAppActivity list = AppDriver.next(dashboard, InAppActivity.class);
        AppDriver.waitUntil(() -> !list.notifications.isEmpty());
        list.adapter.getView(0, null, list.listView).performClick();
        VirtualPracticeDashboard routed = AppDriver.next(AppDriver.next(list, InNotification.class), VirtualPracticeDashboard.class);
        Intent front = shadowOf(routed).getNextStartedActivity();
        assertEquals(BlogDetailView.class.getName(), front.getComponent().getClassName());
        assertEquals("post-2", front.getStringExtra("ITEMID"));
        assertEquals("user-1", front.getStringExtra("NODEID"));
        assertEquals(BlogFragmentNew.class.getName(), shadowOf(routed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTrackerEntryPushShowsTheReading() {
        app.signIn(AppDriver.DOCTOR_EMAIL);
        VirtualPracticeDashboard dashboard = AppDriver.next(tapPush(Map.of("module", "TRACKER", "id", "1", "title", "New tracker entry",
                "message", "Weight from Meera Iyer", "entryId", "pt-1", "trackerName", "Weight", "trackerId", "1",
                "patientId", "p-1", "patientUserId", "pu-1")), VirtualPracticeDashboard.class);
        TrackerSingleFieldDetailActivity entry = AppDriver.next(dashboard, TrackerSingleFieldDetailActivity.class);
        AppDriver.waitUntil(() -> text(entry, R.id.txtEntryValues).equals("Weight: 58.4 kg"));
        assertEquals("After breakfast", text(entry, R.id.txtEntryNote));
    }

    @Test
    public void anAppointmentConfirmedFromItsPushShowsConfirmedInTheTabAndOpensOnce() {
        app.signIn(AppDriver.DOCTOR_EMAIL);
        VirtualPracticeLogin login = tapPush(Map.of("module", "MY_APPOINTMENTS", "id", "a-1", "title", "New appointment",
                "message", "Meera Iyer asked for an appointment"));
        ActivityController<VirtualPracticeDashboard> screen = Robolectric.buildActivity(VirtualPracticeDashboard.class,
                shadowOf(login).getNextStartedActivity()).setup();
        VirtualPracticeDashboard dashboard = screen.get();
        AppointmentDetailView details = AppDriver.next(dashboard, AppointmentDetailView.class);
        AppDriver.waitUntil(() -> text(details, R.id.textViewName).equals("Meera Iyer"));
        AppointmentScreens.act(details, R.string.appointment_confirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmPositive).performClick();
        AppDriver.waitUntil(() -> text(details, R.id.textViewAppointmentStatus).equals("Confirmed"));
        shadowOf(dashboard).receiveResult(details.getIntent(), shadowOf(details).getResultCode(), null);
        AppointmentsFragment tab = (AppointmentsFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContent);
        ListView list = tab.requireView().findViewById(R.id.appointmentsList);
        AppDriver.waitUntil(() -> {
            for (int i = 0; i < tab.appointments.size(); i++) {
                if (tab.appointments.get(i).getId().equals("a-1")) return ((TextView) list.getAdapter().getView(i, null, list)
                        .findViewById(R.id.appointmentRowState)).getText().toString().equals("Confirmed");
            }
            return false;
        });
        // recreated (as on rotation), the dashboard doesn't open the appointment again
        screen.recreate();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void aPushTappedWhileSignedOutOpensItsTargetAfterSignIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        VirtualPracticeLogin login = tapPush(Map.of("module", "HEALTH_QUESTIONS", "id", "question-1", "title", "New question",
                "message", "Meera Iyer asked a question"));
        AppDriver.submit(login, AppDriver.DOCTOR_EMAIL);
        AppDriver.waitUntil(login::isFinishing);
        VirtualPracticeDashboard dashboard = AppDriver.next(login, VirtualPracticeDashboard.class);
        assertEquals(4, dashboard.selectedTab);
        AskQuestionDetailView question = AppDriver.next(dashboard, AskQuestionDetailView.class);
        AppDriver.waitUntil(() -> text(question, R.id.textViewQuestionDetailTitle)
                .equals("Can I take ibuprofen with my blood pressure tablets?"));
    }
}
