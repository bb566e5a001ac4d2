package com.privonex.health.hp.modules.consultations.monitoring.model;

import java.io.Serializable;
import java.util.List;

/**
 * A monitoring plan (care package) of the organization, as the plan list and the plan details
 * return it. packageStatus 2 is an active plan, the only one that patients can be assigned to.
 */
public class Package implements Serializable {
    private String id;
    private String name;
    private String description;
    private Integer packageStatus;
    /** Days a subscription runs. */
    private Integer duration;
    private String fee;
    private String currencyCode;
    private Integer patientCount;
    private List<String> trackers;
    private List<Subscription> subscriptions;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Integer getPackageStatus() {
        return packageStatus;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getFee() {
        return fee;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Integer getPatientCount() {
        return patientCount;
    }

    public List<String> getTrackers() {
        return trackers;
    }

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }
}
