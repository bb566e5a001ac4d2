package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log;

import java.io.Serializable;

/** One entry of a tracker log; viewStatus "0" until a professional reviews it, then "1". */
public class Entry implements Serializable {
    private String id;
    private String viewStatus;
    private PersonalHealthRecordItemEntry personalHealthRecordItemEntry;
    private Boolean isValueBreached;

    public String getId() {
        return id;
    }

    public String getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(String viewStatus) {
        this.viewStatus = viewStatus;
    }

    /** Whether a value of the reading is outside the limits set for the patient. */
    public Boolean getIsValueBreached() {
        return isValueBreached;
    }

    public PersonalHealthRecordItemEntry getPersonalHealthRecordItemEntry() {
        return personalHealthRecordItemEntry;
    }
}
