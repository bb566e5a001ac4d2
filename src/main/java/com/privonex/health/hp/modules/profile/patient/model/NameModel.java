package com.privonex.health.hp.modules.profile.patient.model;

/** An item of a list that the backend gives by id and name, such as a country. */
public class NameModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
