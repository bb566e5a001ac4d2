package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log;

import java.util.List;

/** The entries of one day of a tracker log. */
public class DayEntries {
    private String day;
    private List<Entry> value;

    public String getDay() {
        return day;
    }

    public List<Entry> getValue() {
        return value;
    }
}
