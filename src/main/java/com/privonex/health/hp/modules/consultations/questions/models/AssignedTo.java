package com.privonex.health.hp.modules.consultations.questions.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The doctor (employee user) a question is assigned to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AssignedTo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
