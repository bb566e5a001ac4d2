package com.privonex.health.hp.modules.consultations.monitoring.model;

import java.util.List;

/** The care teams of a monitoring plan. */
public class GetMonitoredPackageTeam {
    private List<MonitoringTeam> teams;

    public List<MonitoringTeam> getTeams() {
        return teams;
    }
}
