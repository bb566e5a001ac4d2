package com.privonex.health.hp.modules.virtual_practice_settings;

import static com.privonex.health.hp.modules.virtual_practice_settings.SettingsDriver.error;
import static com.privonex.health.hp.modules.virtual_practice_settings.SettingsDriver.save;
import static com.privonex.health.hp.modules.virtual_practice_settings.SettingsDriver.text;
import static com.privonex.health.hp.modules.virtual_practice_settings.SettingsDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.home.VirtualPracticeLogin;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.ChangeAccountDetailsActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.ChangeEmailActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.ChangePasswordActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.EditVirtualPracticeNameActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.MyAccountSettingsV2;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @Rule
    public AppDriver app = new AppDriver();

    private JSONObject doctor() {
        return app.backend.users.get("user-1");
    }

    private <T extends android.app.Activity> T edit(MyAccountSettingsV2 account, int button, Class<T> screen) {
        AppDriver.click(account, button);
        return AppDriver.next(account, screen);
    }

    @Test
    public void theAccountShowsThePracticeAndARenameReachesTheBackend() throws Exception {
        MyAccountSettingsV2 account = SettingsDriver.openAccount(app);
        assertEquals("org-1", text(account, R.id.txtVirtualPracticeId));
        assertEquals("asha.rao@sunrise.example", text(account, R.id.txtEmail));
        assertEquals("+91 9876543210", text(account, R.id.txtMobile));
        assertEquals("14 Lake View Road, Indiranagar, Bengaluru, Karnataka, India, 560038", text(account, R.id.txtAddress));
        assertEquals("Asia/Kolkata (+05:30)", text(account, R.id.txtTimeZone));

        EditVirtualPracticeNameActivity rename = edit(account, R.id.btnEditVPName, EditVirtualPracticeNameActivity.class);
        assertEquals("Sunrise Family Practice", SettingsDriver.field(rename, R.id.txtName));
        type(rename, R.id.txtName, "Sunrise Health Clinic");
        save(rename);
        AppDriver.waitUntil(rename::isFinishing);
        assertEquals("Sunrise Health Clinic", app.backend.organizations.get("org-1").getString("name"));
        SettingsDriver.returnTo(account, rename);
        AppDriver.waitUntil(() -> text(account, R.id.txtVirtualPracticeName).equals("Sunrise Health Clinic"));
    }

    @Test
    public void aRenameIsRefusedForLengthSymbolsFirstCharacterAndATakenName() throws Exception {
        EditVirtualPracticeNameActivity rename = edit(SettingsDriver.openAccount(app), R.id.btnEditVPName, EditVirtualPracticeNameActivity.class);
        String[][] cases = {{" ", "error_mandatory_field_missing"}, {"S", "err_virtual_practice_name_length"},
                {"-Sunrise", "err_invalid_vp_name_alphanumeric"}, {"Sunrise #1", "err_invalid_vp_name_invalid_symbol"}};
        for (String[] c : cases) {
            type(rename, R.id.txtName, c[0]);
            save(rename);
            assertEquals(rename.getString(rename.getResources().getIdentifier(c[1], "string", rename.getPackageName())), error(rename, R.id.txtName));
        }
        app.backend.addOrganization("org-2", "Lakeside Clinic");
        type(rename, R.id.txtName, "Lakeside Clinic");
        save(rename);
        AppDriver.waitUntil(() -> "Another practice already has this name.".equals(error(rename, R.id.txtName)));
        assertFalse(rename.isFinishing());
        assertEquals("Sunrise Family Practice", app.backend.organizations.get("org-1").getString("name"));
    }

    @Test
    public void aNewEmailWaitsForItsConfirmationAndTheAccountSaysSo() throws Exception {
        MyAccountSettingsV2 account = SettingsDriver.openAccount(app);
        ChangeEmailActivity change = edit(account, R.id.btnEditEmail, ChangeEmailActivity.class);
        type(change, R.id.txtEmail, "asha@rao-clinic.example");
        type(change, R.id.txtPassword, "Sunrise@2024");
        save(change);
        AppDriver.waitUntil(change::isFinishing);
        assertEquals("asha@rao-clinic.example", doctor().getString("changeNewEmail"));
        SettingsDriver.returnTo(account, change);
        AppDriver.waitUntil(() -> account.findViewById(R.id.lytEmailVerificationInfo).getVisibility() == View.VISIBLE);
        assertEquals("A verification link has been sent to asha@rao-clinic.example", text(account, R.id.txtVerificationInfo1));
    }

    @Test
    public void anEmailChangeIsRefusedWithoutItsFieldsOrWithAWrongPasswordOrATakenAddress() throws Exception {
        ChangeEmailActivity change = edit(SettingsDriver.openAccount(app), R.id.btnEditEmail, ChangeEmailActivity.class);
        save(change);
        assertEquals(change.getString(R.string.error_text_email_error_empty), error(change, R.id.txtEmail));
        type(change, R.id.txtEmail, "asha@");
        save(change);
        assertEquals(change.getString(R.string.error_text_email_error), error(change, R.id.txtEmail));
        type(change, R.id.txtEmail, "ravi.kumar@sunrise.example");
        save(change);
        assertEquals(change.getString(R.string.error_text_password_error_empty), error(change, R.id.txtPassword));
        type(change, R.id.txtPassword, "wrong");
        save(change);
        AppDriver.waitUntil(() -> "The password is not correct.".equals(error(change, R.id.txtPassword)));
        type(change, R.id.txtPassword, "Sunrise@2024");
        save(change);
        AppDriver.waitUntil(() -> "This e-mail address is already in use.".equals(error(change, R.id.txtEmail)));
        assertFalse(doctor().has("changeNewEmail"));
    }

    @Test
    public void aNewPasswordSignsOutWithItsNoticeOnTheLoginScreen() throws Exception {
        ChangePasswordActivity change = edit(SettingsDriver.openAccount(app), R.id.btnEditPassword, ChangePasswordActivity.class);
        type(change, R.id.txtOldPassword, "Sunrise@2024");
        type(change, R.id.txtNewPassword, "Lotus#2025");
        type(change, R.id.txtRePassword, "Lotus#2025");
        save(change);
        AppDriver.waitUntil(change::isFinishing);
        assertEquals("Lotus#2025", doctor().getString("password"));
        AppDriver.next(change, VirtualPracticeLogin.class);
        assertEquals(change.getString(R.string.settings_change_password_dialog_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirmTitle)).getText().toString());
    }

    @Test
    public void aPasswordChangeIsRefusedWhenWeakMismatchedSameOrWrong() throws Exception {
        ChangePasswordActivity change = edit(SettingsDriver.openAccount(app), R.id.btnEditPassword, ChangePasswordActivity.class);
        type(change, R.id.txtOldPassword, "Sunrise@2024");
        type(change, R.id.txtNewPassword, "abc");
        save(change);
        assertEquals(change.getString(R.string.core_password_length_error), error(change, R.id.txtNewPassword));
        type(change, R.id.txtNewPassword, "Lotus#2025");
        type(change, R.id.txtRePassword, "Lotus#2026");
        save(change);
        assertEquals(change.getString(R.string.error_text_passwords_not_matching), error(change, R.id.txtRePassword));
        type(change, R.id.txtNewPassword, "Sunrise@2024");
        type(change, R.id.txtRePassword, "Sunrise@2024");
        save(change);
        AppDriver.waitUntil(() -> "The new password must differ from the current one.".equals(error(change, R.id.txtNewPassword)));
        type(change, R.id.txtOldPassword, "Sunrise@2023");
        type(change, R.id.txtNewPassword, "Lotus#2025");
        type(change, R.id.txtRePassword, "Lotus#2025");
        save(change);
        AppDriver.waitUntil(() -> "The current password is not correct.".equals(error(change, R.id.txtOldPassword)));
        assertEquals("Sunrise@2024", doctor().getString("password"));
        assertFalse(change.isFinishing());
    }

    @Test
    public void contactDetailsAreSavedWithACountryFromTheLoadedList() throws Exception {
        MyAccountSettingsV2 account = SettingsDriver.openAccount(app);
        ChangeAccountDetailsActivity details = edit(account, R.id.btnEditName, ChangeAccountDetailsActivity.class);
        AppDriver.waitUntil(() -> "Asha".equals(SettingsDriver.field(details, R.id.txtFirstName)));
        DropDownView country = details.findViewById(R.id.ddvCountry);
        AppDriver.waitUntil(() -> {
            country.clickTarget.performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        ListView countries = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, countries.getCount());
        countries.performItemClick(null, 1, 1);
        type(details, R.id.txtLastName, "Rao-Menon");
        type(details, R.id.txtMobile, "9876500000");
        save(details);
        AppDriver.waitUntil(details::isFinishing);
        assertEquals("Rao-Menon", doctor().getString("lastName"));
        assertEquals("9876500000", doctor().getString("phone"));
        JSONObject location = app.backend.organizations.get("org-1").getJSONObject("location");
        assertEquals("2 United Kingdom", location.getString("countryId") + " " + location.getString("countryName"));
        SettingsDriver.returnTo(account, details);
        AppDriver.waitUntil(() -> text(account, R.id.txtName).equals("Dr. Asha Rao-Menon"));
    }

    @Test
    public void contactDetailsNeedANameAndAValidMobileNumber() throws Exception {
        ChangeAccountDetailsActivity details = edit(SettingsDriver.openAccount(app), R.id.btnEditName, ChangeAccountDetailsActivity.class);
        AppDriver.waitUntil(() -> "Asha".equals(SettingsDriver.field(details, R.id.txtFirstName)));
        type(details, R.id.txtFirstName, " ");
        save(details);
        assertEquals(details.getString(R.string.error_mandatory_field_missing), error(details, R.id.txtFirstName));
        type(details, R.id.txtFirstName, "Asha");
        type(details, R.id.txtMobile, "98765");
        save(details);
        assertEquals(details.getString(R.string.error_invalid_number), error(details, R.id.txtMobile));
        assertTrue(!details.isFinishing() && doctor().getString("phone").equals("9876543210"));
    }
}
