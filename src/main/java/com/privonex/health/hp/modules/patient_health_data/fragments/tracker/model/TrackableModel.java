package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model;

import java.io.Serializable;
import java.util.List;

/** A tracker's definition: the fields a reading of it has. */
public class TrackableModel implements Serializable {
    private List<TrackableFieldModel> fields;

    public List<TrackableFieldModel> getFields() {
        return fields;
    }
}
