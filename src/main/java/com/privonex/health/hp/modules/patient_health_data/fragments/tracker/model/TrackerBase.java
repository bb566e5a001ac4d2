package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;

/**
 * A row of a tracker log: a day heading (view type 2, with the day and what may be done to its
 * readings) or an entry of that day (a reading, a note, an ECG, a subscription note, a missed
 * reading); in a patient's tracker list, a tracker (view type 0).
 */
public class TrackerBase {
    private int viewType;
    private String dateString;
    private Boolean canReview;
    private Boolean canAddNote;
    private Entry entry;
    private Tracker tracker;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public Boolean getCanReview() {
        return canReview;
    }

    public void setCanReview(Boolean canReview) {
        this.canReview = canReview;
    }

    public Boolean getCanAddNote() {
        return canAddNote;
    }

    public void setCanAddNote(Boolean canAddNote) {
        this.canAddNote = canAddNote;
    }

    public Entry getEntry() {
        return entry;
    }

    public void setEntry(Entry entry) {
        this.entry = entry;
    }

    /** The tracker a tracker-list row (view type 0) stands for. */
    public Tracker getTracker() {
        return tracker;
    }

    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }
}
