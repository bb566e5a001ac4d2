package com.privonex.health.hp.modules.patient_health_data.tracker;

import static com.privonex.health.hp.modules.home_fragments.patients.PatientRows.list;
import static com.privonex.health.hp.modules.home_fragments.patients.PatientRows.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.home_fragments.patients.PatientRows;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.TrackerLogActivity;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsActivity;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Moves through a patient's trackers the way a person does: patients tab, a patient, a tracker, its log. */
final class PatientTrackerScreens {

    private PatientTrackerScreens() {
    }

    /** Signs in as the doctor, opens the patient from the patients tab and waits for the tracker cards. */
    static PatientDetailsActivity openPatient(AppDriver app, String name) {
        VirtualPracticeDashboard dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        RecyclerView patients = list(dashboard, R.id.lstPatients);
        AppDriver.waitUntil(() -> PatientRows.names(patients).contains(name));
        row(patients, name).performClick();
        PatientDetailsActivity details = AppDriver.next(dashboard, PatientDetailsActivity.class);
        AppDriver.waitUntil(() -> details.findViewById(R.id.lstTrackers) != null && !rows(details, R.id.lstTrackers).isEmpty());
        return details;
    }

    /** The texts of each row laid out now, joined by " | ". */
    static List<String> rows(Activity activity, int id) {
        RecyclerView list = ((VerticalRecyclerView) activity.findViewById(id)).getRecyclerViewCustom();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The row laid out now that shows the text. */
    static View rowView(Activity activity, int id, String text) {
        List<String> rows = rows(activity, id);
        RecyclerView list = ((VerticalRecyclerView) activity.findViewById(id)).getRecyclerViewCustom();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + rows);
    }

    /** Taps the tracker's card and waits for its log. */
    static TrackerLogActivity openTracker(PatientDetailsActivity details, String tracker) {
        rowView(details, R.id.lstTrackers, tracker).findViewById(R.id.graphLayout).performClick();
        TrackerLogActivity log = AppDriver.next(details, TrackerLogActivity.class);
        AppDriver.waitUntil(() -> loaded(log));
        return log;
    }

    /** The log shows its entries, or that it has none. */
    static boolean loaded(TrackerLogActivity log) {
        List<String> texts = new ArrayList<>();
        collect(log.findViewById(R.id.lstTrackerLog), texts);
        return !rows(log, R.id.lstTrackerLog).isEmpty() || texts.contains(log.getString(R.string.tracker_log_empty));
    }

    /** Opens the log's add-reading screen. */
    static <T extends Activity> T addReading(TrackerLogActivity log, Class<T> screen) {
        AppDriver.click(log, R.id.actionBarMenuMain);
        return AppDriver.next(log, screen);
    }

    /** Taps save (the action bar's main icon) and waits until the screen closes. */
    static void save(Activity screen) {
        AppDriver.click(screen, R.id.actionBarMenuMain);
        AppDriver.waitUntil(screen::isFinishing);
    }

    /** Saves the screen, hands its result to the log and waits until the log shows the text. */
    static void saveInto(Activity screen, TrackerLogActivity log, String shown) {
        save(screen);
        returnResult(log, screen);
        AppDriver.waitUntil(() -> String.join("\n", rows(log, R.id.lstTrackerLog)).contains(shown));
    }

    static void returnResult(Activity caller, Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Picks the item of the drop-down's list that shows the text. */
    static void pick(DropDownView dropDown, String text) {
        dropDown.clickTarget.performClick();
        ListView items = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (text.equals(items.getAdapter().getItem(i))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(text);
    }

    /** Attaches a small file through the upload view (as the file picker hands it back) and waits for its upload. */
    static void attach(Activity screen, String name) throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("ECG strip".getBytes());
        }
        CentralFileUploadView upload = screen.findViewById(R.id.fileUploadView);
        upload.findViewById(R.id.btnUploadAttach).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppDriver.waitUntil(() -> !upload.getAttachImages().isEmpty());
    }
}
