/*
 * Shows a terms page from the server in a JavaScript-enabled WebView with file access off. The URL
 * is built from ServerUrls.hpTermsUrl plus the session language, and "?hideBack=true" is added.
 * The first load and every link the page follows both go through AppUtils.handleUrlNavigation, so
 * one helper decides how each URL is opened. Load errors are shown as a short toast.
 */
package com.privonex.health.hp.home.termsandconditions;

import base.BaseActivity;
import app.config.ServerUrls;
import app.util.AppUtils;
import session.SessionHelper;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;

public class PrivacyPolicy extends BaseActivity {

    @Override
    public int setActionBarTitle() {
        return R.string.nav_item_privacy_policy;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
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

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_privacy_policy;
    }

    @Override
    public String getActivityId() {
        return PrivacyPolicy.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webview;

        webview = (WebView) findViewById(R.id.webView_privacy);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAllowFileAccess(false);

        // For example, with session language "en" the address is hpTermsUrl + "en?hideBack=true".
        // Whether and how it loads is left to AppUtils.handleUrlNavigation.
        AppUtils.handleUrlNavigation(ServerUrls.hpTermsUrl + SessionHelper.getSessionLanguage(getApplicationContext()) + "?hideBack=true", webview,this);

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //Handle network errors
                Toast.makeText(PrivacyPolicy.this, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            @TargetApi(23)
            public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
                // On API 23 and later, the error details are unpacked and passed to the older
                // overload, so both show the same toast.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link itself. Every link is
                // routed through handleUrlNavigation with this activity as context.
                AppUtils.handleUrlNavigation(url, view, PrivacyPolicy.this);
                return true;
            }
        });
    }
}
