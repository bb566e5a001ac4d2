package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;

import java.io.Serializable;

/**
 * One tracker of a patient: the tracker's id and its trackable (definition) id and name, whether
 * readings need an attachment, whether the signed-in professional may add readings to it, whether
 * it is shown on the patient's graph dashboard (the tracker list) rather than on its own, and its
 * latest reading.
 */
public class Tracker implements Serializable {
    private String id;
    private String trackableId;
    private String name;
    private boolean hasAttachment;
    private boolean canAddReadings;
    private boolean graphDashboard;
    private PersonalHealthRecordItemEntry lastEntry;

    public String getId() {
        return id;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public String getName() {
        return name;
    }

    public boolean getHasAttachment() {
        return hasAttachment;
    }

    public boolean getCanAddReadings() {
        return canAddReadings;
    }

    public boolean isGraphDashboard() {
        return graphDashboard;
    }

    public void setGraphDashboard(boolean graphDashboard) {
        this.graphDashboard = graphDashboard;
    }

    public PersonalHealthRecordItemEntry getLastEntry() {
        return lastEntry;
    }
}
