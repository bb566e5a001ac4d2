package com.privonex.health.hp.modules.patient_health_data.tracker;

import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.addReading;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.openPatient;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.openTracker;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.pick;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.returnResult;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.rowView;
import static com.privonex.health.hp.modules.patient_health_data.tracker.PatientTrackerScreens.saveInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.autocompleteedittext.AutoCompleteEditText;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.seekbar.SeekBarWithLabel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.TrackerLogActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddBloodSugarTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddCreatineTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddExerciseTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddJointStiffnessEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddOxygenLevelTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddPainTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddSkinTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddSleepTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.AddThyroidTrackerAdd;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.tracker_detail.TrackerSingleFieldDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

/** Each fixed-field entry screen saves a reading that reaches the stand-in and shows in the log, and refuses bad input. */
@RunWith(RobolectricTestRunner.class)
public class FixedFieldEntriesTest {

    @Rule
    public AppDriver app = new AppDriver();

    private TrackerLogActivity log;

    private <T extends Activity> T add(String tracker, Class<T> screen) {
        log = openTracker(openPatient(app, "Meera Iyer"), tracker);
        return addReading(log, screen);
    }

    private JSONArray lastFields() throws Exception {
        List<JSONObject> entries = app.backend.patientTrackers.entries;
        return entries.get(entries.size() - 1).getJSONObject("personalHealthRecordItemEntry").getJSONObject("data").getJSONArray("fields");
    }

    private static FloatingEditTextExt field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static void type(Activity screen, int id, String text) {
        field(screen, id).setText(text);
    }

    private static String error(Activity screen, int id) {
        CharSequence error = field(screen, id).getEditText().getError();
        return error == null ? null : error.toString();
    }

    private static void tapSave(Activity screen) {
        AppDriver.click(screen, R.id.actionBarMenuMain);
    }

    @Test
    public void bloodSugarWithInsulin() throws Exception {
        AddBloodSugarTrackerEntry screen = add("Blood Sugar", AddBloodSugarTrackerEntry.class);
        type(screen, R.id.editTextFieldBloodSugerReading, "110");
        type(screen, R.id.editTextInsulin, "5");
        tapSave(screen);
        assertEquals(screen.getString(R.string.error_text_time_missing), error(screen, R.id.editTextTakenAt));
        type(screen, R.id.editTextTakenAt, "08:30 AM");
        type(screen, R.id.editTextInsulin, "150");
        tapSave(screen);
        assertEquals(screen.getString(R.string.error_value_greater), error(screen, R.id.editTextInsulin));
        type(screen, R.id.editTextInsulin, "5");
        saveInto(screen, log, "Reading: 110 mg/dL");
        assertEquals("Fasting", lastFields().getJSONObject(0).getString("value"));
        assertEquals("5", lastFields().getJSONObject(5).getString("value"));
        assertEquals("08:30 AM", lastFields().getJSONObject(6).getString("value"));
    }

    @Test
    public void creatinineNeedsOneValue() throws Exception {
        AddCreatineTrackerEntry screen = add("Creatinine", AddCreatineTrackerEntry.class);
        tapSave(screen);
        assertEquals(screen.getString(R.string.err_tracker_enter_atleast_one_field), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.editTextFieldSerum, "1.1");
        type(screen, R.id.editTextFieldeFGR, "250");
        tapSave(screen);
        assertEquals(screen.getString(R.string.error_value_greater), error(screen, R.id.editTextFieldeFGR));
        type(screen, R.id.editTextFieldeFGR, "95");
        saveInto(screen, log, "Serum: 1.1 mg/dL");
        assertEquals("95", lastFields().getJSONObject(1).getString("value"));
    }

    @Test
    public void exerciseOfAnotherKindNeedsDetailsAndKeepsThemWhenEdited() throws Exception {
        AddExerciseTrackerEntry screen = add("Exercise", AddExerciseTrackerEntry.class);
        type(screen, R.id.editTextFieldDuration, "30");
        pick((DropDownView) screen.findViewById(R.id.exerciseTypeDropDown), "Others");
        tapSave(screen);
        assertEquals(screen.getString(R.string.error_mandatory_field_missing), error(screen, R.id.detailsFloatingEditText));
        type(screen, R.id.detailsFloatingEditText, "Tennis");
        saveInto(screen, log, "Details: Tennis");

        rowView(log, R.id.lstTrackerLog, "Details: Tennis").findViewById(R.id.logRowTypeOneBase).performClick();
        TrackerSingleFieldDetailActivity detail = AppDriver.next(log, TrackerSingleFieldDetailActivity.class);
        AppDriver.waitUntil(() -> detail.findViewById(R.id.actionBarMenuMain).getVisibility() == android.view.View.VISIBLE);
        AppDriver.click(detail, R.id.actionBarMenuMain);
        AddExerciseTrackerEntry edit = AppDriver.next(detail, AddExerciseTrackerEntry.class);
        type(edit, R.id.editTextFieldDuration, "45");
        type(edit, R.id.detailsFloatingEditText, "Badminton");
        PatientTrackerScreens.save(edit);
        returnResult(detail, edit);
        AppDriver.waitUntil(() -> ((TextView) detail.findViewById(R.id.txtEntryValues)).getText().toString().contains("Details: Badminton"));
        assertEquals("45", lastFields().getJSONObject(2).getString("value"));
    }

