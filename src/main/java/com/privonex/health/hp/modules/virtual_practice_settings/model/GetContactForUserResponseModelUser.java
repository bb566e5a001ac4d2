package com.privonex.health.hp.modules.virtual_practice_settings.model;

import java.io.Serializable;

/**
 * A person in the account details. username is the login e-mail; changeNewEmail the new e-mail
 * that waits for its confirmation; honorific the value of the name_title entry.
 */
public class GetContactForUserResponseModelUser implements Serializable {
    private String username;
    private String changeNewEmail;
    private String honorific;
    private String firstName;
    private String lastName;
    private String phoneCallingCode;
    private String phone;

    public String getUsername() {
        return username;
    }

    public String getChangeNewEmail() {
        return changeNewEmail;
    }

    public String getHonorific() {
        return honorific;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneCallingCode() {
        return phoneCallingCode;
    }

    public String getPhone() {
        return phone;
    }
}
