package com.privonex.health.hp.modules.consultations.questions.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A doctor of the organization: the employee id and the name shown. Serializable, as
 * the object of a drop-down item.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DoctorsOfOrganization implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