    @Test
    public void jointStiffnessNeedsItsLocation() throws Exception {
        AddJointStiffnessEntry screen = add("Joint Stiffness", AddJointStiffnessEntry.class);
        tapSave(screen);
        AutoCompleteEditText location = screen.findViewById(R.id.editTextLocationOfPain);
        assertEquals(screen.getString(R.string.error_mandatory_field_missing), location.getEditTextAutoComplete().getError().toString());
        ((SeekBarWithLabel) screen.findViewById(R.id.seekBarPain)).setSeekPosition(50);
        location.setText("Left knee");
        saveInto(screen, log, "Location: Left knee");
        assertEquals(((TextView) screen.findViewById(R.id.textVieweInfo)).getText().toString(), lastFields().getJSONObject(0).getString("value"));
    }

    @Test
    public void oxygenLevelWithinItsLimits() throws Exception {
        AddOxygenLevelTrackerEntry screen = add("Oxygen Level", AddOxygenLevelTrackerEntry.class);
        tapSave(screen);
        assertEquals(screen.getString(R.string.error_mandatory_field_missing), error(screen, R.id.editTextFieldLevel));
        type(screen, R.id.editTextFieldLevel, "120");
        tapSave(screen);
        assertEquals(screen.getString(R.string.error_value_greater), error(screen, R.id.editTextFieldLevel));
        type(screen, R.id.editTextFieldLevel, "97");
        saveInto(screen, log, "oxygenlevel: 97 %");
    }

    @Test
    public void painKeepsItsIntensityLabels() throws Exception {
        AddPainTrackerEntry screen = add("Pain", AddPainTrackerEntry.class);
        ((SeekBarWithLabel) screen.findViewById(R.id.seekBarPain)).setSeekPosition(30);
        assertEquals("Uncomfortable", ((TextView) screen.findViewById(R.id.textVieweInfo)).getText().toString());
        tapSave(screen);
        AutoCompleteEditText location = screen.findViewById(R.id.editTextLocationOfPain);
        assertEquals(screen.getString(R.string.error_mandatory_field_missing), location.getEditTextAutoComplete().getError().toString());
        location.setText("Lower back");
        saveInto(screen, log, "Intensity: Uncomfortable");
        assertEquals("Lower back", lastFields().getJSONObject(2).getString("value"));
    }

    @Test
    public void skinConditionNeedsItsDetails() throws Exception {
        AddSkinTrackerEntry screen = add("Skin Condition", AddSkinTrackerEntry.class);
        tapSave(screen);
        assertEquals(screen.getString(R.string.error_mandatory_field_missing), error(screen, R.id.editTextNotes));
        type(screen, R.id.editTextNotes, "Rash on the left arm");
        saveInto(screen, log, "Rash on the left arm");
    }

    @Test
    public void sleepWakesAfterBedtime() throws Exception {
        AddSleepTrackerEntry screen = add("Sleep", AddSleepTrackerEntry.class);
        DateTimeFormatter day = DateTimeFormatter.ofPattern("dd/MMM/yyyy", Locale.ENGLISH);
        type(screen, R.id.editTextFieldTimeToBed, LocalDate.now().minusDays(2).format(day) + " 10:00 PM");
        type(screen, R.id.editTextFieldWakeUpTime, LocalDate.now().minusDays(2).format(day) + " 06:00 AM");
        tapSave(screen);
        assertEquals(screen.getString(R.string.error_text_1_date_less_than_2_dsate), error(screen, R.id.editTextFieldWakeUpTime));
        assertFalse(screen.isFinishing());
        type(screen, R.id.editTextFieldWakeUpTime, LocalDate.now().minusDays(1).format(day) + " 06:00 AM");
        saveInto(screen, log, "Sleep Quality: Good");
        assertEquals("22:00", lastFields().getJSONObject(1).getString("value"));
    }

    @Test
    public void sleepKeepsItsQualityWhenEdited() throws Exception {
        AddSleepTrackerEntry screen = add("Sleep", AddSleepTrackerEntry.class);
        DateTimeFormatter day = DateTimeFormatter.ofPattern("dd/MMM/yyyy", Locale.ENGLISH);
        type(screen, R.id.editTextFieldTimeToBed, LocalDate.now().minusDays(2).format(day) + " 10:00 PM");
        type(screen, R.id.editTextFieldWakeUpTime, LocalDate.now().minusDays(1).format(day) + " 06:00 AM");
        ((RadioButtonCustom) screen.findViewById(R.id.radioButtonDisturbed)).performClick();
        saveInto(screen, log, "Sleep Quality: Disturbed");

        rowView(log, R.id.lstTrackerLog, "Sleep Quality: Disturbed").findViewById(R.id.logRowTypeOneBase).performClick();
        TrackerSingleFieldDetailActivity detail = AppDriver.next(log, TrackerSingleFieldDetailActivity.class);
        AppDriver.waitUntil(() -> detail.findViewById(R.id.actionBarMenuMain).getVisibility() == android.view.View.VISIBLE);
        AppDriver.click(detail, R.id.actionBarMenuMain);
        AddSleepTrackerEntry edit = AppDriver.next(detail, AddSleepTrackerEntry.class);
        PatientTrackerScreens.save(edit);
        assertEquals("Disturbed", lastFields().getJSONObject(4).getString("value"));
    }

    @Test
    public void thyroidNeedsOneValue() throws Exception {
        AddThyroidTrackerAdd screen = add("Thyroid", AddThyroidTrackerAdd.class);
        tapSave(screen);
        assertEquals(screen.getString(R.string.err_thyroid_tracker_enter_atleast_one_field), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.editTextTSH, "2.5");
        saveInto(screen, log, "2.5 mIU/L");
        assertEquals("2.5", lastFields().getJSONObject(0).getString("value"));
    }
}
