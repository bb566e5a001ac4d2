package com.privonex.health.hp.modules.consultations.appointments;

import static com.privonex.health.hp.modules.consultations.appointments.AppointmentScreens.act;
import static com.privonex.health.hp.modules.consultations.appointments.AppointmentScreens.actions;
import static com.privonex.health.hp.modules.consultations.appointments.AppointmentScreens.open;
import static com.privonex.health.hp.modules.consultations.appointments.AppointmentScreens.tab;
import static com.privonex.health.hp.modules.consultations.appointments.AppointmentScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentDetailView;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentVideoDetailView;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentsFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

import backend.AppointmentsApi;

@RunWith(RobolectricTestRunner.class)
public class AppointmentRulesTest {

    @Rule
    public AppDriver app = new AppDriver();

    @Before
    public void grantCameraAndMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppointmentVideoDetailView.permissionListForVideo());
    }

    private JSONObject add(String id, String type, String stateId, int minutesFromNow) throws Exception {
        ZonedDateTime start = ZonedDateTime.now(AppointmentsApi.ZONE).truncatedTo(ChronoUnit.MINUTES).plusMinutes(minutesFromNow);
        return app.backend.appointments.add(id, type, stateId, "confirmed", "confirmed", start, "p-1", "Meera Iyer", 2, 4, "");
    }

    private static boolean started(AppointmentVideoDetailView video) {
        AppDriver.waitUntil(() -> shadowOf(video).peekNextStartedActivity() != null);
        return true;
    }

    @Test
    public void aRequestIsConfirmedUntilFifteenMinutesAfterItsStart() throws Exception {
        add("c-late", "clinic", "1", -20);
        add("c-recent", "clinic", "1", -10);
        AppointmentsFragment tab = tab(app, AppDriver.DOCTOR_EMAIL);
        AppointmentDetailView late = open(tab, "c-late", AppointmentDetailView.class);
        assertFalse(actions(late).contains("Confirm"));
        late.finish();
        assertTrue(actions(open(tab, "c-recent", AppointmentDetailView.class)).contains("Confirm"));
    }

    @Test
    public void startIsOfferedToTheAppointmentsOwnDoctorOnly() {
        AppointmentVideoDetailView video = open(tab(app, "ravi.kumar@sunrise.example"), "v-1", AppointmentVideoDetailView.class);
        assertEquals("[Cancel Appointment, No Show]", actions(video).toString());
    }

    @Test
    public void aBilledVideoAppointmentStaysLockedUntilPaid() throws Exception {
        add("v-9", "video", "2", 3);
        AppointmentsFragment tab = tab(app, AppDriver.DOCTOR_EMAIL);
        AppointmentVideoDetailView video = open(tab, "v-9", AppointmentVideoDetailView.class);
        assertEquals("[Cancel Appointment]", actions(video).toString());
        assertEquals(View.VISIBLE, video.findViewById(R.id.base7a).getVisibility());
        AppDriver.click(video, R.id.textView_bill_service);
        AppDriver.waitUntil(() -> video.findViewById(R.id.base7a).getVisibility() == View.GONE);
        video.finish();
        AppointmentVideoDetailView billed = open(tab, "v-9", AppointmentVideoDetailView.class);
        assertEquals("[Cancel Appointment]", actions(billed).toString());
        assertEquals(View.GONE, billed.findViewById(R.id.base7a).getVisibility());
    }

    @Test
    public void aBillNotHeldOrOfAnotherPatientIsRefused() throws Exception {
        for (String invoice : List.of("bill-2", "bill-99")) {
            add("c-" + invoice, "clinic", "2", 60).put("paymentStatus", "2").put("invoice", new JSONObject().put("id", invoice));
        }
        AppointmentsFragment tab = tab(app, AppDriver.DOCTOR_EMAIL);
        for (String invoice : List.of("bill-2", "bill-99")) {
            AppointmentDetailView clinic = open(tab, "c-" + invoice, AppointmentDetailView.class);
            act(clinic, R.string.bill_small);
            URL bill = new URL(shadowOf(clinic).getNextStartedActivity().getDataString());
            HttpURLConnection answer = (HttpURLConnection) bill.openConnection();
            assertEquals(404, answer.getResponseCode());
            assertTrue(new String(answer.getErrorStream().readAllBytes(), StandardCharsets.UTF_8).contains("No such bill of this patient."));
            clinic.finish();
        }
    }

    @Test
    public void aCompletedAppointmentWithoutItsLogOffersConsultNotItsSummary() throws Exception {
        ZonedDateTime hourAgo = ZonedDateTime.now(AppointmentsApi.ZONE).truncatedTo(ChronoUnit.MINUTES).minusHours(1);
        app.backend.appointments.add("c-10", "clinic", "10", "completed", "completed", hourAgo, "p-1", "Meera Iyer", 2, 4, "");
        app.backend.appointments.add("v-10", "video", "10", "completed", "completed", hourAgo, "p-1", "Meera Iyer", 2, 4, "");
        AppointmentsFragment tab = tab(app, AppDriver.DOCTOR_EMAIL);
        AppointmentDetailView clinic = open(tab, "c-10", AppointmentDetailView.class);
        assertTrue(actions(clinic).contains("Consult") && !actions(clinic).contains("View Summary"));
        clinic.finish();
        AppointmentVideoDetailView video = open(tab, "v-10", AppointmentVideoDetailView.class);
        assertTrue(actions(video).contains("Consult") && !actions(video).contains("View Summary"));
    }

    @Test
    public void startTurnsOnWhenTheCountdownReachesTheBuffer() {
        AppointmentVideoDetailView video = open(tab(app, AppDriver.DOCTOR_EMAIL), "v-2", AppointmentVideoDetailView.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        act(video, R.string.appointment_Start);
        assertTrue(started(video));
    }

    @Test
    public void thePracticesBufferWidensTheWindow() {
        AppointmentsFragment tab = tab(app, AppDriver.DOCTOR_EMAIL);
        tab.requireContext().getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putInt("VIDEO_BUFFER_MINUTES", 15).commit();
        AppointmentVideoDetailView video = open(tab, "v-2", AppointmentVideoDetailView.class);
        act(video, R.string.appointment_Start);
        assertTrue(started(video));
    }

    @Test
    public void anOverdueSessionCanStillStart() throws Exception {
        add("v-8", "video", "2", -5).put("paymentStatus", "2");
        AppointmentVideoDetailView video = open(tab(app, AppDriver.DOCTOR_EMAIL), "v-8", AppointmentVideoDetailView.class);
        assertEquals(video.getString(R.string.session_overdue), text(video, R.id.textViewElapsedTime));
        act(video, R.string.appointment_Start);
        assertTrue(started(video));
    }

    @Test
    public void aSessionTheBackendRefusesShowsItsMessage() throws Exception {
        AppointmentVideoDetailView video = open(tab(app, AppDriver.DOCTOR_EMAIL), "v-1", AppointmentVideoDetailView.class);
        app.backend.appointments.appointments.get("v-1").put("stateId", "5");
        act(video, R.string.appointment_Start);
        AppDriver.waitUntil(() -> "This appointment has no video session to join.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(video).peekNextStartedActivity());
    }
}
