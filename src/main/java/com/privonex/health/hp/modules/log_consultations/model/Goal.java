package com.privonex.health.hp.modules.log_consultations.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A goal set for a patient: its name, details and the date it should be reached by (millis). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Goal implements Serializable {
    private String id;
    private String name;
    private String description;
    private String proposedAchievementDate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getProposedAchievementDate() {
        return proposedAchievementDate;
    }
}
