package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model;

import java.io.Serializable;
import java.util.List;

/** A tracker's definition: its id, its name and the fields a reading of it has. */
public class TrackableModel implements Serializable {
    private String id;
    private String name;
    private List<TrackableFieldModel> fields;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<TrackableFieldModel> getFields() {
        return fields;
    }
}
