package com.privonex.health.hp.modules.consultations.monitoring.model;

import java.util.List;

/** The organization's monitoring plans. */
public class GetAllMonitoredPackagesForOrganization {
    private Boolean status;
    private List<Package> ccPackage;

    public Boolean getStatus() {
        return status;
    }

    public List<Package> getCcPackage() {
        return ccPackage;
    }
}
