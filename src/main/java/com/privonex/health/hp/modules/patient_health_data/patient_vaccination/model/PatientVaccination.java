package com.privonex.health.hp.modules.patient_health_data.patient_vaccination.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hp.modules.patient_health_data.model.api.Vaccination;
import java.util.List;

/** A patient's vaccinations. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatientVaccination {
    private List<Vaccination> vaccinations;

    public List<Vaccination> getVaccinations() {
        return vaccinations;
    }
}
