package listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.privonex.health.hp.home.termsandconditions.ContinuousCareTermsAndConditions;

/**
 * The terms page's client: the progress view shows while a page loads, links open in the same web
 * view, and a load error is shown as a toast.
 */
public class TermsWebViewClient extends WebViewClient {

    private final ContinuousCareTermsAndConditions activity;

    public TermsWebViewClient(ContinuousCareTermsAndConditions activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.getProgressViewLayout().setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.getProgressViewLayout().setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
    }
}
