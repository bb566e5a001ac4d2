package com.privonex.health.hp.modules.patient_health_data.model.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/** A medication linked to an allergy or a health condition, by its id. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicationForHealthConditionModel implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
