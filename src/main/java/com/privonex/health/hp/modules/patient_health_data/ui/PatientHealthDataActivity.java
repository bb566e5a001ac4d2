package com.privonex.health.hp.modules.patient_health_data.ui;

import android.os.Bundle;
import android.view.View;

import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.patient_health_data.fragments.HealthDataFragment;

import java.io.Serializable;

import base.BaseActivity;

/**
 * A screen that shows a patient's health data (HealthDataFragment: profile, trackers, reports and
 * journal tabs) under the patient's header. Its tabs reach it for the fragment, the patient and
 * their scrolling: the header gives way while a list scrolls down and comes back when it scrolls up.
 */
public abstract class PatientHealthDataActivity extends BaseActivity {

    private HealthDataFragment healthDataFragment;
    private PatientProfileInfo patientDetails;
    private View header;

    /**
     * Shows the patient's health data in the container, once, on the profile tab. The header is the
     * view that gives way while a tab's list scrolls down.
     */
    public void showHealthData(PatientProfileInfo patient, int containerId, View header) {
        patientDetails = patient;
        this.header = header;
        if (healthDataFragment != null || isFinishing()) return;
        Bundle arguments = new Bundle();
        arguments.putSerializable("PATIENT", patient);
        arguments.putInt("SELECTEDFRAGMENT", HealthDataFragment.PROFILE_FRAGMENT);
        healthDataFragment = new HealthDataFragment();
        healthDataFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(containerId, healthDataFragment).commitAllowingStateLoss();
    }

    public HealthDataFragment getFragment() {
        return healthDataFragment;
    }

    /** The patient whose health data is shown (a PatientProfileInfo). */
    public Serializable getPatientDetails() {
        return patientDetails;
    }

    /** A tab's list scrolled: down hides the header, up shows it. */
    public void onScrolled(boolean scrollingDown) {
        if (header != null) header.setVisibility(scrollingDown ? View.GONE : View.VISIBLE);
    }
}
