package com.privonex.health.hp.modules.consultations.monitoring.model;

import java.util.List;

/** One page of a plan's subscriptions and how many match the filter in all. */
public class GetMonitoredPatientsForPackage {
    private Integer totalCount;
    private List<Subscription> subscriptions;

    public Integer getTotalCount() {
        return totalCount;
    }

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }
}
