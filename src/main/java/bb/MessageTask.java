package bb;

import android.app.Service;
import android.os.AsyncTask;

import com.privonex.health.hp.home.ContinuousCareMobileNoVerification;

import app.config.ServerUrls;

/**
 * MessageService's task, for a verification SMS that arrives before the verification screen is
 * shown: it waits up to a minute for the screen, fills in the code that MessageFilterManager
 * stored in ServerUrls.emptyString and submits it, then stops the service.
 */
public class MessageTask extends AsyncTask<Void, Void, Void> {
    private final Service service;

    public MessageTask(Service service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            for (int i = 0; i < 600 && ContinuousCareMobileNoVerification.instance == null; i++) Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ContinuousCareMobileNoVerification screen = ContinuousCareMobileNoVerification.instance;
        if (screen != null && !ServerUrls.emptyString.isEmpty()) {
            screen.otpEditText.setText(ServerUrls.emptyString);
            ServerUrls.emptyString = "";
            screen.verifyOtp();
        }
        service.stopSelf();
    }
}
