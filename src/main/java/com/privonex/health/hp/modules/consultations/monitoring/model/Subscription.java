package com.privonex.health.hp.modules.consultations.monitoring.model;

import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;

import java.io.Serializable;

/**
 * A patient's subscription to a monitoring plan: status 1 active, 2 expired; the dates as the
 * server shows them; the readings not yet reviewed and the share of expected readings taken.
 */
public class Subscription implements Serializable {
    private String id;
    private Integer status;
    private String startDate;
    private String endDate;
    private Integer unreviewedCount;
    private Integer trackerAdherence;
    private PatientProfileInfo patient;

    public String getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public Integer getUnreviewedCount() {
        return unreviewedCount;
    }

    public Integer getTrackerAdherence() {
        return trackerAdherence;
    }

    public PatientProfileInfo getPatient() {
        return patient;
    }
}
