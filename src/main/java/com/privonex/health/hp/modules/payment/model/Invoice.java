package com.privonex.health.hp.modules.payment.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The invoice of a consultation or a question: its payment status (1 unpaid, 2 paid, 3 failed, 4
 * refunded, 5 cancelled, 6 pay at clinic, 7 free) and its amount.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Invoice implements Serializable {
    private String id;
    private Integer paymentStatus;
    private String currencyCode;
    private Double totalAmount;

    public String getId() {
        return id;
    }

    public Integer getPaymentStatus() {
        return paymentStatus;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }
}
