package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;

/** The answer to saving a tracker entry: whether it was saved, and the entry as saved. */
public class AddTrackerEntry {
    private Boolean status;
    private PersonalHealthRecordItemEntry entry;

    public Boolean getStatus() {
        return status != null && status;
    }

    public PersonalHealthRecordItemEntry getEntry() {
        return entry;
    }
}
