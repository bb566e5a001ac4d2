package com.privonex.health.hp.modules.virtual_practice_settings.model;

import com.privonex.health.hp.home.model.OrganizationInfo.OrganizationConfigurationTimeZone;

import java.io.Serializable;

/** The practice's configuration in the account details: its time zone. */
public class GetContactForUserResponseModelConfiguration implements Serializable {
    private OrganizationConfigurationTimeZone timezone;

    public OrganizationConfigurationTimeZone getTimezone() {
        return timezone;
    }
}
