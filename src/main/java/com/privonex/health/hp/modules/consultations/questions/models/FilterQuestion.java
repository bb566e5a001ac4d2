package com.privonex.health.hp.modules.consultations.questions.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * One page of the filtered questions and the number of questions that match the filter.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FilterQuestion {
    private Boolean status;
    private int questionCount;
    private List<Questions> questions;

    public Boolean getStatus() {
        return status;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public List<Questions> getQuestions() {
        return questions;
    }
}
