package com.privonex.health.hp.home.model.OrganizationInfo;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String id;
    private String smsPhone;
    private String email;

    public String getId() {
        return id;
    }

    public String getSmsPhone() {
        return smsPhone;
    }

    public String getEmail() {
        return email;
    }

}
