/*
 * Builds the questionnaire page address from the session host, user key, auth token and the
 * patientUUID intent extra, then loads it in an AdvancedWebView. JavaScript, DOM storage and
 * cookies are turned on. A WebViewClient shows the shared progress layout while a page loads and
 * hides it when the load finishes or fails. Same-host https links stay in the view, and other
 * links go out through an ACTION_VIEW intent. Requests whose address contains either of two
 * endpoint names get an empty reply. Most toolbar and AdvancedWebView callbacks are empty, and the
 * back button finishes the activity.
 */
package com.privonex.health.hp.modules.patient_health_data.questionnaires;

import base.BaseActivity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.webview.AdvancedWebView;

import java.lang.ref.WeakReference;

import session.SessionHelper;
import app.config.ServerUrls;

/**
 * Shows one patient's questionnaire page. Https links on the same host stay in the web view; all other
 * links are handed to external apps.
 */
public class QuestionnairesActivity extends BaseActivity implements AdvancedWebView.Listener {

    public AdvancedWebView webViewHealthNet;
    public WebSettings settings;
    /**
     * Starts empty and is filled in onCreate. isQuestionnaireHostUrl reads its host, so it must be
     * set before any link is followed.
     */
    public String url = "";

    @Override
    public String getActivityId() {
        return "PrivacyPolicy";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_advaced_webview;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.phr_heading_questionnaire;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onSearchButtonClick(String searchQuery) {

    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither getExtras() nor the patientUUID extra is null-checked, so starting this activity
        // without extras throws NullPointerException here.
        url = ServerUrls.httpsPrefix + SessionHelper.getHost(this) +
                ServerUrls.questionnaireWebviewPath + SessionHelper.getUserKey(this) + "&patientId=" +
                getIntent().getExtras().getString("patientUUID") + "&token=" + SessionHelper.getAuthToken(QuestionnairesActivity.this) + "&mobile=true&os=android";
        webViewHealthNet = (AdvancedWebView) findViewById(R.id.webView);
        // The settings and the client are installed before getUrl, so the first load already uses
        // them.
        setWebViewSettings();

        getUrl();
    }

    private void enableSupports(WebSettings settings) {
        // The weak reference lets the view reach this activity without keeping it alive after it
        // is destroyed.
        webViewHealthNet.activityReference = new WeakReference(this);
        webViewHealthNet.listener = this;
        webViewHealthNet.requestCode = 51426;
        webViewHealthNet.setGeolocationEnabled(false);
        webViewHealthNet.setMixedContentAllowed(false);
        webViewHealthNet.setCookiesEnabled(true);
        webViewHealthNet.setThirdPartyCookiesEnabled(true);

        // Configure related browser settings
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        webViewHealthNet.getSettings().setAllowFileAccess(false);

        // Configure other web view settings
        webViewHealthNet.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewHealthNet.setScrollbarFadingEnabled(true);
        webViewHealthNet.getSettings().setLoadsImagesAutomatically(true);
    }

    /*
     * Loads the questionnaire URL in the web view
     * */
    private void getUrl() {
        webViewHealthNet.loadUrl(url);
    }

    /*
     * Checks whether the given URL is on the same host as the questionnaire URL
     * */
    private boolean isQuestionnaireHostUrl(String target) {
        Uri targetUri = Uri.parse(target);
        String scheme = targetUri.getScheme();
        String host = Uri.parse(url).getHost();
        // Matches only https with the same host, ignoring case. Subdomains and other
        // schemes do not match. If the questionnaire URL has no host, nothing matches and every
        // link goes outside.
        return host != null && "https".equalsIgnoreCase(scheme)
                && host.equalsIgnoreCase(targetUri.getHost());
    }

    /*
     * Initialize Web settings and Js interface for the web view
     * */
    private void setWebViewSettings() {
        settings = webViewHealthNet.getSettings();
        enableSupports(settings);
        // Scripts on loaded pages can call the JavaScriptInterface object through the global name
        // Android.
        webViewHealthNet.addJavascriptInterface(new JavaScriptInterface(this), "Android");

        webViewHealthNet.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getProgressViewLayout().setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // This fires for every page start, including same-host link navigations, so the
                // progress layout shows again on each one.
                getProgressViewLayout().setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hiding the progress layout here as well keeps a failed load from leaving it on
                // screen.
                getProgressViewLayout().setVisibility(View.GONE);
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                super.onReceivedLoginRequest(view, realm, account, args);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                //Display questionnaire host URLs in the webView, hand other URLs to the browser
                if (isQuestionnaireHostUrl(url)) {
                    // Both branches return true, so the WebView never loads a URL on its own.
                    // Same-host links are loaded explicitly, others leave the app, and if no app
                    // handles the intent the tap does nothing.
                    view.loadUrl(url);
                } else {
                    try {
                        QuestionnairesActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
                // Block these requests with an empty response
                if(url.contains("getAllNewCounts") || url.contains("fetchPatientDetail")) {
                    // A null stream gives the page an empty text body for the blocked call instead
                    // of a network error.
                    return new WebResourceResponse("text/plain", "UTF-8", null);
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            @TargetApi(21)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String requestUrl = request.getUrl().toString();
                // Same substring test as the String overload, which this API 21 overload replaces
                // on newer devices. The two lists must be kept in step or blocking will differ by
                // Android version.
                if(requestUrl.contains("getAllNewCounts") || requestUrl.contains("fetchPatientDetail")) {
                    return new WebResourceResponse("text/plain", "UTF-8", null);
                }

                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
                                    String contentDisposition, String userAgent) {
        // The download URL goes to JavaScriptInterface.getBase64StringFromBlobUrl with a PDF type
        // whatever mimeType says. The returned string is then loaded into the same view.
        String filebase64 = JavaScriptInterface.getBase64StringFromBlobUrl(url, "application/pdf");
        webViewHealthNet.loadUrl(filebase64);
    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}
