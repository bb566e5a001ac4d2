package com.privonex.health.hp.modules.consultations.questions;

import static com.privonex.health.hp.modules.consultations.questions.QuestionScreens.layOut;
import static com.privonex.health.hp.modules.consultations.questions.QuestionScreens.pick;
import static com.privonex.health.hp.modules.consultations.questions.QuestionScreens.row;
import static com.privonex.health.hp.modules.consultations.questions.QuestionScreens.texts;
import static com.privonex.health.hp.modules.consultations.questions.QuestionScreens.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.consultations.questions.ui.AskQuestionDetailView;
import com.privonex.health.hp.modules.consultations.questions.ui.QuestionMainListFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

    @Rule
    public AppDriver app = new AppDriver();

    private VirtualPracticeDashboard dashboard;

    /** Signs in and opens the questions tab. */
    private QuestionMainListFragment openQuestions(String userName) {
        dashboard = app.signIn(userName);
        AppDriver.click(dashboard, R.id.tabQuestions);
        return (QuestionMainListFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContent);
    }

    private static RecyclerView rows(QuestionMainListFragment list) {
        return ((VerticalRecyclerView) list.getView().findViewById(R.id.recyclerViewQuestion)).getRecyclerViewCustom();
    }

    /** Taps the trigger of the row with this title. */
    private static void trigger(QuestionMainListFragment list, String title) {
        row(rows(list), title).findViewById(R.id.textViewQuestionTrigger).performClick();
    }

    private JSONObject question(String id) {
        return app.backend.questions.questions.get(id);
    }

    @Test
    public void questionsTabListsTheQuestionsAndPages() throws Exception {
        for (int i = 1; i <= 30; i++) {
            app.backend.questions.addQuestion("extra-" + i, "org-1", "Follow-up question " + i, "Kavya Nair", "female", 4, "15 Jan 2025, 10:00 AM");
        }
        QuestionMainListFragment list = openQuestions(AppDriver.DOCTOR_EMAIL);
        AppDriver.waitUntil(() -> list.questionCount == 35);
        waitForRow(rows(list), "Can I take ibuprofen with my blood pressure tablets?");
        View row = row(rows(list), "Can I take ibuprofen with my blood pressure tablets?");
        assertTrue(texts(row).containsAll(java.util.List.of("Asked by Meera Iyer on 09:15 AM", "Unassigned (overdue)", "Assign this question to", "Unpaid")));
        // Binding the last row of the first 24 asks for the next page
        AppDriver.waitUntil(() -> layOut(rows(list)).getAdapter().getItemCount() == 35);
        assertEquals(49, list.upperLimit);
    }

    @Test
    public void filtersAndSearchNarrowTheList() throws Exception {
        app.backend.questions.questions.get("question-4").put("assignedTo", new JSONObject(Map.of("id", "user-9", "name", "Dr. Other")));
        QuestionMainListFragment list = openQuestions(AppDriver.DOCTOR_EMAIL);
        waitForRow(rows(list), "Do I need a follow-up scan?");
        pick(list.dateStatusDropDown, "Awaiting Patient Reply");
        AppDriver.waitUntil(() -> list.questionses.size() == 1);
        assertEquals("question-5", list.questionses.get(0).getId());

        pick(list.dateStatusDropDown, "All");
        pick(list.dateDrListDrp, "Dr. Asha Rao");
        AppDriver.waitUntil(() -> list.questionses.size() == 3);
        assertEquals("user-1", list.EMPLOYEEID);

        pick(list.dateDrListDrp, "All Doctors");
        AppDriver.waitUntil(() -> list.questionses.size() > 3);
        EditText search = dashboard.findViewById(R.id.questionSearchText);
        search.setText("thyroid");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.waitUntil(() -> list.questionses.size() == 1 && list.questionses.get(0).getId().equals("question-5"));
    }

    @Test
    public void openingAQuestionShowsItsDetail() {
        QuestionMainListFragment list = openQuestions(AppDriver.DOCTOR_EMAIL);
        waitForRow(rows(list), "When should I repeat the thyroid test?");
        row(rows(list), "When should I repeat the thyroid test?").performClick();
        AskQuestionDetailView detail = AppDriver.next(dashboard, AskQuestionDetailView.class);
        TextView contents = detail.findViewById(R.id.textViewQuestionDetailContents);
        AppDriver.waitUntil(() -> contents.getText().length() > 0);
        assertEquals("14 Jan 2025, 04:50 PM\nWhen should I repeat the thyroid test?", contents.getText().toString());
        assertEquals("Kavya Nair", ((TextView) detail.findViewById(R.id.textViewQuestionDetailInfo)).getText().toString());
        assertEquals("Awaiting patient reply", ((TextView) detail.findViewById(R.id.textViewQuestionDetailStatus)).getText().toString());
    }

    @Test
    public void aQuestionWithoutACreatorShowsItsStatusAndOpens() {
        question("question-5").remove("creator");
        QuestionMainListFragment list = openQuestions(AppDriver.DOCTOR_EMAIL);
        waitForRow(rows(list), "When should I repeat the thyroid test?");
        View row = row(rows(list), "When should I repeat the thyroid test?");
        assertTrue(texts(row).containsAll(java.util.List.of("Awaiting patient reply", "Send a reminder")));
        row.performClick();
        AskQuestionDetailView detail = AppDriver.next(dashboard, AskQuestionDetailView.class);
        assertEquals("question-5", detail.getIntent().getStringExtra("QUESTION_ID"));
    }

    @Test
    public void assigningAQuestionSavesTheDoctorAndReloads() throws Exception {
        QuestionMainListFragment list = openQuestions(AppDriver.DOCTOR_EMAIL);
        waitForRow(rows(list), "Can I take ibuprofen with my blood pressure tablets?");
        trigger(list, "Can I take ibuprofen with my blood pressure tablets?");
        Dialog assign = ShadowDialog.getLatestDialog();
        pick(assign.findViewById(R.id.assignQuestionDoctor), "Dr. Asha Rao");
        assign.findViewById(R.id.assignQuestionAssign).performClick();
        AppDriver.waitUntil(() -> "2".equals(question("question-1").optString("questionStatus")));
        assertEquals("user-1", question("question-1").getJSONObject("assignedTo").getString("id"));
        AppDriver.waitUntil(() -> "Question assigned".equals(ShadowToast.getTextOfLatestToast()));
        waitForRow(rows(list), "Reply pending (overdue)");
    }

    @Test
    public void remindersReachTheStandIn() throws Exception {
        app.backend.addUser("user-3", "org-1", "Dr. Vikram Shah", "vikram.shah@sunrise.example", "9000000003", false, true, false);
        question("question-2").put("isOverDue", true).put("assignedTo", new JSONObject(Map.of("id", "user-3", "name", "Dr. Vikram Shah")));
        QuestionMainListFragment list = openQuestions(AppDriver.DOCTOR_EMAIL);
        waitForRow(rows(list), "Do I need a follow-up scan?");

        trigger(list, "Do I need a follow-up scan?");
        Dialog payment = ShadowDialog.getLatestDialog();
        ((EditText) payment.findViewById(R.id.paymentReminderMessage)).setText("Please pay to get the reply.");
        payment.findViewById(R.id.paymentReminderSend).performClick();
        trigger(list, "When should I repeat the thyroid test?");
        trigger(list, "My sugar readings are high after dinner");

        AppDriver.waitUntil(() -> reminders("question-2").length() == 1 && reminders("question-5").length() == 1
                && reminders("question-3").length() == 1);
        assertEquals("Please pay to get the reply.", reminders("question-3").getJSONObject(0).getString("message"));
        assertEquals("expecting_reply", reminders("question-5").getJSONObject(0).getString("kind"));
        assertEquals("overdue", reminders("question-2").getJSONObject(0).getString("kind"));
    }

    private JSONArray reminders(String id) {
        return question(id).optJSONArray("reminders");
    }

    @Test
    public void assigningNeedsADoctorAndAReminderNeedsAMessage() {
        QuestionMainListFragment list = openQuestions(AppDriver.DOCTOR_EMAIL);
        waitForRow(rows(list), "Do I need a follow-up scan?");
        trigger(list, "Can I take ibuprofen with my blood pressure tablets?");
        Dialog assign = ShadowDialog.getLatestDialog();
        assign.findViewById(R.id.assignQuestionAssign).performClick();
        assertTrue(assign.isShowing());
        assertEquals(View.VISIBLE, assign.findViewById(R.id.assignQuestionError).getVisibility());
        assign.findViewById(R.id.assignQuestionCancel).performClick();

        trigger(list, "Do I need a follow-up scan?");
        Dialog payment = ShadowDialog.getLatestDialog();
        payment.findViewById(R.id.paymentReminderSend).performClick();
        assertTrue(payment.isShowing());
        assertEquals("Enter a message for the patient.", String.valueOf(((EditText) payment.findViewById(R.id.paymentReminderMessage)).getError()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("1", question("question-1").optString("questionStatus"));
        assertEquals(0, reminders("question-3").length());
    }

    @Test
    public void withoutDetailAccessARowOpensNothing() throws Exception {
        JSONArray held = app.backend.users.get("user-1").getJSONArray("permissions");
        for (int i = held.length() - 1; i >= 0; i--) {
            if (held.getString(i).equals("emp.services.text_consultation.details_view")) held.remove(i);
        }
        QuestionMainListFragment list = openQuestions(AppDriver.DOCTOR_EMAIL);
        waitForRow(rows(list), "When should I repeat the thyroid test?");
        row(rows(list), "When should I repeat the thyroid test?").performClick();
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void aNonAdminSeesOnlyTheQuestionsAssignedToThem() {
        QuestionMainListFragment list = openQuestions("ravi.kumar@sunrise.example");
        AppDriver.waitUntil(() -> texts(list.recyclerViewQuestion).contains("Questions from your patients appear here."));
        assertEquals("user-2", list.EMPLOYEEID);
        assertFalse(list.filterBaseDrListDrop.isShown());
        assertEquals(0, list.questionses.size());
    }
}
