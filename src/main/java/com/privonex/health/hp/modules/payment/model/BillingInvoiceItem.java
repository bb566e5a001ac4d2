package com.privonex.health.hp.modules.payment.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One line of a bill: the service billed and its amount.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillingInvoiceItem implements Serializable {
    private String title;
    private Double amount;

    public String getTitle() {
        return title;
    }

    public Double getAmount() {
        return amount;
    }
}
