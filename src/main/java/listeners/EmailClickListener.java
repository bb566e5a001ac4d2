package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privonex.health.hp.home.termsandconditions.AboutVPActivity;

/** Tapping the practice's e-mail opens a new mail to it. */
public class EmailClickListener implements View.OnClickListener {

    private final AboutVPActivity activity;

    public EmailClickListener(AboutVPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String email = activity.emailView.getText().toString().trim();
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }
}
