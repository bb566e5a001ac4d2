package com.privonex.health.hp.managers.internet;

import base.BaseActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.privonex.health.hp.controller.AppController;

/**
 * Passes each connectivity change first to the optional networkChangeListener, then to the
 * activity AppController reports as current. Either one may be null and is then skipped.
 */
public class NetworkChangedBroadcastReceiver extends BroadcastReceiver {
    public NetworkChangeListener networkChangeListener;

    public interface NetworkChangeListener {
        void onNetworkChanged(boolean connected);
    }


    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No active network gives null, which counts as disconnected. A network that is still
            // connecting already counts as connected.
            boolean connected = connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
            if (networkChangeListener != null) {
                networkChangeListener.onNetworkChanged(connected);
            }
            BaseActivity currentActivity = AppController.getInstance().getCurrentActivity();
            if (currentActivity != null) {
                currentActivity.onNetworkChanged(connected);
            }
        } catch (Exception e) {
        }
    }
}
