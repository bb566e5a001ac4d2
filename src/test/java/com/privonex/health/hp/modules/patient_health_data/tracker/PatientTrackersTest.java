package com.privonex.health.hp.modules.patient_health_data.tracker;

import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.openPatient;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.openTracker;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.TrackerLogActivity;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatientTrackersTest {

    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void aPatientsTrackersAndATrackersLogByDay() {
        PatientDetailsActivity details = openPatient(app, "Meera Iyer");
        List<String> cards = rows(details, R.id.lstTrackers);
        System.out.println(cards);
        TrackerLogActivity log = openTracker(details, "Weight");
        List<String> log1 = rows(log, R.id.lstTrackerLog);
        System.out.println(log1);
    }
}
