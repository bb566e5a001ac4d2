package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model;

/** The limits of one labelled row of a reading. */
public class TrackableMinandMax {
    private String label;
    private float absMax;
    private float absMin;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getAbsMax() {
        return absMax;
    }

    public void setAbsMax(float absMax) {
        this.absMax = absMax;
    }

    public float getAbsMin() {
        return absMin;
    }

    public void setAbsMin(float absMin) {
        this.absMin = absMin;
    }
}
