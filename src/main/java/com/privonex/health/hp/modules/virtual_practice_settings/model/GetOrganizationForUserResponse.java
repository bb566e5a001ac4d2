package com.privonex.health.hp.modules.virtual_practice_settings.model;

/** The practice's web addresses. */
public class GetOrganizationForUserResponse {
    private boolean status;
    private GetOrganizationForUserResponseOrganization organization;

    public boolean getStatus() {
        return status;
    }

    public GetOrganizationForUserResponseOrganization getOrganization() {
        return organization;
    }
}
