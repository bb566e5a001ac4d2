package com.privonex.health.hp.modules.log_consultations.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The answer to saving a goal: whether it was saved, and the goal as saved. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SaveGoals {
    private Boolean status;
    private Goal goals;

    public Boolean getStatus() {
        return status;
    }

    public Goal getGoals() {
        return goals;
    }
}
