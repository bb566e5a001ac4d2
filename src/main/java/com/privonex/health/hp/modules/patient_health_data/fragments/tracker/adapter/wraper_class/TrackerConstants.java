package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class;

/** Marks a screen that adds tracker entries (the single-value and lab entry screens). */
public interface TrackerConstants {
}
