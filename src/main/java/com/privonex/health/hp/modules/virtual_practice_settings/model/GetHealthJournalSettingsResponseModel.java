package com.privonex.health.hp.modules.virtual_practice_settings.model;

/** The health-journal setting: whether the doctor sees the patients' daily logs. */
public class GetHealthJournalSettingsResponseModel {
    private boolean status;
    private Boolean viewDailyLogFromPatient;

    public boolean getStatus() {
        return status;
    }

    public Boolean getViewDailyLogFromPatient() {
        return viewDailyLogFromPatient;
    }
}
