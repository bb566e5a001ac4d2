package com.privonex.health.hp.modules.mytrackers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.modules.mytrackers.ui.activity_main.MyTrackersActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyTrackersTest {

    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void theLogAndTheTrackersTabs() {
        MyTrackersActivity trackers = TrackerScreens.open(app);
        System.out.println(TrackerScreens.rows(trackers, R.id.listViewLog));
        System.out.println(TrackerScreens.rows(trackers, R.id.listViewActive));
        System.out.println(TrackerScreens.rows(trackers, R.id.listViewAll));
    }
}
