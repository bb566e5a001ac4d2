package com.privonex.health.hp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.modules.home_fragments.patients.PatientRows;
import com.privonex.health.hp.modules.home_fragments.patients.ui.activity.PatientFilterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import session.SessionHelper;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void signInByEmailStoresTheSessionAndOpensTheDashboard() {
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        String token = SessionHelper.getToken(dashboard);
        assertEquals("user-1", app.backend.sessions.get(token));
        assertTrue(SessionHelper.getOrganizationInfoJson(dashboard).contains("Sunrise Family Practice"));
        assertEquals("org-1", SessionHelper.getOrganizationId(dashboard));
    }

    @Test
    public void refusedUserSeesTheServerMessageAndCanTryAgain() {
        VirtualPracticeLogin login = app.launch();
        AppDriver.submit(login, "nobody@elsewhere.example");
        FloatingEditText field = login.findViewById(R.id.editTextEmailIdOrPhone);
        AppDriver.waitUntil(() -> field.getError() != null);
        assertEquals("No account is registered with nobody@elsewhere.example.", field.getError().toString());
        assertTrue(login.inputEnabled);
        assertFalse(login.isFinishing());
        assertEquals("", SessionHelper.getToken(login));
    }

    @Test
    public void invalidInputShowsItsErrorWithoutARequest() {
        VirtualPracticeLogin login = app.launch();
        FloatingEditText field = login.findViewById(R.id.editTextEmailIdOrPhone);
        String[][] cases = {{"asha.rao@", "error_text_email_error"}, {"12345", "error_invalid_number"},
                {"  ", "error_text_mandatory_field"}};
        for (String[] c : cases) {
            AppDriver.submit(login, c[0]);
            int id = login.getResources().getIdentifier(c[1], "string", login.getPackageName());
            assertEquals(login.getString(id), String.valueOf(field.getError()));
        }
        assertTrue(login.inputEnabled);
        assertTrue(app.backend.sessions.isEmpty());
    }

    @Test
    public void storedSessionOpensTheDashboardAtOnce() {
        app.signIn(AppDriver.DOCTOR_EMAIL);
        VirtualPracticeLogin login = app.launch();
        assertTrue(login.isFinishing());
        AppDriver.next(login, VirtualPracticeDashboard.class);
        assertEquals(1, app.backend.sessions.size());
    }

    @Test
    public void signOutEndsTheSessionAndReturnsToLogin() {
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        AppDriver.click(dashboard, R.id.actionBarMenuMain);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirmPositive).performClick();
        AppDriver.waitUntil(dashboard::isFinishing);
        VirtualPracticeLogin login = AppDriver.next(dashboard, VirtualPracticeLogin.class);
        assertTrue(app.backend.sessions.isEmpty());
        assertEquals("", SessionHelper.getToken(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void theNextUserDoesNotGetThePatientFilterOfTheOneWhoSignedOut() {
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        RecyclerView patients = PatientRows.list(dashboard, R.id.lstPatients);
        PatientRows.waitForNames(patients, List.of("Arjun Mehta", "Kavya Nair", "Meera Iyer", "Rohan Iyer"));
        AppDriver.click(dashboard, R.id.imageViewPatientFilter);
        PatientFilterActivity filter = AppDriver.next(dashboard, PatientFilterActivity.class);
        ListView categories = filter.findViewById(R.id.listViewCategories);
        AppDriver.waitUntil(() -> categories.getAdapter().getCount() == 3);
        categories.getAdapter().getView(1, null, categories).performClick();
        AppDriver.click(filter, R.id.textViewApplay);
        shadowOf(dashboard).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        PatientRows.waitForNames(patients, List.of("Arjun Mehta"));
        AppDriver.click(dashboard, R.id.actionBarMenuMain);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmPositive).performClick();
        AppDriver.waitUntil(dashboard::isFinishing);

        VirtualPracticeDashboard next = app.signIn("ravi.kumar@sunrise.example");
        PatientRows.waitForNames(PatientRows.list(next, R.id.lstPatients), List.of("Arjun Mehta", "Kavya Nair", "Meera Iyer", "Rohan Iyer"));
        assertEquals(View.GONE, next.findViewById(R.id.textViewPatientFilter).getVisibility());
    }

    @Test
    public void expiredSessionShowsItsNoticeOnTheLoginScreen() {
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        dashboard.signout(1900);
        AppDriver.next(dashboard, VirtualPracticeLogin.class);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(dashboard.getString(R.string.session_expired_dialog_title),
                ((TextView) notice.findViewById(R.id.confirmTitle)).getText().toString());
        assertEquals("", SessionHelper.getToken(dashboard));
    }
}
