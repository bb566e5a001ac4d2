package com.privonex.health.hp.modules.patient_health_data.patient_social_history.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/** One line of a social history, such as smoking and how much. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NameValuePair implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
