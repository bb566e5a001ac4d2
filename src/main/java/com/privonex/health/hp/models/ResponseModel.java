package com.privonex.health.hp.models;

/** The plain answer of a save: whether the backend accepted it. */
public class ResponseModel {
    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
