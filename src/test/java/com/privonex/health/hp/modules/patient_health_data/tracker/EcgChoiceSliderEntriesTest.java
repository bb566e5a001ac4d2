package com.privonex.health.hp.modules.patient_health_data.tracker;

import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.addReading;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.attach;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.openPatient;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.openTracker;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.pick;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.rowView;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.saveInto;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.seekbar.SeekBarWithLabel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.TrackerLogActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addEcgTrackerEntry.AddEcgTrackerActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerChoiceWithSingleField.AddTrackerChoiceWithSingleFieldActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerSeekBarWithSingleField.AddTrackerSeekBarWithSingleFieldActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.tracker_detail.TrackerSingleFieldDetailActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The ECG, choice-with-value and choice-with-slider screens save their readings. */
@RunWith(RobolectricTestRunner.class)
public class EcgChoiceSliderEntriesTest {

    @Rule
    public AppDriver app = new AppDriver();

    private TrackerLogActivity log;

    private <T extends Activity> T add(String tracker, Class<T> screen) {
        log = openTracker(openPatient(app, "Meera Iyer"), tracker);
        return addReading(log, screen);
    }

    private JSONObject lastItem() throws Exception {
        List<JSONObject> entries = app.backend.patientTrackers.entries;
        return entries.get(entries.size() - 1).getJSONObject("personalHealthRecordItemEntry");
    }

    private String lastValue(int field) throws Exception {
        return lastItem().getJSONObject("data").getJSONArray("fields").getJSONObject(field).getString("value");
    }

    private static String error(Activity screen, int id) {
        CharSequence error = ((FloatingEditTextExt) screen.findViewById(id)).getEditText().getError();
        return error == null ? null : error.toString();
    }

    private static void choose(Activity screen, int index) {
        LinearLayout radios = screen.findViewById(R.id.grpRadioButtons);
        ((RadioButtonCustom) ((ViewGroup) radios.getChildAt(index + 1)).findViewById(R.id.radio_button)).performClick();
    }

    @Test
    public void anEcgNoteWithItsRequiredAttachment() throws Exception {
        AddEcgTrackerActivity screen = add("ECG", AddEcgTrackerActivity.class);
        ((FloatingEditTextExt) screen.findViewById(R.id.editTextNotes)).setText("Short of breath after the stairs");
        AppDriver.click(screen, R.id.actionBarMenuMain);
        assertEquals(screen.getString(R.string.ecg_attachment_count_zero), ShadowToast.getTextOfLatestToast());
        attach(screen, "ecg-today.pdf");
        saveInto(screen, log, "Short of breath after the stairs");
        assertEquals("ecg-today.pdf", lastItem().getJSONArray("attachments").getJSONObject(0).getString("title"));
    }

    @Test
    public void aKetoneResultWithItsValueInTheChosenUnit() throws Exception {
        AddTrackerChoiceWithSingleFieldActivity screen = add("Blood Ketone", AddTrackerChoiceWithSingleFieldActivity.class);
        AppDriver.click(screen, R.id.actionBarMenuMain);
        assertEquals(screen.getString(R.string.err_tracker_enter_atleast_one_field), ShadowToast.getTextOfLatestToast());
        choose(screen, 2);
        AppDriver.click(screen, R.id.actionBarMenuMain);
        assertEquals(screen.getString(R.string.error_mandatory_field_missing), error(screen, R.id.editTextValue));
        ((FloatingEditTextExt) screen.findViewById(R.id.editTextValue)).setText("12");
        AppDriver.click(screen, R.id.actionBarMenuMain);
        assertEquals(screen.getString(R.string.error_value_greater), error(screen, R.id.editTextValue));

        pick((DropDownView) screen.findViewById(R.id.dropDownUnit), "mg/dL");
        AppDriver.waitUntil(() -> screen.findViewById(R.id.dropDownUnit).isEnabled());
        assertEquals(2, app.backend.trackers.unitSettings.get("user-1").optInt("bloodKetone"));
        saveInto(screen, log, "Ketone level: 12 mg/dL");
        assertEquals("Small", lastValue(0));
    }

    @Test
    public void aProteinResultWithOptionalDetails() throws Exception {
        AddTrackerChoiceWithSingleFieldActivity screen = add("Urine Protein", AddTrackerChoiceWithSingleFieldActivity.class);
        ((FloatingEditTextExt) screen.findViewById(R.id.editTextValue)).setText("Foamy sample");
        saveInto(screen, log, "Foamy sample");
        assertEquals("", lastValue(0));
    }

    @Test
    public void anEpisodeWithItsSeverityOnTheSlider() throws Exception {
        AddTrackerSeekBarWithSingleFieldActivity screen = add("Hypoglycemia Episode", AddTrackerSeekBarWithSingleFieldActivity.class);
        ((RadioButtonCustom) screen.findViewById(R.id.rad2)).performClick();
        AppDriver.waitUntil(() -> ((RadioButtonCustom) screen.findViewById(R.id.rad2)).getChecked());
        ((SeekBarWithLabel) screen.findViewById(R.id.seekBar)).setSeekPosition(7);
        attach(screen, "glucose-log.png");
        saveInto(screen, log, "Severity: 7");
        assertEquals("Episode", lastValue(0));
        assertEquals("glucose-log.png", lastItem().getJSONArray("attachments").getJSONObject(0).getString("title"));
    }

    @Test
    public void anEpisodeKeepsItsSeverityWhenEdited() throws Exception {
        AddTrackerSeekBarWithSingleFieldActivity screen = add("Hypoglycemia Episode", AddTrackerSeekBarWithSingleFieldActivity.class);
        ((RadioButtonCustom) screen.findViewById(R.id.rad2)).performClick();
        AppDriver.waitUntil(() -> ((RadioButtonCustom) screen.findViewById(R.id.rad2)).getChecked());
        ((SeekBarWithLabel) screen.findViewById(R.id.seekBar)).setSeekPosition(4);
        saveInto(screen, log, "Severity: 4");

        rowView(log, R.id.lstTrackerLog, "Severity: 4").findViewById(R.id.logRowTypeOneBase).performClick();
        TrackerSingleFieldDetailActivity detail = AppDriver.next(log, TrackerSingleFieldDetailActivity.class);
        AppDriver.waitUntil(() -> detail.findViewById(R.id.actionBarMenuMain).getVisibility() == View.VISIBLE);
        AppDriver.click(detail, R.id.actionBarMenuMain);
        AddTrackerSeekBarWithSingleFieldActivity edit = AppDriver.next(detail, AddTrackerSeekBarWithSingleFieldActivity.class);
        assertEquals("Moderate", ((TextView) edit.findViewById(R.id.lblSeekBarValue)).getText().toString());
        PatientTrackerScreens.save(edit);
        assertEquals("4", lastValue(1));
    }
}
