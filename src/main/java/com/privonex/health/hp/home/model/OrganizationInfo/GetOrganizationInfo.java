package com.privonex.health.hp.home.model.OrganizationInfo;

import java.io.Serializable;

public class GetOrganizationInfo implements Serializable {
    private boolean isAdmin;
    private boolean isDoc;
    private boolean isHPAssistant;
    private UserInfo user;
    private Organization organization;
    private EmployeeUser employeeUser;

    public boolean getIsAdmin() {
        return isAdmin;
    }

    public boolean getIsDoc() {
        return isDoc;
    }

    public boolean getIsHPAssistant() {
        return isHPAssistant;
    }

    public UserInfo getUser() {
        return user;
    }

    public Organization getOrganization() {
        return organization;
    }

    public EmployeeUser getEmployeeUser() {
        return employeeUser;
    }

    /** Whether the practice is on the general package; outside it, lists hold the employee's own patients. */
    private boolean inGeneralPackage;
    private OrganizationConfiguration configuration;

    public boolean getInGeneralPackage() {
        return inGeneralPackage;
    }

    public OrganizationConfiguration getConfiguration() {
        return configuration;
    }
}
