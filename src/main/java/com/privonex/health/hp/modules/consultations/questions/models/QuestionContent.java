package com.privonex.health.hp.modules.consultations.questions.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One message of a question's thread. dateCreatedTimezone is the date already formatted in the
 * practice's timezone, "date, time".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionContent {
    private String content;
    private String dateCreated;
    private String dateCreatedTimezone;

    public String getContent() {
        return content;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDateCreatedTimezone() {
        return dateCreatedTimezone;
    }
}
