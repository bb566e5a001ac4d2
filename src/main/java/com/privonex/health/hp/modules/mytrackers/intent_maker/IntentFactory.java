package com.privonex.health.hp.modules.mytrackers.intent_maker;

import android.app.Activity;
import android.content.Intent;

import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddBloodPresureTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddExerciseTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddFoodTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddJointStiffnessEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddSkinTrackerEntry;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.AddTrackerSingleField;

/** The entry screen of a tracker, by the tracker's name: one of the fixed-field screens, else the single-value one. */
public class IntentFactory {

    private final Activity activity;

    public IntentFactory(Activity activity) {
        this.activity = activity;
    }

    public Intent getTrackerIntent(String type) {
        Class<?> screen;
        if ("Blood Pressure".equalsIgnoreCase(type)) {
            screen = AddBloodPresureTrackerEntry.class;
        } else if ("Exercise".equalsIgnoreCase(type)) {
            screen = AddExerciseTrackerEntry.class;
        } else if ("Food and Fluid Intake".equalsIgnoreCase(type)) {
            screen = AddFoodTrackerEntry.class;
        } else if ("Joint Stiffness".equalsIgnoreCase(type)) {
            screen = AddJointStiffnessEntry.class;
        } else if ("Skin Condition".equalsIgnoreCase(type)) {
            screen = AddSkinTrackerEntry.class;
        } else {
            screen = AddTrackerSingleField.class;
        }
        return new Intent(activity, screen);
    }
}
