package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class;

/** Marks a screen that adds or edits one tracker entry. */
public interface AddTrackerConstant {
}
