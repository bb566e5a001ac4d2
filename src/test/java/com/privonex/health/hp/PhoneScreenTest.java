package com.privonex.health.hp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.home.VirtualPracticeLogin;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthfragment.BlogFragmentNew;
import com.privonex.health.hp.modules.inappnotification.ui.InAppActivity;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsActivity;
import com.privonex.health.hp.modules.payment.ui.PaymentMainListActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.VirtualPracticeSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screens within three touches of the start on a phone of 360 by 740 dp, drawn for real and walked by
 * touches at the middle of each control: every control a screen offers has a size and lies on the screen,
 * and each touched one answers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenTest {

    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void theScreensNearTheStartFitAPhoneAndAnswerTouches() {
        VirtualPracticeLogin login = app.launch();
        fits(login);
        ((FloatingEditText) login.findViewById(R.id.editTextEmailIdOrPhone)).setText(AppDriver.DOCTOR_EMAIL);
        touch(login, login.findViewById(R.id.loginButton));
        AppDriver.waitUntil(login::isFinishing);
        VirtualPracticeDashboard dashboard = AppDriver.next(login, VirtualPracticeDashboard.class);

        int[] tabs = {R.id.tabAppointments, R.id.tabMonitoring, R.id.tabQuestions, R.id.tabPatients};
        int[] indexes = {1, 3, 4, 0};
        for (int i = 0; i < tabs.length; i++) {
            touch(dashboard, dashboard.findViewById(tabs[i]));
            assertEquals(indexes[i], dashboard.selectedTab);
            fits(dashboard);
        }
        touch(dashboard, dashboard.findViewById(R.id.tabHealthNetwork));
        fits(AppDriver.next(dashboard, BlogFragmentNew.class));
        AppDriver.waitUntil(() -> dashboard.findViewById(R.id.patientBase) != null);
        touch(dashboard, dashboard.findViewById(R.id.patientBase));
        fits(AppDriver.next(dashboard, PatientDetailsActivity.class));
        touch(dashboard, dashboard.findViewById(R.id.dashboardNotifications));
        fits(AppDriver.next(dashboard, InAppActivity.class));
        touch(dashboard, dashboard.findViewById(R.id.dashboardBilling));
        fits(AppDriver.next(dashboard, PaymentMainListActivity.class));
        touch(dashboard, dashboard.findViewById(R.id.actionBarMenuItem));
        fits(AppDriver.next(dashboard, VirtualPracticeSettings.class));
    }

    /** A tap where a person's finger lands: the middle of the control, on the screen. */
    private static void touch(Activity screen, View control) {
        onScreen(control, false);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = screen.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each control that the screen shows, once its answers are in, has a size and lies on the screen. */
    private static void fits(Activity screen) {
        long end = SystemClock.uptimeMillis() + 300;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        check(screen.getWindow().getDecorView(), false);
    }

    private static void check(View view, boolean scrolls) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.hasOnClickListeners() && view.isEnabled()) onScreen(view, scrolls);
        if (view instanceof ViewGroup) {
            boolean inner = scrolls || view instanceof ScrollView || view instanceof AbsListView || view instanceof RecyclerView;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // a pager's other pages wait beside the screen till they are swiped in
                if (view instanceof ViewPager && group.getChildAt(i).getLeft() != ((ViewPager) view).getScrollX()) continue;
                check(group.getChildAt(i), inner);
            }
        }
    }

    private static void onScreen(View control, boolean scrolls) {
        int[] at = new int[2];
        control.getLocationOnScreen(at);
        View screen = control.getRootView();
        String name = control.getId() > 0 ? control.getResources().getResourceEntryName(control.getId()) : control.toString();
        assertTrue(name + " has no size", control.getWidth() > 0 && control.getHeight() > 0);
        assertTrue(name + " is off the screen", at[0] >= 0 && at[0] + control.getWidth() <= screen.getWidth()
                && (scrolls || at[1] >= 0 && at[1] + control.getHeight() <= screen.getHeight()));
    }
}
