package com.privonex.health.hp.modules.patient_health_data.model.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.MedicationDosageModel;
import java.util.List;

/** The dosage rows of a medication, as its dosageStrengthString holds them in JSON. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicineDosages {
    private List<MedicationDosageModel> medicineDosage;

    public List<MedicationDosageModel> getMedicineDosage() {
        return medicineDosage;
    }
}
