package com.privonex.health.hp.modules.home_fragments.patients.model.api_model;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.UserSettings;

import a9.ModelBase;

/** A patient's profile as the profile-info request returns it, with the patient user's unit settings. */
public class PatientProfileInfo extends ModelBase {
    private boolean status;
    private ProfileInfo profileInfo;
    private UserSettings userSettings;

    public boolean getStatus() {
        return status;
    }

    public ProfileInfo getProfileInfo() {
        return profileInfo;
    }

    public void setProfileInfo(ProfileInfo profileInfo) {
        this.profileInfo = profileInfo;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }
}
