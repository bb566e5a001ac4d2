package com.privonex.health.hp.firebase_service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.home.VirtualPracticeLogin;
import com.privonex.health.hp.models.GCMModel;

import java.util.Map;

import app.firebase.GcmTokenCallback;
import app.tasks.PendingTask;

/**
 * The app's side of push messaging. Push delivery itself is not rebuilt: the push host creates this
 * service and calls onNewToken when it issues the device's token, and onMessageReceived with each
 * message's data (tests call them the same way).
 */
public class MyFirebaseMessagingService extends Service {

    public static final String CHANNEL_ID = "notifications";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The device's new token: GcmTokenCallback stores it, and sign-in sends it as deviceId. */
    public void onNewToken(String token) {
        new GcmTokenCallback(this).onComplete(new PendingTask<>(token, null));
    }

    /**
     * A message (data keys "module", "id", "title", "message" and the GCMModel fields) becomes a
     * notification; its tap opens the app, which passes IS_NOTIFICATION, MODULE, ID and MODEL on to
     * the dashboard.
     */
    public void onMessageReceived(Map<String, String> data) {
        Intent intent = new Intent(this, VirtualPracticeLogin.class);
        intent.putExtra("IS_NOTIFICATION", true);
        intent.putExtra("MODULE", data.get("module"));
        intent.putExtra("ID", data.get("id"));
        intent.putExtra("MODEL", AppController.getJsonMapper().convertValue(data, GCMModel.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int requestCode = (int) System.currentTimeMillis();
        PendingIntent tap = PendingIntent.getActivity(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.notifications),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_bell_vp)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("message"))
                .setAutoCancel(true)
                .setContentIntent(tap)
                .build();
        manager.notify(requestCode, notification);
    }
}
