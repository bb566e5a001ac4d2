package com.privonex.health.hp.modules.patient_health_data.patient_family_history.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/** A patient's family medical history. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatientFamilyHistory {
    private List<FamilyHistory> familyHistory;

    public List<FamilyHistory> getFamilyHistory() {
        return familyHistory;
    }
}
