package com.privonex.health.hp.modules.patient_health_data.patient_allergy.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hp.modules.patient_health_data.model.api.AllergyModel;

/** The answer to an allergy's save: the allergy as saved. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatientAllergyDetail {
    private Boolean status;
    private AllergyModel allergies;

    public Boolean getStatus() {
        return status;
    }

    public AllergyModel getAllergies() {
        return allergies;
    }
}
