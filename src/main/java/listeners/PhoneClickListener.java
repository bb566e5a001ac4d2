package listeners;

import android.view.View;

import com.privonex.health.hp.home.termsandconditions.AboutVPActivity;

import app.util.AppUtils;

/** Tapping the practice's phone opens the dialer with its number. */
public class PhoneClickListener implements View.OnClickListener {

    private final AboutVPActivity activity;

    public PhoneClickListener(AboutVPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.dialPhone(activity.phoneView.getText().toString().replace(" ", ""), activity);
    }
}
