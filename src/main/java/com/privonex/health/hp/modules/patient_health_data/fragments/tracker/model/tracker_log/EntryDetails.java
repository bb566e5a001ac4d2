package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log;

/** One entry of a patient's tracker as it is now, and whether the signed-in user may review or edit it. */
public class EntryDetails {
    private Boolean status;
    private Entry entry;
    private Boolean canReview;
    private Boolean canEdit;

    public Boolean getStatus() {
        return status;
    }

    public Entry getEntry() {
        return entry;
    }

    public Boolean getCanReview() {
        return canReview;
    }

    public Boolean getCanEdit() {
        return canEdit;
    }
}
