package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.privonex.health.hp.controller.AppController;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** A user's chosen units, each a unit code of JsonString.unitJson; toString gives them as JSON. */
public class UserSettings implements Serializable {
    private String height;
    private String weight;
    /** the other units (temperature, bloodsugar, waist ...), kept as they came so that toString gives them back */
    private final Map<String, Object> otherUnits = new LinkedHashMap<>();

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    @JsonAnySetter
    public void setOtherUnit(String key, Object value) {
        otherUnits.put(key, value);
    }

    @JsonAnyGetter
    public Map<String, Object> getOtherUnits() {
        return otherUnits;
    }

    @Override
    public String toString() {
        try {
            return AppController.getObjectMapper().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            return "{}";
        }
    }
}
