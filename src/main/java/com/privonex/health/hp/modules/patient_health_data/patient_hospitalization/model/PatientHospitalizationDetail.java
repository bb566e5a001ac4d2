package com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hp.modules.patient_health_data.model.api.Hospitalization;

/** The answer to a hospitalisation's save: the stay as saved. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatientHospitalizationDetail {
    private Boolean status;
    private Hospitalization hospitalization;

    public Boolean getStatus() {
        return status;
    }

    public Hospitalization getHospitalization() {
        return hospitalization;
    }
}
