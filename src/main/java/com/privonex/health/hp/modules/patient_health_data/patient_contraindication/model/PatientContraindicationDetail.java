package com.privonex.health.hp.modules.patient_health_data.patient_contraindication.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The answer to a contraindication's save: the item as saved. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatientContraindicationDetail {
    private Boolean status;
    private Contraindication contraindication;

    public Boolean getStatus() {
        return status;
    }

    public Contraindication getContraindication() {
        return contraindication;
    }
}
