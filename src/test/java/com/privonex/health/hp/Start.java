package com.privonex.health.hp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privonex.health.hp.home.VirtualPracticeLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;

/**
 * The program's start (README): starts the backend stand-in, launches the launcher activity under
 * Robolectric, the app's host here, and prints the texts its screen shows; with -Duser=NAME it also
 * signs in as NAME and prints the screen that follows. Run with -Dtest=Start; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        BackendStub backend = AppDriver.startBackend();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
            show(screen);
            String user = System.getProperty("user", "");
            if (!user.isEmpty()) {
                AppDriver.submit((VirtualPracticeLogin) screen, user);
                AppDriver.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null
                        || ((VirtualPracticeLogin) screen).inputEnabled);
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next == null) show(screen);
                else show(Robolectric.buildActivity(activityClass(next), next).setup().get());
            }
        } finally {
            backend.stop();
        }
    }

    private static Dialog shownDialog;

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
            shownDialog = dialog;
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent launch) {
        try {
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) System.out.println(text.getText());
            else if (text.getHint() != null && text.getHint().length() > 0) System.out.println("[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
