package com.privonex.health.hp.modules.patient_health_data;

import static com.privonex.health.hp.modules.home_fragments.patients.PatientRows.list;
import static com.privonex.health.hp.modules.home_fragments.patients.PatientRows.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A patient's health data as a person reaches it: sign in, tap the patient in the patient tab, and
 * the patient's details open with the health-data tabs. Reads and taps what those screens show.
 */
final class HealthData {

    final AppDriver app;
    final ActivityController<PatientDetailsActivity> controller;
    final PatientDetailsActivity details;

    private HealthData(AppDriver app, ActivityController<PatientDetailsActivity> controller) {
        this.app = app;
        this.controller = controller;
        this.details = controller.get();
    }

    /** Opens the patient from the patient tab and waits for its profile rows. */
    static HealthData open(AppDriver app, String name) {
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        RecyclerView patients = list(dashboard, R.id.lstPatients);
        AppDriver.waitUntil(() -> {
            try {
                row(patients, name);
                return true;
            } catch (AssertionError e) {
                return false;
            }
        });
        row(patients, name).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        HealthData data = new HealthData(app, Robolectric.buildActivity(PatientDetailsActivity.class, intent).setup());
        AppDriver.waitUntil(() -> !data.rows().isEmpty());
        return data;
    }

    /** The patient's records of the kind in the stand-in. */
    List<JSONObject> records(String kind) {
        return app.backend.healthData.of(patientId(), kind);
    }

    String patientId() {
        return details.patientProfileInfo.getProfileInfo().getId();
    }

    /** The profile tab's rows, title to content. */
    Map<String, String> rows() {
        Map<String, String> rows = new LinkedHashMap<>();
        RecyclerView list = details.findViewById(R.id.lstProfile);
        if (list == null) return rows;
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.put(text(list.getChildAt(i), R.id.txtTitle), text(list.getChildAt(i), R.id.txtContent));
        }
        return rows;
    }

    /** Waits until the profile row shows the content. */
    void waitForRow(String title, String content) {
        AppDriver.waitUntil(() -> content.equals(rows().get(title)));
    }

    /** Taps the profile row with the title. */
    void tapRow(String title) {
        RecyclerView list = details.findViewById(R.id.lstProfile);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.txtTitle).equals(title)) list.getChildAt(i).performClick();
        }
    }

    /** The screen shows again (after one it opened closes): its tabs load again. */
    void back() {
        controller.pause().resume();
    }

    /** The titles of the health-data tabs. */
    List<String> tabs() {
        return texts(details.findViewById(R.id.sliding_tabs_nw));
    }

    void tab(String title) {
        ViewGroup strip = details.findViewById(R.id.sliding_tabs_nw);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (((TextView) strip.getChildAt(i)).getText().toString().equals(title)) strip.getChildAt(i).performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    <T extends Activity> T next(Class<T> screen) {
        return AppDriver.next(details, screen);
    }

    /** Taps the option of the pick that shows last (a record of a kind, or adding one). */
    static void pick(String option) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(option)) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** Long-presses the option of the pick that shows last. */
    static void longPick(String option) {
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(option)) {
                items.getOnItemLongClickListener().onItemLongClick(items, null, i, i);
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** Confirms the confirm dialog that shows last (a delete). */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmPositive).performClick();
    }

    /** Picks the item in the list of the drop-down that shows last. */
    static void dropDown(Activity screen, int id, String item) {
        ((com.privonex.health.hp.customview.dropdown.DropDownView) screen.findViewById(id)).clickTarget.performClick();
        ListView items = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(item)) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    static void type(Activity screen, int id, String text) {
        ((FloatingEditTextExt) screen.findViewById(id)).setText(text);
    }

    static String field(Activity screen, int id) {
        return ((FloatingEditTextExt) screen.findViewById(id)).getText();
    }

    static String error(Activity screen, int id) {
        CharSequence error = ((FloatingEditTextExt) screen.findViewById(id)).getEditText().getError();
        return error == null ? null : error.toString();
    }

    /** Taps the save icon. */
    static void save(Activity screen) {
        AppDriver.click(screen, R.id.actionBarMenuMain);
    }

    /** Saves and waits until the screen closes with RESULT_OK. */
    static Intent saved(Activity screen) {
        save(screen);
        AppDriver.waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    /** The rows of the screen's VerticalListView, laid out. */
    static ListView listOf(Activity screen) {
        ListView list = ((com.privonex.health.hp.customview.listview.VerticalListView) screen.findViewById(R.id.listView)).getListViewCustom();
        layout(list);
        return list;
    }

    /** The texts of the view with that id in each row of the screen's list. */
    static List<String> listTexts(Activity screen, int id) {
        ListView list = listOf(screen);
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(text(list.getChildAt(i), id));
        return texts;
    }

    /** Hands the result of the screen that the list screen started last back to it. */
    static void returnTo(Activity caller, Activity started) {
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The texts of the text views in the group, laid out. */
    static List<String> texts(ViewGroup group) {
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) texts.add(((TextView) group.getChildAt(i)).getText().toString());
        return texts;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }
}
