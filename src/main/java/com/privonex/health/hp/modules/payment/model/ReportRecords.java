package com.privonex.health.hp.modules.payment.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * One bill of the practice's billing list. serviceType names what was billed (VIDEO, APPOINTMENT,
 * QUESTION, RMSUBSCRIPTION or BILLING for a bill made by hand with its items); billDate and
 * serviceDateTime are "dd-MMM-yyyy". Serializable, as the payment detail's extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportRecords implements Serializable {
    private String id;
    private String invoiceNumber;
    private String serviceType;
    private String consultationServiceName;
    private String serviceDateTime;
    private String dateCreated;
    private String packageName;
    private List<BillingInvoiceItem> billingInvoiceItems;
    private String currencyCode;
    private String billDate;
    private Double totalAmount;
    private Integer paymentStatus;
    private String patientName;

    public String getId() {
        return id;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getConsultationServiceName() {
        return consultationServiceName;
    }

    public String getServiceDateTime() {
        return serviceDateTime;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<BillingInvoiceItem> getBillingInvoiceItems() {
        return billingInvoiceItems;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getBillDate() {
        return billDate;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public Integer getPaymentStatus() {
        return paymentStatus;
    }

    public String getPatientName() {
        return patientName;
    }
}
