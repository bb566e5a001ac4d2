package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.home.termsandconditions.AboutVPActivity;

/** The "contact us" line: a new mail to the app's support address. */
public class MailToClickListener implements View.OnClickListener {

    private final AboutVPActivity activity;

    public MailToClickListener(AboutVPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.about_vp_support_email))));
    }
}
