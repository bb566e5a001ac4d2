package com.privonex.health.hp.modules.virtual_practice_settings.model;

/** The practice's payment settings: the code of the currency it bills in. */
public class GetPaymentSettingsResponseModel {
    private boolean status;
    private String currencyCode;

    public boolean getStatus() {
        return status;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
