package com.privonex.health.hp.modules.patient_health_data.patient_medication.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hp.modules.patient_health_data.model.api.MedicationModel;
import java.util.List;

/** A patient's medications. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatientMedication {
    private List<MedicationModel> medications;

    public List<MedicationModel> getMedications() {
        return medications;
    }
}
