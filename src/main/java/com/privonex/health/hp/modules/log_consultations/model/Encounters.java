package com.privonex.health.hp.modules.log_consultations.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/** The logs of one year: the year as its title (date) and the logs, newest first (value). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Encounters implements Serializable {
    private String date;
    private List<Encounter> value;

    public String getDate() {
        return date;
    }

    public List<Encounter> getValue() {
        return value;
    }
}
