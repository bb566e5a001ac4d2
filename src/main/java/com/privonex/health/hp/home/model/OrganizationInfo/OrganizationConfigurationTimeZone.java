package com.privonex.health.hp.home.model.OrganizationInfo;

import java.io.Serializable;

/** The time zone of an organization's configuration: its name and its offset from UTC. */
public class OrganizationConfigurationTimeZone implements Serializable {
    private String name;
    private String timeDifference;

    public String getName() {
        return name;
    }

    public String getTimeDifference() {
        return timeDifference;
    }
}
