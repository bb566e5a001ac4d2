package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model;

import java.util.List;
import java.util.Map;

/**
 * A patient's trackers, the definitions of the trackers there are (by name, as the entry screens
 * read them from the session) and the signed-in user's units.
 */
public class PatientTrackers {
    private List<Tracker> trackers;
    private Map<String, Object> trackerConfig;
    private UserSettings userSettings;

    public List<Tracker> getTrackers() {
        return trackers;
    }

    public Map<String, Object> getTrackerConfig() {
        return trackerConfig;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }
}
