package com.privonex.health.hp.modules.mytrackers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hp.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import analytics.AnalyticsTracker;

@RunWith(RobolectricTestRunner.class)
public class MyTrackersTest {

    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void logActiveAndAllTrackersTabs() {
        MyTrackersActivity trackers = TrackerScreens.open(app);
        List<String> log = TrackerScreens.rows(trackers, R.id.listViewLog);
        assertEquals(4, log.size());
        assertTrue(log.get(1), log.get(1).matches("Blood Pressure \\| Sent at .* at .* UTC \\| 128/84 \\| Reviewed"));
        assertTrue(log.get(3), log.get(3).matches("Weight \\| .* \\| 72.5 \\| kg \\| New"));
        assertEquals(0, (int) app.backend.trackers.unreadCounts.get("user-1").get("tracker"));

        TrackerScreens.selectTab(trackers, 1);
        assertEquals(View.GONE, trackers.findViewById(R.id.listViewLog).getVisibility());
        assertEquals(List.of("Weight", "Blood Pressure", "Steps"), TrackerScreens.rows(trackers, R.id.listViewActive));
        TrackerScreens.selectTab(trackers, 2);
        assertEquals(12, TrackerScreens.rows(trackers, R.id.listViewAll).size());
        assertEquals("Clicked All Trackers tab from Trackers", lastEvent());
    }

    private static String lastEvent() {
        return (String) AnalyticsTracker.events.get(AnalyticsTracker.events.size() - 1).properties.get("type");
    }

    @Test
    public void anEntrysPlansAndHistory() {
        TrackerDetailViewWithHistory detail = TrackerScreens.openEntry(TrackerScreens.open(app), "128/84");
        AppDriver.waitUntil(() -> TrackerScreens.rows(detail, R.id.listView).size() == 5);
        List<String> rows = TrackerScreens.rows(detail, R.id.listView);
        assertTrue(rows.get(0).contains("128/84"));
        assertEquals("Monitored under", rows.get(1));
        assertEquals("Heart Health Programme | Sunrise Family Practice", rows.get(2));
        assertEquals("History", rows.get(3));
        assertTrue(rows.get(4), rows.get(4).matches("Added by Dr. Asha Rao on .* \\| Systolic: 128 mmHg\nDiastolic: 84 mmHg\nNote: After a morning walk"));
        ListView list = TrackerScreens.list(detail, R.id.listView);
        assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.imageViewArrow).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.actionBarMenuMain).getVisibility());
    }

    @Test
    public void aHistoryEventWithoutValues() throws Exception {
        String id = app.backend.trackers.entries.get(1).getString("id");
        app.backend.trackers.history.get(id).put(new JSONObject().put("title", "Reviewed by Dr. Asha Rao"));
        TrackerDetailViewWithHistory detail = TrackerScreens.openEntry(TrackerScreens.open(app), "128/84");
        AppDriver.waitUntil(() -> TrackerScreens.rows(detail, R.id.listView).size() == 6);
        assertEquals("Reviewed by Dr. Asha Rao", TrackerScreens.rows(detail, R.id.listView).get(5));
    }

    @Test
    public void deleteAnEntryFromTheLog() {
        MyTrackersActivity trackers = TrackerScreens.open(app);
        ListView log = TrackerScreens.list(trackers, R.id.listViewLog);
        int row = TrackerScreens.rowOf(trackers, R.id.listViewLog, "72.5");
        log.getOnItemLongClickListener().onItemLongClick(log, null, row, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmPositive).performClick();
        AppDriver.waitUntil(() -> !TrackerScreens.rows(trackers, R.id.listViewLog).toString().contains("72.5"));
        assertEquals(1, app.backend.trackers.entries.size());
        assertFalse(app.backend.trackers.entries.get(0).toString().contains("72.5"));
    }
}
