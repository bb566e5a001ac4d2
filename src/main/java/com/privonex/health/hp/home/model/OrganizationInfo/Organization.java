package com.privonex.health.hp.home.model.OrganizationInfo;

import java.io.Serializable;

public class Organization implements Serializable {
    private String id;
    private String name;
    private boolean isTestVP;
    /** The practice's own host, which its https:// pages are on. */
    private String host;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getIsTestVP() {
        return isTestVP;
    }

    public String getHost() {
        return host;
    }

}
