package com.privonex.health.hp.home.termsandconditions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.mobihelp.MobiHelpMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import backend.AboutApi;

@RunWith(RobolectricTestRunner.class)
public class AboutAndTermsTest {

    @Rule
    public AppDriver app = new AppDriver();

    /** Signs in, opens the dashboard's info menu and picks the row with this title. */
    private <T extends Activity> T open(int title, Class<T> screen) {
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        AppDriver.click(dashboard, R.id.actionBarSearch);
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            if (item.getTitle().toString().equals(dashboard.getString(title))) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
        return AppDriver.next(dashboard, screen);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent tap(Activity activity, int id) {
        AppDriver.click(activity, id);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutShowsTheVersionAndThePracticesContactWhichOpenTheirApps() {
        AboutVPActivity about = open(R.string.about_virtual_practice_title_bar_text, AboutVPActivity.class);
        AppDriver.waitUntil(() -> about.businessDetailsLayout.getVisibility() == View.VISIBLE);
        assertEquals("v1.0", text(about, R.id.versionInfo));
        assertEquals("Sunrise Family Practice", text(about, R.id.textVPName));
        assertEquals("12 Lake View Road ,Indiranagar\nBengaluru, Karnataka\nIndia, 560038", text(about, R.id.textAddress));
        assertEquals("+91 8040001234", text(about, R.id.textPhone));

        assertEquals("tel:+918040001234", tap(about, R.id.layPhone).getData().toString());
        Intent mail = tap(about, R.id.layEmail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@sunrise.example", mail.getData().toString());
        assertEquals("http://www.sunrise.example", tap(about, R.id.layWebSite).getData().toString());
    }

    @Test
    public void aPracticeWithoutABusinessContactShowsTheServersMessage() {
        AboutApi.businessContacts.remove("org-1");
        AboutVPActivity about = open(R.string.about_virtual_practice_title_bar_text, AboutVPActivity.class);
        AppDriver.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No business contact for this practice.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, about.businessDetailsLayout.getVisibility());
    }

    @Test
    public void moreInfoOpensTheHelpPageItNames() {
        AboutVPActivity about = open(R.string.about_virtual_practice_title_bar_text, AboutVPActivity.class);
        AppDriver.click(about, R.id.btnMoreInfo);
        HelpActivity help = AppDriver.next(about, HelpActivity.class);
        WebView page = help.findViewById(R.id.webView_privacy);
        assertEquals("http://127.0.0.1:8089/help/what-is-the-virtual-practice/", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void termsOfUseLoadItsPage() {
        ContinuousCareTermsAndConditions terms = open(R.string.terms_and_use__title_bar_text,
                ContinuousCareTermsAndConditions.class);
        assertEquals("https://www.provider.example/continuouscare/terms_and_conditions_mob",
                shadowOf(terms.webView).getLastLoadedUrl());
        assertEquals(terms.getString(R.string.terms_and_use__title_bar_text), text(terms, R.id.actionBarTitle));
        AppDriver.click(terms, R.id.actionBarBack);
        assertTrue(terms.isFinishing());
    }

    @Test
    public void thePrivacyPolicyLoadsThePracticeTermsInTheUsersLanguage() {
        PrivacyPolicy policy = open(R.string.nav_item_privacy_policy, PrivacyPolicy.class);
        WebView page = policy.findViewById(R.id.webView_privacy);
        assertEquals("http://127.0.0.1:8089/operations/app/user/hpTerms/" + Locale.getDefault().getLanguage()
                + "?hideBack=true", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void supportOpensMobiHelp() {
        MobiHelpMainActivity support = open(R.string.dashboard_menu_support, MobiHelpMainActivity.class);
        AppDriver.click(support, R.id.actionBarBack);
        assertFalse(support.isFinishing());
    }
}
