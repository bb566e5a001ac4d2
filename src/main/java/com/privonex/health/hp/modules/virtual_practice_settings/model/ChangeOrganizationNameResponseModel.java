package com.privonex.health.hp.modules.virtual_practice_settings.model;

/** The answer to a practice rename. */
public class ChangeOrganizationNameResponseModel {
    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
