package com.privonex.health.hp.modules.consultations.questions.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The doctors of the organization, for the doctor filter and for assigning a question.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAllDoctorsOfOrganization {
    private Boolean status;
    private List<DoctorsOfOrganization> doctors;

    public Boolean getStatus() {
        return status;
    }

    public List<DoctorsOfOrganization> getDoctors() {
        return doctors;
    }
}
