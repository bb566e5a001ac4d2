package com.privonex.health.hp.modules.payment.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The answer to adding a bill: the bill as saved.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddPatientBillingResponse {
    private Boolean status;
    private ReportRecords billing;

    public Boolean getStatus() {
        return status;
    }

    public ReportRecords getBilling() {
        return billing;
    }
}
