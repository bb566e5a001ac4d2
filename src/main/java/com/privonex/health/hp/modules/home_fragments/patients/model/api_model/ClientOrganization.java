package com.privonex.health.hp.modules.home_fragments.patients.model.api_model;

import java.io.Serializable;

/** The client organization (an employer, a school ...) that a patient comes through. */
public class ClientOrganization implements Serializable {
    public String id;
    public String name;
}
