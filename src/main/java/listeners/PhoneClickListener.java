package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privonex.health.hp.home.termsandconditions.AboutVPActivity;

/** Tapping the practice's phone opens the dialer with its number. */
public class PhoneClickListener implements View.OnClickListener {

    private final AboutVPActivity activity;

    public PhoneClickListener(AboutVPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String number = activity.phoneView.getText().toString().replace(" ", "");
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
    }
}
