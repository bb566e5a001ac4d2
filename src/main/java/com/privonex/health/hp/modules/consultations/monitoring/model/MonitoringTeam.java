package com.privonex.health.hp.modules.consultations.monitoring.model;

import java.util.List;

/** A care team of a plan: its name (the team's role) and its members. */
public class MonitoringTeam {
    private String id;
    private String name;
    private List<MonitoringMember> members;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<MonitoringMember> getMembers() {
        return members;
    }
}
