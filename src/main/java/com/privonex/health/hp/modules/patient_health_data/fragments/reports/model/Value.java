package com.privonex.health.hp.modules.patient_health_data.fragments.reports.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.List;

/**
 * One medical report: its name, when the test was taken ("dd/MM/yyyy"), the results, notes, who
 * prescribed it, the test centre and the files attached.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Value implements Serializable {
    private String medicalTestId;
    private String testTakenDate;
    private String name;
    private String testResults;
    private String notes;
    private String prescribedBy;
    private String testCentre;
    private List<Attachments> attachments;

    public String getMedicalTestId() {
        return medicalTestId;
    }

    public String getTestTakenDate() {
        return testTakenDate;
    }

    public String getName() {
        return name;
    }

    public String getTestResults() {
        return testResults;
    }

    public String getNotes() {
        return notes;
    }

    public String getPrescribedBy() {
        return prescribedBy;
    }

    public String getTestCentre() {
        return testCentre;
    }

    public List<Attachments> getAttachments() {
        return attachments;
    }
}
