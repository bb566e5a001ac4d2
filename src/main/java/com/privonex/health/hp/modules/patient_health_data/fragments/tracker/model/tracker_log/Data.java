package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log;

import java.io.Serializable;
import java.util.List;

/** The values of a reading, one field each, and the note written with it. */
public class Data implements Serializable {
    private List<Field> fields;
    private String note;

    public List<Field> getFields() {
        return fields;
    }

    public String getNote() {
        return note;
    }
}
