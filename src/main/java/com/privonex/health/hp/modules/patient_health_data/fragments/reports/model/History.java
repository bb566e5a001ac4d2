package com.privonex.health.hp.modules.patient_health_data.fragments.reports.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/** The history of a health-record item: what happened to it, one line an event. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class History {
    private List<String> events;

    public List<String> getEvents() {
        return events;
    }
}
