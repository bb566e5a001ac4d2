package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log;

import java.io.Serializable;

/** One entry of a tracker log; viewStatus "0" until a professional reviews it, then "1". */
public class Entry implements Serializable {
    private String id;
    private String viewStatus;
    private PersonalHealthRecordItemEntry personalHealthRecordItemEntry;

    public String getId() {
        return id;
    }

    public String getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(String viewStatus) {
        this.viewStatus = viewStatus;
    }

    public PersonalHealthRecordItemEntry getPersonalHealthRecordItemEntry() {
        return personalHealthRecordItemEntry;
    }
}
