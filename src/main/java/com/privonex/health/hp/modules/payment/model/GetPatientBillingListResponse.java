package com.privonex.health.hp.modules.payment.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * One page of a patient's bills and the number of that patient's bills.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPatientBillingListResponse {
    private Boolean status;
    private Integer totalCount;
    private List<ReportRecords> records;

    public Boolean getStatus() {
        return status;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public List<ReportRecords> getRecords() {
        return records;
    }
}
