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
public class TermsTest {

    @Rule
    public AppDriver app = new AppDriver();

    /** Signs in, opens the dashboard's info menu and picks the row with this title. */
    static <T extends Activity> T open(AppDriver app, int title, Class<T> screen) {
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

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void termsOfUseLoadItsPage() {
        ContinuousCareTermsAndConditions terms = open(app, R.string.terms_and_use__title_bar_text,
                ContinuousCareTermsAndConditions.class);
        assertEquals("https://www.provider.example/continuouscare/terms_and_conditions_mob",
                shadowOf(terms.webView).getLastLoadedUrl());
        assertEquals(terms.getString(R.string.terms_and_use__title_bar_text), text(terms, R.id.actionBarTitle));
        AppDriver.click(terms, R.id.actionBarBack);
        assertTrue(terms.isFinishing());
    }

    @Test
    public void thePrivacyPolicyLoadsThePracticeTermsInTheUsersLanguage() {
        PrivacyPolicy policy = open(app, R.string.nav_item_privacy_policy, PrivacyPolicy.class);
        WebView page = policy.findViewById(R.id.webView_privacy);
        assertEquals("http://127.0.0.1:8089/operations/app/user/hpTerms/" + Locale.getDefault().getLanguage()
                + "?hideBack=true", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void supportOpensMobiHelp() {
        MobiHelpMainActivity support = open(app, R.string.dashboard_menu_support, MobiHelpMainActivity.class);
        AppDriver.click(support, R.id.actionBarBack);
        assertFalse(support.isFinishing());
    }
}
