package com.privonex.health.hp.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.firebase_service.MyFirebaseMessagingService;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.home.VirtualPracticeLogin;
import com.privonex.health.hp.models.GCMModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Map;

import app.firebase.GcmTokenCallback;
import app.tasks.PendingTask;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void theTokenIsStoredWhenItArrivesAndSentWithSignIn() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("push-token-1");
        app.signIn(AppDriver.DOCTOR_EMAIL);
        assertEquals("push-token-1", app.backend.users.get("user-1").getString("deviceId"));
    }

    @Test
    public void aFailedTokenRequestKeepsTheStoredToken() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("push-token-1");
        new GcmTokenCallback(service).onComplete(new PendingTask<>(null, new Exception("no network")));
        assertEquals("push-token-1", AppUtils.getFcmId(service));
    }

    @Test
    public void aTappedPushOpensTheDashboardWithWhatItNames() throws Exception {
        app.signIn(AppDriver.DOCTOR_EMAIL);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(Map.of("module", "TRACKER", "id", "tracker-7", "title", "New tracker entry",
                "message", "Blood pressure from Meera Iyer", "patientId", "patient-3", "hasAttachment", "true"));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New tracker entry", shadowOf(notification).getContentTitle().toString());
        Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        VirtualPracticeLogin login = Robolectric.buildActivity(VirtualPracticeLogin.class, tap).setup().get();
        VirtualPracticeDashboard dashboard = AppDriver.next(login, VirtualPracticeDashboard.class);
        assertTrue(dashboard.getIntent().getBooleanExtra("IS_NOTIFICATION", false));
        assertEquals("TRACKER", dashboard.getIntent().getStringExtra("MODULE"));
        assertEquals("tracker-7", dashboard.getIntent().getStringExtra("ID"));
        GCMModel model = (GCMModel) dashboard.getIntent().getSerializableExtra("MODEL");
        assertEquals("patient-3", model.getPatientId());
        assertTrue(model.getHasAttachment());
    }
}
