package com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** One of a patient's health conditions, as its save or its detail answers it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatientHealthConditionDetailModel {
    private boolean status;
    private HealthCondition healthCondition;

    public boolean getStatus() {
        return status;
    }

    public HealthCondition getHealthCondition() {
        return healthCondition;
    }

    /** A health condition: its name, since when the patient has it ("dd/MM/yyyy") and a note. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HealthCondition implements java.io.Serializable {
        private String healthConditionId;
        private String name;
        private String diagnosedDate;
        private String notes;

        public String getHealthConditionId() {
            return healthConditionId;
        }

        public String getName() {
            return name;
        }

        public String getDiagnosedDate() {
            return diagnosedDate;
        }

        public String getNotes() {
            return notes;
        }
    }
}
