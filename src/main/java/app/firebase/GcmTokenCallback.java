/*
 * Receives the result of an asynchronous messaging-token task and, on success, writes the token
 * under the key GCMTOKEN into the private CONTINUOUSCARE preferences of the service's application;
 * a failed task returns before anything is written.
 */
package app.firebase;

import android.content.Context;
import android.content.SharedPreferences;

import com.privonex.health.hp.firebase_service.MyFirebaseMessagingService;

import app.tasks.CompletionListener;
import app.tasks.PendingTask;

import java.util.Objects;

/**
 * Stores the messaging token in shared preferences once the token task succeeds.
 */
public final class GcmTokenCallback implements CompletionListener<String> {
    public final MyFirebaseMessagingService service;

    public GcmTokenCallback(MyFirebaseMessagingService service) {
        this.service = service;
    }

    @Override
    public final void onComplete(PendingTask<String> task) {
        if (!task.isSuccessful()) {
            Objects.toString(task.getError());
            return;
        }
        String token = task.getResult();

        SharedPreferences.Editor editor = service.getApplication()
                .getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString("GCMTOKEN", token);
        // commit writes synchronously and blocks the calling thread until the value is stored; its
        // boolean result is ignored here.
        editor.commit();
    }
}
