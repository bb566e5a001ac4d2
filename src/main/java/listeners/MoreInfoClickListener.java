package listeners;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hp.home.termsandconditions.AboutVPActivity;
import com.privonex.health.hp.home.termsandconditions.HelpActivity;

import app.config.ServerUrls;

/** "More info" opens the help page that tells what the virtual practice is. */
public class MoreInfoClickListener implements View.OnClickListener {

    private final AboutVPActivity activity;

    public MoreInfoClickListener(AboutVPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, HelpActivity.class);
        intent.putExtra("url", ServerUrls.whatIsVirtualPracticeHelpUrl);
        activity.startActivity(intent);
    }
}
