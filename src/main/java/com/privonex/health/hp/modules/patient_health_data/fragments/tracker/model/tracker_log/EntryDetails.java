package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log;

/** One entry of a patient's tracker as it is now, and whether the signed-in user may edit it. */
public class EntryDetails {
    private Entry entry;
    private Boolean canEdit;

    public Entry getEntry() {
        return entry;
    }

    public Boolean getCanEdit() {
        return canEdit;
    }
}
