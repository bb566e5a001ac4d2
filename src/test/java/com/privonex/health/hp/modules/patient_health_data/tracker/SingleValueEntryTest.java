package com.privonex.health.hp.modules.patient_health_data.tracker;

import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.addReading;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.openPatient;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.openTracker;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.pick;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.returnResult;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.rowView;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.saveInto;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.TrackerLogActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddTrackerSingleField;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.tracker_detail.TrackerSingleFieldDetailActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingleValueEntryTest {

    @Rule
    public AppDriver app = new AppDriver();

    private TrackerLogActivity log;

    private AddTrackerSingleField addWeight() {
        log = openTracker(openPatient(app, "Meera Iyer"), "Weight");
        return addReading(log, AddTrackerSingleField.class);
    }

    private List<JSONObject> entries() {
        return app.backend.patientTrackers.entries;
    }

    private static JSONObject field(JSONObject entry, int index) throws Exception {
        return entry.getJSONObject("personalHealthRecordItemEntry").getJSONObject("data").getJSONArray("fields").getJSONObject(index);
    }

    private static String error(FloatingEditTextExt field) {
        return field.getEditText().getError() == null ? null : field.getEditText().getError().toString();
    }

    @Test
    public void addAWeightThenEditIt() throws Exception {
        AddTrackerSingleField screen = addWeight();
        assertEquals("kg", screen.dropDownUnit.getText());
        screen.editTextFieldOne.setText("60.5");
        screen.editTextNote.setText("Before lunch");
        int before = entries().size();
        saveInto(screen, log, "60.5 kg");
        JSONObject added = entries().get(before);
        assertEquals("60.5", field(added, 0).getString("value"));
        assertEquals("kg", field(added, 0).getString("unit"));
        assertEquals("user-1", added.getString("createdById"));

        rowView(log, R.id.lstTrackerLog, "60.5 kg").findViewById(R.id.logRowTypeOneBase).performClick();
        TrackerSingleFieldDetailActivity detail = AppDriver.next(log, TrackerSingleFieldDetailActivity.class);
        AppDriver.waitUntil(() -> detail.findViewById(R.id.actionBarMenuMain).getVisibility() == android.view.View.VISIBLE);
        AppDriver.click(detail, R.id.actionBarMenuMain);
        AddTrackerSingleField edit = AppDriver.next(detail, AddTrackerSingleField.class);
        assertEquals("60.5", edit.editTextFieldOne.getText());
        edit.editTextFieldOne.setText("61");
        PatientTrackerScreens.save(edit);
        returnResult(detail, edit);
        AppDriver.waitUntil(() -> text(detail, R.id.txtEntryValues).equals("Weight: 61 kg"));
        assertEquals(before + 1, entries().size());
        assertEquals("61", field(added, 0).getString("value"));
    }

    @Test
    public void anEmptyValueAndOneOutsideTheLimitsAreRefused() {
        AddTrackerSingleField screen = addWeight();
        AppDriver.click(screen, R.id.actionBarMenuMain);
        assertEquals(screen.getString(R.string.error_mandatory_field_missing), error(screen.editTextFieldOne));
        screen.editTextFieldOne.setText("451");
        AppDriver.click(screen, R.id.actionBarMenuMain);
        assertEquals(screen.getString(R.string.error_value_greater), error(screen.editTextFieldOne));
        screen.editTextFieldOne.setText("0.5");
        AppDriver.click(screen, R.id.actionBarMenuMain);
        assertEquals(screen.getString(R.string.error_value_less), error(screen.editTextFieldOne));
        screen.editTextFieldOne.setText("70");
        screen.editTextDate.setText("01/Jan/2099 10:00 AM");
        AppDriver.click(screen, R.id.actionBarMenuMain);
        assertEquals(screen.getString(R.string.error_text_future_date), error(screen.editTextDate));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void changingTheUnitWhileEnteringKeepsIt() throws Exception {
        AddTrackerSingleField screen = addWeight();
        pick(screen.dropDownUnit, "lbs");
        AppDriver.waitUntil(() -> app.backend.trackers.unitSettings.get("user-1").optInt("weight") == 1 && screen.dropDownUnit.isEnabled());
        assertEquals("lbs", screen.dropDownUnit.getText());
        screen.editTextFieldOne.setText("460");
        int before = entries().size();
        saveInto(screen, log, "460 lbs");
        assertEquals("lbs", field(entries().get(before), 0).getString("unit"));
        assertEquals("lbs", addReading(log, AddTrackerSingleField.class).dropDownUnit.getText());
    }
}
