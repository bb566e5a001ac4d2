package com.privonex.health.hp.modules.virtual_practice_settings.model;

/** The answer to a password change: errCode names the outcome, err the error text. */
public class UpdatePasswordUsingTokenV3ResponseModel {
    private boolean status;
    private String errCode;
    private String err;

    public boolean getStatus() {
        return status;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErr() {
        return err;
    }
}
