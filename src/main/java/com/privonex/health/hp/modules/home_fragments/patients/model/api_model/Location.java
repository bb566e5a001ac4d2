package com.privonex.health.hp.modules.home_fragments.patients.model.api_model;

import java.io.Serializable;

/** A postal address: the practice's location. */
public class Location implements Serializable {
    private String address;
    private String street;
    private String city;
    private String stateName;
    private String countryName;
    private String countryId;
    private String zip;

    public String getAddress() {
        return address;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getStateName() {
        return stateName;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getZip() {
        return zip;
    }
}
