package com.privonex.health.hp.modules.consultations.appointments;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentsFragment;

import java.util.ArrayList;
import java.util.List;

/** Ways through the appointment screens that the tests share. */
public final class AppointmentScreens {

    /** Signs in and opens the appointments tab once its list has loaded. */
    static AppointmentsFragment tab(AppDriver app, String user) {
        VirtualPracticeDashboard dashboard = app.signIn(user);
        AppDriver.click(dashboard, R.id.tabAppointments);
        AppointmentsFragment tab = (AppointmentsFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContent);
        AppDriver.waitUntil(() -> !tab.appointments.isEmpty());
        return tab;
    }

    /** Taps the appointment's row and returns its details screen once the details have loaded. */
    static <T extends Activity> T open(AppointmentsFragment tab, String id, Class<T> screen) {
        ListView list = tab.requireView().findViewById(R.id.appointmentsList);
        for (int i = 0; i < tab.appointments.size(); i++) {
            if (tab.appointments.get(i).getId().equals(id)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                T details = AppDriver.next(tab.requireActivity(), screen);
                AppDriver.waitUntil(() -> text(details, R.id.textViewName).length() > 0);
                return details;
            }
        }
        throw new AssertionError("no appointment " + id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The captions of the action row. */
    public static List<String> actions(Activity activity) {
        LinearLayout row = activity.findViewById(R.id.menuAppointmentBase);
        List<String> captions = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            captions.add(((TextView) row.getChildAt(i).findViewById(R.id.textViewMenuSubItemText)).getText().toString());
        }
        return captions;
    }

    /** Taps the action with this caption. */
    public static void act(Activity activity, int caption) {
        LinearLayout row = activity.findViewById(R.id.menuAppointmentBase);
        for (int i = 0; i < row.getChildCount(); i++) {
            View item = row.getChildAt(i);
            if (((TextView) item.findViewById(R.id.textViewMenuSubItemText)).getText().toString().equals(activity.getString(caption))) {
                item.performClick();
                return;
            }
        }
        fail("no action " + activity.getString(caption) + " in " + actions(activity));
    }

    private AppointmentScreens() {
    }
}
