package com.privonex.health.hp.models;

/** The plain answer of a save: whether the backend accepted it (false when it does not say). */
public class ResponseModel {
    private boolean status;

    public Boolean getStatus() {
        return status;
    }
}
