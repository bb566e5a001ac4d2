package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * The trackers tab of a patient's health data, given the patient's user id ("PATIENTUSERIDID") and
 * id ("PATIENTID"). The patient trackers part (issue 8) fills it with the patient's trackers; until
 * then the tab is empty.
 */
public class TrackersFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
