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
public class AboutTest {

    @Rule
    public AppDriver app = new AppDriver();

    private static Intent tap(Activity activity, int id) {
        AppDriver.click(activity, id);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutShowsTheVersionAndThePracticesContactWhichOpenTheirApps() {
        AboutVPActivity about = TermsTest.open(app, R.string.about_virtual_practice_title_bar_text, AboutVPActivity.class);
        AppDriver.waitUntil(() -> about.businessDetailsLayout.getVisibility() == View.VISIBLE);
        assertEquals("v1.0", TermsTest.text(about, R.id.versionInfo));
        assertEquals("Sunrise Family Practice", TermsTest.text(about, R.id.textVPName));
        assertEquals("12 Lake View Road ,Indiranagar\nBengaluru, Karnataka\nIndia, 560038", TermsTest.text(about, R.id.textAddress));
        assertEquals("+91 8040001234", TermsTest.text(about, R.id.textPhone));

        assertEquals("tel:+918040001234", tap(about, R.id.layPhone).getData().toString());
        Intent mail = tap(about, R.id.layEmail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@sunrise.example", mail.getData().toString());
        assertEquals("http://www.sunrise.example", tap(about, R.id.layWebSite).getData().toString());
    }

    @Test
    public void aPracticeWithoutABusinessContactShowsTheServersMessage() {
        AboutApi.businessContacts.remove("org-1");
        AboutVPActivity about = TermsTest.open(app, R.string.about_virtual_practice_title_bar_text, AboutVPActivity.class);
        // A toast from an answer that an earlier test left in flight may come first: wait for this one
        AppDriver.waitUntil(() -> "No business contact for this practice.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, about.businessDetailsLayout.getVisibility());
    }

    @Test
    public void moreInfoOpensTheHelpPageItNames() {
        AboutVPActivity about = TermsTest.open(app, R.string.about_virtual_practice_title_bar_text, AboutVPActivity.class);
        AppDriver.click(about, R.id.btnMoreInfo);
        HelpActivity help = AppDriver.next(about, HelpActivity.class);
        WebView page = help.findViewById(R.id.webView_privacy);
        assertEquals("http://127.0.0.1:8089/help/what-is-the-virtual-practice/", shadowOf(page).getLastLoadedUrl());
    }
}
