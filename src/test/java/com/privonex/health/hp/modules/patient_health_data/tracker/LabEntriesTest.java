package com.privonex.health.hp.modules.patient_health_data.tracker;

import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.addReading;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.openPatient;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.openTracker;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.saveInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.dropdown.kt.LineDropDown;
import com.privonex.health.hp.customview.edittext.kt.LineEditTextExtMaterial;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.TrackerLogActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddMetabolicTrackersActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddTrackerEntry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LabEntriesTest {

    @Rule
    public AppDriver app = new AppDriver();

    private TrackerLogActivity log;

    private <T extends android.app.Activity> T add(String tracker, Class<T> screen) {
        log = openTracker(openPatient(app, "Meera Iyer"), tracker);
        return addReading(log, screen);
    }

    private JSONArray lastFields() throws Exception {
        List<JSONObject> entries = app.backend.patientTrackers.entries;
        return entries.get(entries.size() - 1).getJSONObject("personalHealthRecordItemEntry").getJSONObject("data").getJSONArray("fields");
    }

    private static String error(LineEditTextExtMaterial field) {
        CharSequence error = field.getTextInputLayout().getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void aLabReadingWithItsSubChoiceAndLocation() throws Exception {
        AddTrackerEntry screen = add("Glutathione", AddTrackerEntry.class);
        LineEditTextExtMaterial value = screen.findViewById(R.id.editTextFieldOne);
        value.getAppCompatEditText().setText("2500");
        AppDriver.click(screen, R.id.actionBarMenuMain);
        assertEquals(screen.getString(R.string.error_value_exceeds), error(value));

        value.getAppCompatEditText().setText("250");
        LineDropDown during = screen.findViewById(R.id.dropDownSubType);
        during.getEditText().getOnItemClickListener().onItemClick(null, null, 1, 1);
        LinearLayout locations = screen.findViewById(R.id.layRadioButton);
        ((RadioButtonCustom) ((ViewGroup) locations.getChildAt(1)).findViewById(R.id.radio_button)).performClick();
        saveInto(screen, log, "Glutathione: 250");
        JSONArray fields = lastFields();
        assertEquals("250", fields.getJSONObject(0).getString("value"));
        assertEquals("2", fields.getJSONObject(1).getString("value"));
        assertEquals("2", fields.getJSONObject(2).getString("value"));
    }

    @Test
    public void aMetabolicReadingOfSeveralRows() throws Exception {
        AddMetabolicTrackersActivity screen = add("Metabolic Rate", AddMetabolicTrackersActivity.class);
        LinearLayout rows = screen.findViewById(R.id.layFields);
        LineEditTextExtMaterial basal = rows.getChildAt(0).findViewById(R.id.editTextFieldOne);
        LineEditTextExtMaterial resting = rows.getChildAt(1).findViewById(R.id.editTextFieldOne);
        basal.getAppCompatEditText().setText("1500");
        AppDriver.click(screen, R.id.actionBarMenuMain);
        assertEquals(screen.getString(R.string.error_mandatory_field_missing), error(resting));

        resting.getAppCompatEditText().setText("1400");
        saveInto(screen, log, "BaseMetabolicRate: 1500");
        JSONArray fields = lastFields();
        assertEquals("1500", fields.getJSONObject(1).getString("value"));
        assertEquals("1400", fields.getJSONObject(2).getString("value"));
    }

    @Test
    public void aMetabolicValueOutsideItsLimitsIsRefused() {
        AddMetabolicTrackersActivity screen = add("Metabolic Rate", AddMetabolicTrackersActivity.class);
        LinearLayout rows = screen.findViewById(R.id.layFields);
        LineEditTextExtMaterial basal = rows.getChildAt(0).findViewById(R.id.editTextFieldOne);
        LineEditTextExtMaterial resting = rows.getChildAt(1).findViewById(R.id.editTextFieldOne);
        int saved = app.backend.patientTrackers.entries.size();
        basal.getAppCompatEditText().setText("30000");
        resting.getAppCompatEditText().setText("1400");
        AppDriver.click(screen, R.id.actionBarMenuMain);
        assertEquals(screen.getString(R.string.error_value_exceeds), error(basal));

        basal.getAppCompatEditText().setText("1500");
        resting.getAppCompatEditText().setText("9");
        AppDriver.click(screen, R.id.actionBarMenuMain);
        assertEquals(screen.getString(R.string.error_value_below), error(resting));
        assertFalse(screen.isFinishing());
        assertEquals(saved, app.backend.patientTrackers.entries.size());
    }
}
