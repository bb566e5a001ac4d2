package com.privonex.health.hp.modules.patient_health_data.patient_family_history.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * An illness in the patient's family: the family member (key), the illness (value) and whether it
 * may be changed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FamilyHistory implements Serializable {
    private String familyhistoryid;
    private String key;
    private String value;
    private boolean canDelete;

    public String getFamilyhistoryid() {
        return familyhistoryid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getCanDelete() {
        return canDelete;
    }
}
