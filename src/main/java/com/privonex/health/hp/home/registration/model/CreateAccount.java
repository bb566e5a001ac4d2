package com.privonex.health.hp.home.registration.model;

import java.io.Serializable;

/** A new account as the registration screen hands it back: the login goes on with its e-mail. */
public class CreateAccount implements Serializable {
    private String email;

    public String getEmail() {
        return email;
    }
}
