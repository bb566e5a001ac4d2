package com.privonex.health.hp.modules.patient_health_data.fragments.reports.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/** A patient's medical reports, year by year. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatientMedicalTest {
    private List<MedicalTest> medicalTest;

    public List<MedicalTest> getMedicalTest() {
        return medicalTest;
    }
}
