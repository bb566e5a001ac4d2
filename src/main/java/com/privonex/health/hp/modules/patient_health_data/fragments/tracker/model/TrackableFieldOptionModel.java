package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model;

import java.io.Serializable;

/** One choice of a field: its id, the value sent, the label shown, and whether it asks for the secondary field. */
public class TrackableFieldOptionModel implements Serializable {
    private String id;
    private String value;
    private String label;
    private boolean showSecondary;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public boolean getShowSecondary() {
        return showSecondary;
    }
}
