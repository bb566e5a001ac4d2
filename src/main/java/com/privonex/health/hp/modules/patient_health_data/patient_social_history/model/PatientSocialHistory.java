package com.privonex.health.hp.modules.patient_health_data.patient_social_history.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/** A patient's social history, one line a habit. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatientSocialHistory {
    private List<NameValuePair> socialHistory;

    public List<NameValuePair> getSocialHistory() {
        return socialHistory;
    }
}
