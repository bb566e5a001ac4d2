package com.privonex.health.hp.modules.patient_health_data.fragments.reports.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The answer to a report's save: the report as saved. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatientMedicalTestDetail {
    private Boolean status;
    private Value medicalTest;

    public Boolean getStatus() {
        return status;
    }

    public Value getMedicalTest() {
        return medicalTest;
    }
}
