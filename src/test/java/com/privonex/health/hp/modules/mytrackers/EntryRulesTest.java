package com.privonex.health.hp.modules.mytrackers;

import static com.privonex.health.hp.modules.mytrackers.TrackerScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.edittext.SquareEditTextExt;
import com.privonex.health.hp.customview.edittext.autocompleteedittext.AutoCompleteEditText;
import com.privonex.health.hp.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddBloodPresureTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddExerciseTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddFoodTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddJointStiffnessEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddSkinTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddTrackerSingleField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.AppUtils;

/** The checks of the entry screens: limits, dates, required fields, the unit's limits, refused saves. */
@RunWith(RobolectricTestRunner.class)
public class EntryRulesTest {

    @Rule
    public AppDriver app = new AppDriver();
    private MyTrackersActivity trackers;

    @Before
    public void openMyTrackers() {
        trackers = TrackerScreens.open(app);
        TrackerScreens.selectTab(trackers, 2);
    }

    private <T extends Activity> T open(String tracker, Class<T> screen) {
        return TrackerScreens.tapRow(trackers, R.id.listViewAll, tracker, screen);
    }

    /** Taps save; the field shows the error and nothing reaches the stand-in. */
    private void refused(Activity screen, TextView field, String error) {
        AppDriver.click(screen, R.id.saveButton);
        assertEquals(error, String.valueOf(field.getError()));
        assertFalse(screen.isFinishing());
        assertEquals(2, app.backend.trackers.entries.size());
    }

    @Test
    public void bloodPressureWithinItsLimits() {
        AddBloodPresureTrackerEntry screen = open("Blood Pressure", AddBloodPresureTrackerEntry.class);
        type(screen, R.id.editTextFieldSystolic, "251");
        type(screen, R.id.editTextFieldDiastolic, "80");
        refused(screen, screen.editTextFieldSystolic, "Systolic is too high");
        type(screen, R.id.editTextFieldSystolic, "250");
        type(screen, R.id.editTextFieldDiastolic, "39");
        refused(screen, screen.editTextFieldDiastolic, "Diastolic is too low");
    }

    @Test
    public void aBloodPressureReadingMustBeANumber() {
        AddBloodPresureTrackerEntry screen = open("Blood Pressure", AddBloodPresureTrackerEntry.class);
        type(screen, R.id.editTextFieldSystolic, ".");
        type(screen, R.id.editTextFieldDiastolic, "80");
        refused(screen, screen.editTextFieldSystolic, "Invalid reading");
    }

    @Test
    public void aDateAndTheRequiredFields() {
        AddFoodTrackerEntry food = open("Food and Fluid Intake", AddFoodTrackerEntry.class);
        String now = food.editTextDate.getText().toString();
        food.editTextDate.setText(AppUtils.formatTimestamp(String.valueOf(System.currentTimeMillis() + 172800000L), "dd/MMM/yyyy hh:mm a", null));
        refused(food, food.editTextDate, "The date cannot be in the future");
        food.editTextDate.setText("");
        refused(food, food.editTextDate, "Please select a date");
        food.editTextDate.setText(now);
        type(food, R.id.editTextFoodIntake, "Toast");
        refused(food, ((SquareEditTextExt) food.findViewById(R.id.editTextFluidIntake)).getEditTextCustomSquareExt(), "This field is required");

        AddJointStiffnessEntry joint = open("Joint Stiffness", AddJointStiffnessEntry.class);
        refused(joint, ((AutoCompleteEditText) joint.findViewById(R.id.editTextLocationOfPain)).getEditTextAutoComplete(), "This field is required");
        AddSkinTrackerEntry skin = open("Skin Condition", AddSkinTrackerEntry.class);
        refused(skin, ((SquareEditTextExt) skin.findViewById(R.id.editTextNotes)).getEditTextCustomSquareExt(), "This field is required");
        AddExerciseTrackerEntry exercise = open("Exercise", AddExerciseTrackerEntry.class);
        refused(exercise, exercise.editTextFieldDuration, "This field is required");
    }

    @Test
    public void theLimitsFollowTheChosenUnit() throws Exception {
        AddTrackerSingleField screen = open("Weight", AddTrackerSingleField.class);
        assertEquals("kg", screen.dropDownUnit.getText());
        type(screen, R.id.editTextFieldOne, "600");
        refused(screen, screen.editTextFieldOne, "Weight is too high");

        TrackerScreens.pick(screen.dropDownUnit, "lbs");
        AppDriver.waitUntil(() -> "Unit settings saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, app.backend.trackers.unitSettings.get("user-1").getInt("weight"));
        TrackerScreens.save(screen);
        String saved = app.backend.trackers.entries.get(2).getJSONObject("data").getJSONArray("fields").getJSONObject(0).toString();
        assertTrue(saved, saved.contains("\"value\":\"600\"") && saved.contains("\"unit\":\"lbs\""));
    }

    @Test
    public void aStepCountMustBeANumber() {
        AddTrackerSingleField screen = open("Steps", AddTrackerSingleField.class);
        type(screen, R.id.editTextFieldOne, "ten");
        refused(screen, screen.editTextFieldOne, "Error");
    }

    @Test
    public void aRefusedUnitChangeKeepsTheUnit() {
        AddTrackerSingleField screen = open("Weight", AddTrackerSingleField.class);
        app.backend.sessions.clear();
        TrackerScreens.pick(screen.dropDownUnit, "lbs");
        AppDriver.waitUntil(() -> screen.saveButton.isEnabled());
        assertEquals("kg", screen.dropDownUnit.getText());
        assertEquals(2, app.backend.trackers.unitSettings.get("user-1").optInt("weight"));
    }

    @Test
    public void aRefusedSaveCanBeSentAgain() {
        AddBloodPresureTrackerEntry screen = open("Blood Pressure", AddBloodPresureTrackerEntry.class);
        type(screen, R.id.editTextFieldSystolic, "120");
        type(screen, R.id.editTextFieldDiastolic, "80");
        String token = app.backend.sessions.keySet().iterator().next();
        String user = app.backend.sessions.remove(token);
        AppDriver.click(screen, R.id.saveButton);
        assertFalse(screen.canSubmit);
        AppDriver.waitUntil(() -> screen.canSubmit);
        app.backend.sessions.put(token, user);
        TrackerScreens.save(screen);
        assertEquals(3, app.backend.trackers.entries.size());
    }
}
