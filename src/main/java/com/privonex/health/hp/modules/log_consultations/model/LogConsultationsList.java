package com.privonex.health.hp.modules.log_consultations.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/** One page of a consultation log: how many logs match in all (count) and the page's logs by year. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogConsultationsList {
    private int count;
    private List<Encounters> encounters;

    public int getCount() {
        return count;
    }

    public List<Encounters> getEncounters() {
        return encounters;
    }
}
