package com.privonex.health.hp.modules.consultations.monitoring.model;

/** One monitoring plan's details. */
public class GetMonitoredPackageDetails {
    private Boolean status;
    private Package ccPackage;

    public Boolean getStatus() {
        return status;
    }

    public Package getCcPackage() {
        return ccPackage;
    }
}
