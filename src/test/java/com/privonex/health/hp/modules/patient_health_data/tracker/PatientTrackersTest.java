package com.privonex.health.hp.modules.patient_health_data.tracker;

import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.openPatient;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.openTracker;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.rowView;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.TrackerLogActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.tracker_detail.TrackerSingleFieldDetailActivity;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PatientTrackersTest {

    @Rule
    public AppDriver app = new AppDriver();

    private static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
    }

    private JSONObject entry(String value) throws Exception {
        for (JSONObject entry : app.backend.patientTrackers.entries) {
            if (entry.toString().contains("\"" + value + "\"")) return entry;
        }
        throw new AssertionError(value);
    }

    @Test
    public void aPatientsTrackersAndOneTrackersLogByDay() {
        PatientDetailsActivity details = openPatient(app, "Meera Iyer");
        List<String> cards = rows(details, R.id.lstTrackers);
        assertEquals("Weight | 58.4 kg | @ 07:30 AM, " + day(1) + " | Add reading", cards.get(0));
        assertTrue(cards.get(1), cards.get(1).startsWith("Height | No readings yet"));

        TrackerLogActivity log = openTracker(details, "Weight");
        List<String> rows = rows(log, R.id.lstTrackerLog);
        assertEquals(5, rows.size());
        assertEquals(day(1), rows.get(0));
        assertTrue(rows.get(1), rows.get(1).startsWith("Asked to log weight every morning. | Dr. Asha Rao"));
        assertTrue(rows.get(2), rows.get(2).matches("58\\.4 kg \\| @ 07:30 AM \\w*, " + day(1) + " \\| After breakfast"));
        assertEquals(day(3), rows.get(3));
        assertTrue(rows.get(4), rows.get(4).startsWith("59.1 kg | @ 07:45 AM"));
    }

    @Test
    public void markingAnEntryReviewed() throws Exception {
        TrackerLogActivity log = openTracker(openPatient(app, "Meera Iyer"), "Weight");
        View row = rowView(log, R.id.lstTrackerLog, "59.1 kg");
        assertEquals(R.drawable.vp_reviewed_icon_grey, shadowOf(((ImageView) row.findViewById(R.id.imageViewReviewed)).getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.btnReview).performClick();
        AppDriver.waitUntil(() -> shadowOf(((ImageView) row.findViewById(R.id.imageViewReviewed)).getDrawable()).getCreatedFromResId()
                == R.drawable.vp_reviewed_icon_green);
        assertEquals("1", entry("59.1").getString("viewStatus"));
        assertEquals("user-1", entry("59.1").getString("reviewedBy"));
    }

    @Test
    public void anEntrysDetail() {
        TrackerLogActivity log = openTracker(openPatient(app, "Meera Iyer"), "Weight");
        rowView(log, R.id.lstTrackerLog, "58.4 kg").findViewById(R.id.logRowTypeOneBase).performClick();
        TrackerSingleFieldDetailActivity detail = AppDriver.next(log, TrackerSingleFieldDetailActivity.class);
        assertEquals("Weight: 58.4 kg", text(detail, R.id.txtEntryValues));
        assertEquals("07:30 AM, " + day(1), text(detail, R.id.txtEntryTime));
        assertEquals("After breakfast", text(detail, R.id.txtEntryNote));
        assertEquals("Reviewed", text(detail, R.id.txtEntryReviewed));
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
