package com.privonex.health.hp.modules.virtual_practice_settings.model;

/** The answer to an e-mail change: errCode names the outcome, msg the success text, err the error text. */
public class ChangeEmailWithPasswordResponse {
    private boolean status;
    private String errCode;
    private String msg;
    private String err;

    public boolean getStatus() {
        return status;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getErr() {
        return err;
    }
}
