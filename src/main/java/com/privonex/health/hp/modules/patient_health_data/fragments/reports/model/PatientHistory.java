package com.privonex.health.hp.modules.patient_health_data.fragments.reports.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/** The histories of a health-record item. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatientHistory {
    private List<History> history;

    public List<History> getHistory() {
        return history;
    }
}
