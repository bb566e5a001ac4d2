/*
 * Jackson-mapped reply for one vaccination call, holding a status flag and the Vaccination record.
 * Unknown JSON fields are ignored when reading, and null or empty fields are left out when
 * writing.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_vaccination.model;

import a9.ModelBase;

import com.privonex.health.hp.modules.patient_health_data.model.api.Vaccination;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class PatientVaccinationDetail extends ModelBase {
    /**
     * Boxed, so a reply without a status leaves it null rather than false.
     */
    private Boolean status;
    private Vaccination vaccination;

    public Boolean getStatus() {
        return status;
    }

    public Vaccination getVaccination() {
        return vaccination;
    }

    public void setStatus(Boolean status){
        this.status=status;
    }

    public void setVaccination(Vaccination vaccination) {
        this.vaccination = vaccination;
    }
}
