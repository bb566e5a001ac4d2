package com.privonex.health.hp.modules.virtual_practice_settings;

import static com.privonex.health.hp.modules.virtual_practice_settings.SettingsDriver.error;
import static com.privonex.health.hp.modules.virtual_practice_settings.SettingsDriver.field;
import static com.privonex.health.hp.modules.virtual_practice_settings.SettingsDriver.save;
import static com.privonex.health.hp.modules.virtual_practice_settings.SettingsDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.HealthJournalSettingsActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.NotificationsSettings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationAndJournalTest {

    @Rule
    public AppDriver app = new AppDriver();

    private NotificationsSettings openNotifications(String user) {
        NotificationsSettings settings = SettingsDriver.open(SettingsDriver.openMenu(app, user),
                R.string.settings_label_notification_settings, NotificationsSettings.class);
        AppDriver.waitUntil(() -> !field(settings, R.id.editTextMobileNumber).isEmpty());
        return settings;
    }

    @Test
    public void notificationContactsAreLoadedAndSaved() throws Exception {
        NotificationsSettings settings = openNotifications(AppDriver.DOCTOR_EMAIL);
        assertEquals("9876543210", field(settings, R.id.editTextMobileNumber));
        assertEquals("contact@sunrise.example", field(settings, R.id.editTextEmail));
        type(settings, R.id.editTextMobileNumber, "9988776655");
        type(settings, R.id.editTextEmail, "desk@sunrise.example");
        settings.checkBoxRequestingAnAppointment.performClick();
        save(settings);
        AppDriver.waitUntil(() -> settings.getString(R.string.vp_settings_Notifications_settings_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9988776655", app.backend.users.get("user-1").getString("smsPhone"));
        JSONObject practice = app.backend.organizations.get("org-1");
        assertEquals("desk@sunrise.example", practice.getString("contactEmail"));
        assertTrue(practice.getBoolean("appointmentRecievedSMSNotification"));
    }

    @Test
    public void anInvalidNumberOrAnEmptyContactEmailIsRefused() throws Exception {
        NotificationsSettings settings = openNotifications(AppDriver.DOCTOR_EMAIL);
        type(settings, R.id.editTextMobileNumber, "12");
        save(settings);
        assertEquals(settings.getString(R.string.error_invalid_number), error(settings, R.id.editTextMobileNumber));
        type(settings, R.id.editTextEmail, "");
        save(settings);
        assertEquals(settings.getString(R.string.error_text_email_error_empty), error(settings, R.id.editTextEmail));
        assertEquals("9876543210", app.backend.users.get("user-1").getString("smsPhone"));
    }

    private void withoutTheContactPermission(String userId) throws Exception {
        JSONArray held = app.backend.users.get(userId).getJSONArray("permissions");
        for (int i = held.length() - 1; i >= 0; i--) {
            if (held.getString(i).equals("emp.notification.contact_settings.edit")) held.remove(i);
        }
    }

    @Test
    public void withoutTheContactPermissionOnlyTheOwnNumberIsShownAndSaved() throws Exception {
        withoutTheContactPermission("user-2");
        NotificationsSettings settings = openNotifications("ravi.kumar@sunrise.example");
        assertFalse(settings.laySub.isShown());
        assertEquals("ravi.kumar@sunrise.example", SettingsDriver.text(settings, R.id.lblEmail));
        type(settings, R.id.editTextMobileNumber, "9000011111");
        save(settings);
        AppDriver.waitUntil(() -> app.backend.users.get("user-2").optString("smsPhone").equals("9000011111"));
        assertEquals("contact@sunrise.example", app.backend.organizations.get("org-1").getString("contactEmail"));
    }

    @Test
    public void anAdminWithoutTheContactPermissionKeepsThePracticesContacts() throws Exception {
        withoutTheContactPermission("user-1");
        JSONObject practice = app.backend.organizations.get("org-1");
        practice.put("appointmentRecievedSMSNotification", true);
        NotificationsSettings settings = openNotifications(AppDriver.DOCTOR_EMAIL);
        assertFalse(settings.laySub.isShown());
        save(settings);
        AppDriver.waitUntil(() -> settings.getString(R.string.vp_settings_Notifications_settings_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("contact@sunrise.example", practice.getString("contactEmail"));
        assertTrue(practice.getBoolean("appointmentRecievedSMSNotification"));
        assertTrue(practice.getBoolean("sendNotificationEmail"));
    }

    @Test
    public void theHealthJournalSwitchReachesTheBackendAndTheSession() throws Exception {
        HealthJournalSettingsActivity journal = SettingsDriver.open(SettingsDriver.openMenu(app, AppDriver.DOCTOR_EMAIL),
                R.string.settings_label_health_journal_settings, HealthJournalSettingsActivity.class);
        JSONObject configuration = app.backend.organizations.get("org-1").getJSONObject("configuration");
        AppDriver.waitUntil(() -> journal.getProgressViewLayout().getVisibility() != View.VISIBLE);
        journal.findViewById(R.id.switchHealthJournal).performClick();
        journal.findViewById(R.id.switchHealthJournal).performClick();
        assertEquals(journal.getString(R.string.health_journal_settings_info_updating), ShadowToast.getTextOfLatestToast());
        AppDriver.waitUntil(() -> configuration.optBoolean("viewDailyLogFromPatient"));
        AppDriver.click(journal, R.id.actionBarBack);
        assertTrue(journal.isFinishing());
        assertTrue(new OrganizationInfoController(journal).isDailyLogFromPatientEnabledForDoc());
    }
}
