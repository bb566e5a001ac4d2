package com.privonex.health.hp.modules.home_fragments.patients.model.api_model;

import java.io.Serializable;

/** The user account behind a patient. */
public class User implements Serializable {
    private String id;
    private String profileIcon;

    public String getId() {
        return id;
    }

    public String getProfileIcon() {
        return profileIcon;
    }
}
