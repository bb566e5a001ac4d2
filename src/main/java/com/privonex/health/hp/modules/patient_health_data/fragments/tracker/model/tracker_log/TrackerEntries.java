package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.UserSettings;

import java.util.List;

/**
 * A patient's tracker log, newest day first: count is how many entries match the request in all,
 * and canReview / canAddNote tell what the signed-in professional may do to them.
 */
public class TrackerEntries {
    private Integer count;
    private UserSettings userSettings;
    private Boolean canReview;
    private Boolean canAddNote;
    private List<DayEntries> entries;

    public Integer getCount() {
        return count;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public Boolean getCanReview() {
        return canReview;
    }

    public Boolean getCanAddNote() {
        return canAddNote;
    }

    public List<DayEntries> getEntries() {
        return entries;
    }
}
