package com.privonex.health.hp.modules.consultations.monitoring.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A row of the team list: a team member (view type 2) as the server sends it, or a row that the
 * team screen makes, a team heading (1, the team name as role) or an empty team (3).
 */
public class MonitoringMember {
    private String id;
    private String name;
    private String role;
    private String profileIcon;
    @JsonIgnore
    private int viewType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
