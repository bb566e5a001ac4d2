package com.privonex.health.hp.models;

import a9.ModelBase;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientUnreadCounts extends ModelBase {
    private int healthJournalCount;
    private int medicalReportCount;
    /**
     * The misspelled name is also used by the getter, the setter and the toString key, so renaming
     * it affects all three.
     */
    private int unreviwedCount;

    @Override
    public String toString() {
        // Gives JSON-shaped text with fixed keys. Counts are written even when they are 0.
        return "{\"unreviwedCount\":" + this.unreviwedCount + ",\"medicalReportCount\":" + this.medicalReportCount + ",\"healthJournalCount\":" + this.healthJournalCount + "}";
    }

    public int getHealthJournalCount() {
        return this.healthJournalCount;
    }

    public int getMedicalReportCount() {
        return this.medicalReportCount;
    }

    public int getUnreviwedCount() {
        return this.unreviwedCount;
    }

    public void setHealthJournalCount(int healthJournalCount) {
        this.healthJournalCount = healthJournalCount;
    }

    public void setMedicalReportCount(int medicalReportCount) {
        this.medicalReportCount = medicalReportCount;
    }

    public void setUnreviwedCount(int unreviwedCount) {
        this.unreviwedCount = unreviwedCount;
    }
}
