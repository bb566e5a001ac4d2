package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.home.NextVersionInfoActivity;

/** The patient registration settings row of the settings menu: not in this version of the app, so its notice. */
public class PatientRegistrationSettings extends NextVersionInfoActivity {

    @Override
    public String getActivityId() {
        return "PatientRegistrationSettings";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.settings_label_patient_settings;
    }
}
