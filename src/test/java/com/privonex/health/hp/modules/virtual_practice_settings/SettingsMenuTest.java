package com.privonex.health.hp.modules.virtual_practice_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.home.NextVersionInfoActivity;
import com.privonex.health.hp.home.VirtualPracticeLogin;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.PatientRegistrationSettings;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.VirtualPracticeSettings;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.VirtualPracticeSettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {

    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void theDoctorSeesEveryRowAndLogsOutFromTheMenu() throws Exception {
        VirtualPracticeSettings menu = SettingsDriver.openMenu(app, AppDriver.DOCTOR_EMAIL);
        assertEquals(Arrays.asList("Virtual Practice Account | Info about Account Settings",
                "Virtual Practice Settings | Info about Virtual Practice Settings",
                "Patient Question Settings | Info about Patient Questions", "Payment Settings | Info about Payment Settings",
                "Notification Settings | Info about Notification Contacts",
                "Patient Registration Settings | Info about Patient Registration Settings", "Unit Settings | Info about Unit Settings",
                "Health Journal Settings | Info about Health Journal Settings", "General Usage | Info about General Usage",
                "Log Out | Logs out from application"), SettingsDriver.rows(menu));

        SettingsDriver.tap(menu, "Log Out");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmPositive).performClick();
        AppDriver.waitUntil(menu::isFinishing);
        AppDriver.next(menu, VirtualPracticeLogin.class);
        assertTrue(app.backend.sessions.isEmpty());
    }

    @Test
    public void anAssistantSeesOnlyTheRowsTheirPermissionsAllow() throws Exception {
        VirtualPracticeSettings menu = SettingsDriver.openMenu(app, "ravi.kumar@sunrise.example");
        assertEquals(Arrays.asList("Account Settings | Info about Account Settings",
                "Virtual Practice Settings | Info about Virtual Practice Settings",
                "Patient Question Settings | Info about Patient Questions", "Notification Settings | Info about Notification Contacts",
                "Patient Registration Settings | Info about Patient Registration Settings", "Unit Settings | Info about Unit Settings",
                "Log Out | Logs out from application"), SettingsDriver.rows(menu));
    }

    @Test
    public void theRowsOfFeaturesNotInThisVersionOpenTheirNotice() throws Exception {
        VirtualPracticeSettings menu = SettingsDriver.openMenu(app, AppDriver.DOCTOR_EMAIL);
        Object[][] rows = {{R.string.settings_label_text_consultation_settings, NextVersionInfoActivity.class, 9},
                {R.string.settings_label_patient_settings, PatientRegistrationSettings.class, -1},
                {R.string.settings_label_general_usage, NextVersionInfoActivity.class, 8}};
        for (Object[] row : rows) {
            @SuppressWarnings("unchecked")
            Activity screen = SettingsDriver.open(menu, (int) row[0], (Class<? extends Activity>) row[1]);
            assertEquals(row[2], screen.getIntent().getIntExtra("context", -1));
            assertEquals(screen.getString(R.string.next_version_info_text), ((TextView) ((ViewGroup) screen.findViewById(R.id.baseContent)).getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void theWebSettingsShowThePracticesPortalAddresses() throws Exception {
        VirtualPracticeSettingsActivity web = SettingsDriver.open(SettingsDriver.openMenu(app, AppDriver.DOCTOR_EMAIL),
                R.string.settings_label_virtual_practice_web, VirtualPracticeSettingsActivity.class);
        AppDriver.waitUntil(() -> !SettingsDriver.text(web, R.id.lblAdminPortalUrl).isEmpty());
        assertEquals("https://sunrise-family-practice.portal.example/", SettingsDriver.text(web, R.id.lblPatientPortalURL));
        assertEquals("https://admin.portal.example/sunrise-family-practice", SettingsDriver.text(web, R.id.lblAdminPortalUrl));
        assertEquals(View.VISIBLE, web.findViewById(R.id.lytPatientPortalInfo).getVisibility());
    }
}
