package com.privonex.health.hp.modules.patient_health_data.model.api;

import a9.ModelBase;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import java.util.List;

/**
 * A stay in hospital: where, treated by whom and for what, from and to ("dd/MM/yyyy"), and the
 * files attached.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Hospitalization extends ModelBase {
    private String hospitalizationId;
    private String hospitalName;
    private String startDate;
    private String endDate;
    private String doctorName;
    private String reason;
    private List<Attachments> attachments;

    public String getHospitalizationId() {
        return hospitalizationId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getReason() {
        return reason;
    }

    public List<Attachments> getAttachments() {
        return attachments;
    }
}
