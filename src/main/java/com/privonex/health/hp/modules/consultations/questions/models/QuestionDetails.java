package com.privonex.health.hp.modules.consultations.questions.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The answer of the question detail call: one question with its thread.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionDetails {
    private Boolean status;
    private Questions question;

    public Boolean getStatus() {
        return status;
    }

    public Questions getQuestion() {
        return question;
    }
}
