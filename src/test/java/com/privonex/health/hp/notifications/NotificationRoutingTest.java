package com.privonex.health.hp.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.firebase_service.MyFirebaseMessagingService;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.home.VirtualPracticeLogin;
import com.privonex.health.hp.modules.HealthNetworks.ui.detailview.BlogDetailView;
import com.privonex.health.hp.modules.inappnotification.ui.InAppActivity;
import com.privonex.health.hp.modules.inappnotification.ui.InNotification;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationRoutingTest {

    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void aPushNamingQuestionsOpensTheDashboardOnThatTab() {
        app.signIn(AppDriver.DOCTOR_EMAIL);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(Map.of("module", "HEALTH_QUESTIONS", "id", "q-1", "title", "New question",
                "message", "Meera Iyer asked a question"));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        VirtualPracticeLogin login = Robolectric.buildActivity(VirtualPracticeLogin.class, tap).setup().get();
        assertEquals(4, AppDriver.next(login, VirtualPracticeDashboard.class).selectedTab);
    }

    @Test
    public void tappingAPostNotificationOpensThePost() {
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        AppDriver.click(dashboard, R.id.dashboardNotifications);
        InAppActivity list = AppDriver.next(dashboard, InAppActivity.class);
        AppDriver.waitUntil(() -> !list.notifications.isEmpty());
        list.adapter.getView(0, null, list.listView).performClick();
        VirtualPracticeDashboard routed = AppDriver.next(AppDriver.next(list, InNotification.class), VirtualPracticeDashboard.class);
        Intent started;
        do started = shadowOf(routed).getNextStartedActivity();
        while (!started.getComponent().getClassName().equals(BlogDetailView.class.getName()));
        assertEquals("post-2", started.getStringExtra("ITEMID"));
        assertEquals("user-1", started.getStringExtra("NODEID"));
    }
}
