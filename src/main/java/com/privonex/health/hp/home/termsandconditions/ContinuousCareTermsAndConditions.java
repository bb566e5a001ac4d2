/*
 * Shows the continuous-care terms and conditions in a WebView that loads a fixed HTTPS page.
 * JavaScript and DOM storage are on, and file access is off. Page events go to TermsWebViewClient.
 * onCreate configures and starts the load in init, then builds a separate ActionBarView that
 * supplies the back button, the title and the progress layout.
 */
package com.privonex.health.hp.home.termsandconditions;

import base.BaseActivity;
import actionbar.ActionBarView;
import listeners.TermsWebViewClient;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.asterdmhealthcare.dreconsult.R;

public class ContinuousCareTermsAndConditions extends BaseActivity {
    public WebView webView;
    public WebSettings webSettings;
    public RelativeLayout actionBarProgressLayout;

    @Override
    public String getActivityId() {
        return ContinuousCareTermsAndConditions.class.getSimpleName();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_terms_and_conditions;
    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }
    /**
     * This is left empty. Back navigation is handled by the listener that setUpActionBar registers
     * on its own ActionBarView.
     */
    @Override
    public void onBackButtonCLick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    /**
     * Returns 0. The visible title is set in setUpActionBar instead.
     */
    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setUpActionBar();
    }

    public void init() {
        webView = (WebView) findViewById(R.id.webView);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // Local file access is disabled. Together with the fixed HTTPS URL below, this means the
        // page only comes from the network.
        webSettings.setAllowFileAccess(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new TermsWebViewClient(this));
        webView.loadUrl("https://www.provider.example/continuouscare/terms_and_conditions_mob");
    }

    /**
     * Builds a separate action bar with only a back icon and the terms title, and makes its
     * progress layout the activity's progress view. This runs after init(), so the page load has
     * already started when the progress layout is registered.
     */
    public void setUpActionBar() {
        ActionBarView actionBarView = new ActionBarView(this);
        actionBarView.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBarView.setTitle(R.string.terms_and_use__title_bar_text);
        actionBarProgressLayout = actionBarView.progressLayout;
        setProgressViewLayout(actionBarProgressLayout);

        actionBarView.setListener(new ActionBarView.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {
                // Back on this action bar closes the activity.
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String text) {

            }
            @Override
            public void onMenuMainButtonClick() {

            }
        });
    }

}
