package com.privonex.health.hp.modules.patient_health_data.patient_family_history.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The answer to a family-history save: the entry as saved. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatientFamilyHistoryDetail {
    private Boolean status;
    private FamilyHistory familyHistory;

    public Boolean getStatus() {
        return status;
    }

    public FamilyHistory getFamilyHistory() {
        return familyHistory;
    }
}
