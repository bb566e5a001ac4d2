package com.privonex.health.hp.modules.patient_health_data.patient_contraindication.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * A contraindication of a patient: its text, the day it was noted ("dd/MM/yyyy") and whether it
 * may be changed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Contraindication implements Serializable {
    private String id;
    private String value;
    private String dateCreated;
    private boolean canDelete;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public boolean getCanDelete() {
        return canDelete;
    }
}
