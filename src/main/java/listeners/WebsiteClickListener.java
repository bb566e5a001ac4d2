package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privonex.health.hp.home.termsandconditions.AboutVPActivity;

/** Tapping the practice's website opens it in the browser; an address without a scheme gets http://. */
public class WebsiteClickListener implements View.OnClickListener {

    private final AboutVPActivity activity;

    public WebsiteClickListener(AboutVPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String website = activity.websiteView.getText().toString().trim();
        if (!website.startsWith("http://") && !website.startsWith("https://")) {
            website = "http://" + website;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(website)));
    }
}
