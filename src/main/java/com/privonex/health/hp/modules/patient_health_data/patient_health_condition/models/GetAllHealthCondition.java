package com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/** The names of the health conditions a patient's condition is picked from. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAllHealthCondition {
    private List<String> healthConditions;

    public List<String> getHealthConditions() {
        return healthConditions;
    }
}
