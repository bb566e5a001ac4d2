package com.privonex.health.hp.modules.patient_health_data.patient_contraindication.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/** A patient's contraindications. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatientContraindication {
    private List<Contraindication> contraindication;

    public List<Contraindication> getContraindication() {
        return contraindication;
    }
}
