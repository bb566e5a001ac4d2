package com.privonex.health.hp.modules.patient_health_data.model.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/** One note kept on a record: when it was written ("MMM dd yyyy HH:mm a") and its text. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Notes implements Serializable {
    private String dateCreated;
    private String note;

    public String getDateCreated() {
        return dateCreated;
    }

    public String getNote() {
        return note;
    }
}
