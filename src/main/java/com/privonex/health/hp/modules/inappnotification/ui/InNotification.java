package com.privonex.health.hp.modules.inappnotification.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privonex.health.hp.home.VirtualPracticeDashboard;

/**
 * Opens what a tapped in-app notification names: its extras (IS_NOTIFICATION, MODULE, ID, MODEL) go
 * to the dashboard, which routes them as it routes a tapped push.
 */
public class InNotification extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, VirtualPracticeDashboard.class);
        intent.putExtras(getIntent());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
