package com.privonex.health.hp.modules.virtual_practice_settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.home_fragments.patients.Picks;
import com.privonex.health.hp.modules.mytrackers.TrackerScreens;
import com.privonex.health.hp.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddTrackerSingleField;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.PaymentSettingsActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.UnitSettings;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.VirtualPracticeSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnitAndPaymentSettingsTest {

    @Rule
    public AppDriver app = new AppDriver();

    private static DropDownView weight(UnitSettings units) {
        return units.findViewById(R.id.ddvWeight);
    }

    private static UnitSettings openUnits(VirtualPracticeSettings menu) {
        UnitSettings units = SettingsDriver.open(menu, R.string.settings_label_unit_measurements, UnitSettings.class);
        AppDriver.waitUntil(() -> weight(units).getText().equals("kg"));
        return units;
    }

    @Test
    public void aChangedUnitShowsInTheTrackerEntryScreen() throws Exception {
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        AppDriver.click(dashboard, R.id.actionBarMenuItem);
        UnitSettings units = openUnits(AppDriver.next(dashboard, VirtualPracticeSettings.class));
        assertEquals("°C", ((DropDownView) units.findViewById(R.id.ddvTemperature)).getText());
        TrackerScreens.pick(weight(units), "lbs");
        AppDriver.waitUntil(() -> "Unit settings saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("lbs", weight(units).getText());
        assertEquals(1, app.backend.trackers.unitSettings.get("user-1").getInt("weight"));

        MyTrackersActivity trackers = TrackerScreens.open(dashboard);
        TrackerScreens.selectTab(trackers, 2);
        AddTrackerSingleField entry = TrackerScreens.tapRow(trackers, R.id.listViewAll, "Weight", AddTrackerSingleField.class);
        assertEquals("lbs", entry.dropDownUnit.getText());
    }

    @Test
    public void aRefusedUnitChangeKeepsTheUnitShown() throws Exception {
        UnitSettings units = openUnits(SettingsDriver.openMenu(app, AppDriver.DOCTOR_EMAIL));
        app.backend.sessions.clear();
        TrackerScreens.pick(weight(units), "lbs");
        AppDriver.waitUntil(() -> "Your session has expired.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("kg", weight(units).getText());
        assertEquals(2, app.backend.trackers.unitSettings.get("user-1").getInt("weight"));
    }

    @Test
    public void aPickedCurrencyIsSavedAndKeptOnReopening() throws Exception {
        VirtualPracticeSettings menu = SettingsDriver.openMenu(app, AppDriver.DOCTOR_EMAIL);
        PaymentSettingsActivity payment = SettingsDriver.open(menu, R.string.settings_label_payment_settings, PaymentSettingsActivity.class);
        DropDownView currency = payment.findViewById(R.id.ddvCurrency);
        AppDriver.waitUntil(() -> currency.getText().equals("INR"));
        currency.clickTarget.performClick();
        AppDriver.waitUntil(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Picks.tap(Picks.open(payment), "US Dollar (USD)");
        assertEquals("USD", currency.getText());
        SettingsDriver.save(payment);
        AppDriver.waitUntil(() -> "Payment settings saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("USD", app.backend.organizations.get("org-1").getString("currencyCode"));

        PaymentSettingsActivity reopened = SettingsDriver.open(menu, R.string.settings_label_payment_settings, PaymentSettingsActivity.class);
        AppDriver.waitUntil(() -> ((DropDownView) reopened.findViewById(R.id.ddvCurrency)).getText().equals("USD"));
    }
}
