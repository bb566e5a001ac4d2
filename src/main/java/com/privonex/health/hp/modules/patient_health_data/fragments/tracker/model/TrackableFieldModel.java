package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One field of a tracker's definition: its name and label, its type ("Decimal", "radio",
 * "seekbar" ...), whether it must be filled, its choices, the value it starts at, and the limits a
 * value may take: absMin / absMax, or under refVal the limits for each unit code.
 */
public class TrackableFieldModel implements Serializable {
    private String name;
    private String label;
    private String type;
    private Boolean mandatory;
    private String defaultValue;
    private Double absMin;
    private Double absMax;
    private List<TrackableFieldOptionModel> options;
    private Map<Integer, Limits> refVal;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public Boolean getMandatory() {
        return mandatory != null && mandatory;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public Double getAbsMin() {
        return absMin;
    }

    public Double getAbsMax() {
        return absMax;
    }

    public List<TrackableFieldOptionModel> getOptions() {
        return options;
    }

    public Map<Integer, Limits> getRefVal() {
        return refVal;
    }

    /** The limits of a value in one unit. */
    public static class Limits implements Serializable {
        private Double absMin;
        private Double absMax;

        public Double getAbsMin() {
            return absMin;
        }

        public Double getAbsMax() {
            return absMax;
        }
    }
}
