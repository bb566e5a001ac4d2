package com.privonex.health.hp.modules.payment.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * One page of the practice's bills and the number of bills in all.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetBillingList {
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
