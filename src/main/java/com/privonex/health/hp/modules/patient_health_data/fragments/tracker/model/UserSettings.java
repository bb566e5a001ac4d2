package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.privonex.health.hp.controller.AppController;

import java.io.Serializable;

/** A user's chosen units, each a unit code of JsonString.unitJson; toString gives them as JSON. */
public class UserSettings implements Serializable {
    private String height;
    private String weight;

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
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
