package com.privonex.health.hp.modules.payment.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The answer to updating or disabling a bill: the bill as it now stands.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdatePatientBill {
    private Boolean status;
    private ReportRecords billing;

    public Boolean getStatus() {
        return status;
    }

    public ReportRecords getBilling() {
        return billing;
    }
}
