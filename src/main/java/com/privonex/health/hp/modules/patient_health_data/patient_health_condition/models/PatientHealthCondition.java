package com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/** A patient's health conditions. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatientHealthCondition {
    private List<PatientHealthConditionDetailModel.HealthCondition> healthConditions;

    public List<PatientHealthConditionDetailModel.HealthCondition> getHealthConditions() {
        return healthConditions;
    }
}
