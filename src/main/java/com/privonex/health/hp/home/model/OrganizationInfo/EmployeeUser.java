package com.privonex.health.hp.home.model.OrganizationInfo;

import java.io.Serializable;

public class EmployeeUser implements Serializable {
    private String id;
    private String uuid;
    private String name;

    public String getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

}
