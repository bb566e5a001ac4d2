package com.privonex.health.hp.modules.virtual_practice_settings.model;

/** The addresses of the practice's patient portal and admin portal. */
public class GetOrganizationForUserResponseOrganization {
    private String patientPortal;
    private String adminPortalUrl;

    public String getPatientPortal() {
        return patientPortal;
    }

    public String getAdminPortalUrl() {
        return adminPortalUrl;
    }
}
