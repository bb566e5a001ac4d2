package com.privonex.health.hp.modules.patient_health_data.patient_social_history.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/** The answer to a social-history save: the social history as saved. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatientSocialHistoryDetail {
    private Boolean status;
    private List<NameValuePair> socialHistory;

    public Boolean getStatus() {
        return status;
    }

    public List<NameValuePair> getSocialHistory() {
        return socialHistory;
    }
}
