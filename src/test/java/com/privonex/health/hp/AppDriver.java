package com.privonex.health.hp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.home.VirtualPracticeLogin;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.BackendStub;
import network.ApiRequest;

/**
 * Drives the app the way a person does, against the backend stand-in: a JUnit rule that starts the
 * backend before each test and stops it after.
 */
public class AppDriver extends ExternalResource {

    public static final String DOCTOR_EMAIL = "asha.rao@sunrise.example";

    public BackendStub backend;

    @Override
    protected void before() throws Throwable {
        backend = startBackend();
    }

    /** Starts the stand-in; the port is the app's setting, and another build's tests on this machine may hold it a while. */
    public static BackendStub startBackend() throws Exception {
        for (int tries = 0; ; tries++) {
            try {
                return new BackendStub().start();
            } catch (java.net.BindException e) {
                if (tries == 600) throw e;
                Thread.sleep(100);
            }
        }
    }

    @Override
    protected void after() {
        awaitRequests();
        backend.stop();
    }

    /** Lets the app's requests still running get their answers, so that none fails into the next test. */
    private static void awaitRequests() {
        try {
            Field field = ApiRequest.class.getDeclaredField("EXECUTOR");
            field.setAccessible(true);
            ThreadPoolExecutor requests = (ThreadPoolExecutor) field.get(null);
            long end = System.currentTimeMillis() + 10000;
            while (requests.getActiveCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(10);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main thread's work until the condition holds (answers arrive from other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The launcher activity, as the program starts it, with the phone-state permission granted. */
    public VirtualPracticeLogin launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(VirtualPracticeLogin.class, launch).setup().get();
    }

    /** The activity that `from` started last, built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Types the user name on the login screen and taps login. */
    public static void submit(VirtualPracticeLogin login, String userName) {
        FloatingEditText field = login.findViewById(R.id.editTextEmailIdOrPhone);
        field.setText(userName);
        login.findViewById(R.id.loginButton).performClick();
    }

    /** Signs in from the program's start and returns the dashboard that opens. */
    public VirtualPracticeDashboard signIn(String userName) {
        VirtualPracticeLogin login = launch();
        submit(login, userName);
        waitUntil(login::isFinishing);
        return next(login, VirtualPracticeDashboard.class);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }
}
