package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

/** Plays one YouTube video, by its id, in YouTube's embedded player inside a dialog. */
public class YoutubeDialog extends Dialog {

    public YoutubeDialog(Activity activity, String videoId) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.youtube.com/embed/" + videoId);
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDisplayMetrics().widthPixels * 9 / 16));
    }
}
