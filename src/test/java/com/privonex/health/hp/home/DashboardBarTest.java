package com.privonex.health.hp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.bottombar.BottomBar;
import com.privonex.health.hp.modules.consultations.questions.ui.QuestionMainListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DashboardBarTest {

    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void aTabColoursTheBarAndStaysSelectedAfterARecreation() {
        app.signIn(AppDriver.DOCTOR_EMAIL);
        ActivityController<VirtualPracticeDashboard> controller = Robolectric.buildActivity(VirtualPracticeDashboard.class).setup();
        AppDriver.click(controller.get(), R.id.tabQuestions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BottomBar bar = controller.get().findViewById(R.id.dashboardBottomBar);
        assertEquals(controller.get().getColor(R.color.dashboard_tab_questions), ((ColorDrawable) bar.outerContainer.getBackground()).getColor());
        assertEquals(View.INVISIBLE, bar.backgroundOverlay.getVisibility());

        controller.recreate();
        AppDriver.waitUntil(() -> controller.get().selectedTab == 4);
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.dashboardContent) instanceof QuestionMainListFragment);
    }
}
