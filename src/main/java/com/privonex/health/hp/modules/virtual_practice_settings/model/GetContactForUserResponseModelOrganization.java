package com.privonex.health.hp.modules.virtual_practice_settings.model;

import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Location;

import java.io.Serializable;

/** The practice in the account details; passed on to the edit screens as an extra. */
public class GetContactForUserResponseModelOrganization implements Serializable {
    private String orgid;
    private String name;
    private GetContactForUserResponseModelUser creator;
    private Location location;
    private GetContactForUserResponseModelConfiguration configuration;

    public String getOrgid() {
        return orgid;
    }

    public String getName() {
        return name;
    }

    public GetContactForUserResponseModelUser getCreator() {
        return creator;
    }

    public Location getLocation() {
        return location;
    }

    public GetContactForUserResponseModelConfiguration getConfiguration() {
        return configuration;
    }
}
