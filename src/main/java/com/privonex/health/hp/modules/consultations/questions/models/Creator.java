package com.privonex.health.hp.modules.consultations.questions.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The patient who asked the question.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Creator {
    private String fullName;
    private String gender;
    private String profileIcon;

    public String getFullName() {
        return fullName;
    }

    public String getGender() {
        return gender;
    }

    public String getProfileIcon() {
        return profileIcon;
    }
}
