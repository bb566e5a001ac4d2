package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.unit_chnage;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.UserSettings;

/** The answer to changing a unit: whether it was saved, and the user's units now. */
public class UnitChange {
    private Boolean status;
    private UserSettings userSettings;

    public Boolean getStatus() {
        return status != null && status;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }
}
