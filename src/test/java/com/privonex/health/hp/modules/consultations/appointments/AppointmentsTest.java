package com.privonex.health.hp.modules.consultations.appointments;

import static com.privonex.health.hp.modules.consultations.appointments.AppointmentScreens.act;
import static com.privonex.health.hp.modules.consultations.appointments.AppointmentScreens.actions;
import static com.privonex.health.hp.modules.consultations.appointments.AppointmentScreens.open;
import static com.privonex.health.hp.modules.consultations.appointments.AppointmentScreens.tab;
import static com.privonex.health.hp.modules.consultations.appointments.AppointmentScreens.text;
import static com.privonex.health.hp.modules.consultations.questions.QuestionScreens.row;
import static com.privonex.health.hp.modules.consultations.questions.QuestionScreens.texts;
import static com.privonex.health.hp.modules.consultations.questions.QuestionScreens.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentDetailView;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentVideoDetailView;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentsFragment;
import com.privonex.health.hp.modules.consultations.appointments.ui.VideoConsultationActivity;
import com.privonex.health.hp.modules.payment.ui.PaymentMainListActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {

    @Rule
    public AppDriver app = new AppDriver();

    private JSONObject held(String id) {
        return app.backend.appointments.appointments.get(id);
    }

    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmPositive).performClick();
    }

    @Test
    public void theTabListsThePracticeAppointments() throws Exception {
        AppointmentsFragment tab = tab(app, AppDriver.DOCTOR_EMAIL);
        assertEquals(app.backend.appointments.appointments.size(), tab.appointments.size());
        ListView list = tab.requireView().findViewById(R.id.appointmentsList);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Meera Iyer", ((TextView) row.findViewById(R.id.appointmentRowName)).getText().toString());
        assertEquals("Awaiting confirmation", ((TextView) row.findViewById(R.id.appointmentRowState)).getText().toString());
    }

    @Test
    public void clinicAndVideoAppointmentsShowTheirDetails() throws Exception {
        AppointmentsFragment tab = tab(app, AppDriver.DOCTOR_EMAIL);
        AppointmentDetailView clinic = open(tab, "a-1", AppointmentDetailView.class);
        assertEquals("12 Mar 1985, Female, O+ve", text(clinic, R.id.textViewExtraInfo));
        assertEquals("General Consultation (15 mins)", text(clinic, R.id.textView_serviceoffering));
        assertEquals("Awaiting confirmation", text(clinic, R.id.textViewAppointmentStatus));
        assertEquals(held("a-1").getString("requestedDateString"), text(clinic, R.id.textViewAppointmentDate));
        assertEquals("Follow-up on blood pressure", text(clinic, R.id.textViewNote));
        assertEquals("+91 9845012345", text(clinic, R.id.textPhone));
        clinic.finish();
        AppointmentVideoDetailView video = open(tab, "v-1", AppointmentVideoDetailView.class);
        assertEquals("Video Consultation (15 mins)", text(video, R.id.textViewservice_base));
        assertEquals("(INR 400.00 - Paid)", text(video, R.id.textViewAppointmentExtInfo));
        assertEquals("(Asia/Kolkata)", text(video, R.id.textViewAppointmentTimeDiff));
        assertTrue(text(video, R.id.textViewElapsedTime).startsWith("Starts in"));
    }

    @Test
    public void confirmingShowsTheConfirmedState() throws Exception {
        AppointmentDetailView clinic = open(tab(app, AppDriver.DOCTOR_EMAIL), "a-1", AppointmentDetailView.class);
        act(clinic, R.string.appointment_confirm);
        confirmDialog();
        AppDriver.waitUntil(() -> text(clinic, R.id.textViewAppointmentStatus).equals("Confirmed"));
        assertEquals("2", held("a-1").getString("stateId"));
        assertTrue(actions(clinic).contains("No Show"));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(clinic).getResultCode());
    }

    @Test
    public void cancellingNeedsAReason() throws Exception {
        AppointmentDetailView clinic = open(tab(app, AppDriver.DOCTOR_EMAIL), "a-1", AppointmentDetailView.class);
        act(clinic, R.string.appointment_cancel);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText reason = dialog.findViewById(R.id.appointmentsReason);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(clinic.getString(R.string.appointments_cancel_reason_required), String.valueOf(reason.getError()));
        reason.setText("The doctor is away");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(() -> text(clinic, R.id.textViewAppointmentStatus).equals("Cancelled"));
        assertEquals("The doctor is away", held("a-1").getString("cancelReason"));
        assertTrue(actions(clinic).isEmpty());
    }

    @Test
    public void aRescheduleToAFreeSlotKeepsItsTimeOnceConfirmed() throws Exception {
        AppointmentsFragment tab = tab(app, AppDriver.DOCTOR_EMAIL);
        AppointmentDetailView clinic = open(tab, "a-1", AppointmentDetailView.class);
        act(clinic, R.string.appointment_reschedule);
        AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppDriver.waitUntil(() -> text(clinic, R.id.textViewAppointmentStatus).equals("Rescheduled"));
        JSONObject held = held("a-1");
        assertEquals("4", held.getString("stateId"));
        assertEquals("4", clinic.singleAppointment.getStateId());
        assertEquals(String.valueOf(16 * 3600_000L), held.getString("scheduledTime"));
        assertEquals(held.getString("scheduledDateString"), text(clinic, R.id.textViewAppointmentDate));
        assertTrue(text(clinic, R.id.txtscheduled).startsWith("Rescheduled from : " + held.getString("requestedDateStringcc")));
        String time = text(clinic, R.id.textViewAppointmentTime);
        act(clinic, R.string.appointment_confirm);
        confirmDialog();
        AppDriver.waitUntil(() -> text(clinic, R.id.textViewAppointmentStatus).equals("Confirmed"));
        assertEquals(held.getString("scheduledDateString"), text(clinic, R.id.textViewAppointmentDate));
        assertEquals(time, text(clinic, R.id.textViewAppointmentTime));
        shadowOf(tab.requireActivity()).receiveResult(clinic.getIntent(), shadowOf(clinic).getResultCode(), null);
        ListView list = tab.requireView().findViewById(R.id.appointmentsList);
        AppDriver.waitUntil(() -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.appointmentRowTime))
                .getText().toString().equals(held.optString("scheduledDateStringcc") + " " + time));
    }

    @Test
    public void aNoShowIsRecorded() throws Exception {
        AppointmentDetailView clinic = open(tab(app, AppDriver.DOCTOR_EMAIL), "a-2", AppointmentDetailView.class);
        act(clinic, R.string.appointment_not_visited);
        AppDriver.waitUntil(() -> text(clinic, R.id.textViewAppointmentStatus).equals("No show"));
        assertEquals("9", held("a-2").getString("stateId"));
    }

    @Test
    public void billingAConsultationLeavesItUnpaidWithItsBillInTheBillingList() throws Exception {
        AppointmentsFragment tab = tab(app, AppDriver.DOCTOR_EMAIL);
        AppointmentDetailView clinic = open(tab, "a-3", AppointmentDetailView.class);
        assertEquals(View.VISIBLE, clinic.findViewById(R.id.base7).getVisibility());
        AppDriver.click(clinic, R.id.textView_bill_service);
        AppDriver.waitUntil(() -> clinic.findViewById(R.id.base7).getVisibility() == View.GONE);
        assertEquals(clinic.getString(R.string.Invoicecreated), ShadowToast.getTextOfLatestToast());
        assertEquals("1", held("a-3").getString("paymentStatus"));
        JSONObject bill = app.backend.billing.bills.get(held("a-3").getJSONObject("invoice").getString("id"));
        assertEquals("p-3", bill.getString("patientId"));
        clinic.finish();
        AppDriver.click(tab.requireActivity(), R.id.dashboardBilling);
        PaymentMainListActivity billing = AppDriver.next(tab.requireActivity(), PaymentMainListActivity.class);
        RecyclerView rows = ((VerticalRecyclerView) billing.findViewById(R.id.recyclerViewPayment)).getRecyclerViewCustom();
        waitForRow(rows, "Invoice #" + bill.getString("invoiceNumber"));
        assertTrue(texts(row(rows, "Invoice #" + bill.getString("invoiceNumber"))).containsAll(List.of("General Consultation", "INR 500.00", "UNPAID")));
    }

    @Test
    public void feedbackIsRequestedThenResent() throws Exception {
        AppointmentDetailView clinic = open(tab(app, AppDriver.DOCTOR_EMAIL), "a-3", AppointmentDetailView.class);
        act(clinic, R.string.feedback_request);
        confirmDialog();
        AppDriver.waitUntil(() -> actions(clinic).contains(clinic.getString(R.string.feedback_resend_request)));
        assertEquals("REQUESTED", held("a-3").getJSONObject("employeeInteractionRating").getString("feedBackState"));
        act(clinic, R.string.feedback_resend_request);
        confirmDialog();
        AppDriver.waitUntil(() -> app.backend.appointments.feedbackRequests.get("a-3") == 2);
    }

    @Test
    public void thePatientsFeedbackIsShown() throws Exception {
        AppointmentDetailView clinic = open(tab(app, AppDriver.DOCTOR_EMAIL), "a-4", AppointmentDetailView.class);
        assertEquals(View.VISIBLE, clinic.findViewById(R.id.viewFeedback).getVisibility());
        AppDriver.click(clinic, R.id.linkFeedback);
        AppDriver.waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView comment = dialog == null ? null : dialog.findViewById(R.id.feedbackComment);
            return comment != null && comment.getText().toString().equals("Very patient and clear.");
        });
    }

    @Test
    public void billSummaryAndCallOpenTheirApps() throws Exception {
        AppointmentsFragment tab = tab(app, AppDriver.DOCTOR_EMAIL);
        AppointmentDetailView clinic = open(tab, "a-2", AppointmentDetailView.class);
        act(clinic, R.string.bill_small);
        String bill = shadowOf(clinic).getNextStartedActivity().getDataString();
        assertTrue(bill.contains("invoiceId=bill-2&patientId=p-2"));
        URLConnection document = new URL(bill).openConnection();
        assertEquals("application/pdf", document.getContentType());
        String pdf = new String(document.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.contains("(Invoice #INV-0002)") && pdf.contains("(Total: INR 400.00)") && pdf.contains("(Pay at clinic)"));
        AppDriver.click(clinic, R.id.layPhone);
        Intent dial = shadowOf(clinic).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+91 9845023456", dial.getDataString());
        clinic.finish();
        AppointmentDetailView done = open(tab, "a-4", AppointmentDetailView.class);
        act(done, R.string.appointment_View_Summary);
        assertTrue(shadowOf(done).getNextStartedActivity().getDataString().contains("logConsultationSummaryPdfLink/enc-4?"));
    }

    @Test
    public void aVideoConsultationStartsInItsWindowAndEnds() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);
        AppointmentVideoDetailView video = open(tab(app, AppDriver.DOCTOR_EMAIL), "v-1", AppointmentVideoDetailView.class);
        act(video, R.string.appointment_Start);
        AppDriver.waitUntil(() -> shadowOf(video).peekNextStartedActivity() != null);
        VideoConsultationActivity call = AppDriver.next(video, VideoConsultationActivity.class);
        AppDriver.waitUntil(() -> call.joined);
        assertEquals("7", held("v-1").getString("stateId"));
        AppDriver.click(call, R.id.videoAlertPatient);
        AppDriver.waitUntil(() -> app.backend.appointments.alerts.get("v-1") != null);
        AppDriver.click(call, R.id.videoEndSession);
        AppDriver.waitUntil(call::isFinishing);
        assertEquals("10", held("v-1").getString("stateId"));
    }

    @Test
    public void aVideoConsultationBeforeItsWindowIsRefused() throws Exception {
        AppointmentVideoDetailView video = open(tab(app, AppDriver.DOCTOR_EMAIL), "v-2", AppointmentVideoDetailView.class);
        act(video, R.string.appointment_Start);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.confirmDescription);
        assertEquals(video.getString(R.string.video_trigger_enable_tooltip_text_provider), message.getText().toString());
        assertEquals(null, shadowOf(video).peekNextStartedActivity());
        assertEquals("2", held("v-2").getString("stateId"));
    }

    @Test
    public void aVideoAppointmentWithoutABranchStillOffersItsActions() throws Exception {
        AppointmentsFragment tab = tab(app, AppDriver.DOCTOR_EMAIL);
        held("v-2").remove("branch");
        AppointmentVideoDetailView video = open(tab, "v-2", AppointmentVideoDetailView.class);
        assertTrue(actions(video).contains(video.getString(R.string.appointment_Start)));
    }

    @Test
    public void anOpenSessionIsResumedOrConcluded() throws Exception {
        AppointmentVideoDetailView video = open(tab(app, AppDriver.DOCTOR_EMAIL), "v-3", AppointmentVideoDetailView.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppointmentVideoDetailView.permissionListForVideo());
        act(video, R.string.appointment_Resume);
        AppDriver.waitUntil(() -> shadowOf(video).peekNextStartedActivity() != null);
        Intent resume = shadowOf(video).getNextStartedActivity();
        assertEquals("resume", resume.getStringExtra("state"));
        assertTrue(resume.getLongExtra("SESSIONSECONDS", 0) >= 300);
        act(video, R.string.appointment_Conclude);
        AppDriver.waitUntil(() -> held("v-3").optString("stateId").equals("10"));
    }
}
