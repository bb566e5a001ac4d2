package com.privonex.health.hp.modules.virtual_practice_settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.MyAccountSettingsV2;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.VirtualPracticeSettings;

import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The way into the settings: sign in, the dashboard's settings icon, a menu row. */
final class SettingsDriver {

    static VirtualPracticeSettings openMenu(AppDriver app, String user) {
        VirtualPracticeDashboard dashboard = app.signIn(user);
        AppDriver.click(dashboard, R.id.actionBarMenuItem);
        return AppDriver.next(dashboard, VirtualPracticeSettings.class);
    }

    /** The menu's rows, each "title | subtitle". */
    static List<String> rows(VirtualPracticeSettings menu) {
        RecyclerView list = ((VerticalRecyclerView) menu.findViewById(R.id.recyclerViewSettings)).getRecyclerViewCustom();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = row(list, i);
            rows.add(((TextView) row.itemView.findViewById(R.id.lblTitle)).getText() + " | "
                    + ((TextView) row.itemView.findViewById(R.id.lblSubTitle)).getText());
        }
        return rows;
    }

    /** Taps the row with the title and returns the screen it opens. */
    static <T extends Activity> T open(VirtualPracticeSettings menu, int title, Class<T> screen) {
        tap(menu, menu.getString(title));
        return AppDriver.next(menu, screen);
    }

    static void tap(VirtualPracticeSettings menu, String title) {
        List<String> rows = rows(menu);
        RecyclerView list = ((VerticalRecyclerView) menu.findViewById(R.id.recyclerViewSettings)).getRecyclerViewCustom();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(title + " |")) row(list, i).itemView.performClick();
        }
    }

    /** The row's view, with the list laid out tall enough for every row. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The doctor's account screen with its details loaded. */
    static MyAccountSettingsV2 openAccount(AppDriver app) {
        MyAccountSettingsV2 account = open(openMenu(app, AppDriver.DOCTOR_EMAIL), R.string.settings_label_virtual_practice_account,
                MyAccountSettingsV2.class);
        AppDriver.waitUntil(() -> text(account, R.id.txtName).equals("Dr. Asha Rao"));
        return account;
    }

    /** Hands the result of the edit screen that the account screen started last back to it. */
    static void returnTo(MyAccountSettingsV2 account, Activity edit) {
        ShadowActivity.IntentForResult started = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(started.intent.getComponent().getClassName(), edit.getClass().getName());
        shadowOf(account).receiveResult(started.intent, shadowOf(edit).getResultCode(), new Intent());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String field(Activity screen, int id) {
        return ((FloatingEditTextExt) screen.findViewById(id)).getText();
    }

    static void type(Activity screen, int id, String text) {
        ((FloatingEditTextExt) screen.findViewById(id)).setText(text);
    }

    static String error(Activity screen, int id) {
        CharSequence error = ((FloatingEditTextExt) screen.findViewById(id)).getEditText().getError();
        return error == null ? null : error.toString();
    }

    static void save(Activity screen) {
        AppDriver.click(screen, R.id.actionBarMenuMain);
    }

    private SettingsDriver() {
    }
}
