package com.privonex.health.hp.home.model.OrganizationInfo;

import java.io.Serializable;

/** The practice's configuration in its organization info; clientOrganizationEnabled is 1 when it works with client organizations. */
public class OrganizationConfiguration implements Serializable {
    private int clientOrganizationEnabled;

    public int getClientOrganizationEnabled() {
        return clientOrganizationEnabled;
    }
}
