package com.privonex.health.hp.modules.patient_health_data.fragments.reports.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/** The medical reports of one year. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalTest {
    private String year;
    private List<Value> value;

    public String getYear() {
        return year;
    }

    public List<Value> getValue() {
        return value;
    }
}
