package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log;

import java.io.Serializable;

/** One value of a reading: its name, its label, the value and its unit. */
public class Field implements Serializable {
    private String name;
    private String label;
    private String value;
    private String unit;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
