package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.IndividualTrackerLogAdapter;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.PatientTrackers;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.Tracker;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.TrackerLogActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import session.SessionHelper;

/**
 * The Trackers tab of a patient's health data (arguments PATIENTUSERIDID and PATIENTID): one card a
 * tracker of the patient, with its latest reading. A card opens the tracker's log. Loading the list
 * also keeps the trackers' definitions and the user's units in the session, where the entry
 * screens read them.
 */
public class TrackersFragment extends Fragment {
    private static final int REQUEST_TRACKER_LOG = 2101;
    private final List<TrackerBase> trackers = new ArrayList<>();
    private VerticalRecyclerView lstTrackers;
    private String patientUserId = "";
    private String patientId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vp_fragment_patient_trackers, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            patientUserId = getArguments().getString("PATIENTUSERIDID", "");
            patientId = getArguments().getString("PATIENTID", "");
        }
        lstTrackers = view.findViewById(R.id.lstTrackers);
        lstTrackers.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getActivity()));
        lstTrackers.setEmptyCaseImage(R.drawable.vp_monitoring_patient_tracker_empty_case_image);
        lstTrackers.setInfoText(R.string.tracker_list_loading, 0, 0);
        lstTrackers.hideActionButton();
        lstTrackers.setAdapter(new IndividualTrackerLogAdapter((BaseActivity) getActivity(), this, trackers));
        getPatientTrackers();
    }

    /** The patient's trackers, each as a card (view type 0). */
    public void getPatientTrackers() {
        String url = ServerUrls.getAllTrackersForPatientUrl + "patientUserId=" + patientUserId + "&patientId=" + patientId
                + "&timezoneOffset=" + AppUtils.getUtcOffsetLabel() + "&token=" + SessionHelper.getToken(getActivity());
        TrackerService.getInstance().getPatientTrackers(true, (BaseActivity) getActivity(), new TrackerService.ServiceListener<PatientTrackers>() {
            @Override
            public void serviceSuccess(PatientTrackers patientTrackers) {
                if (getActivity() == null) return;
                if (patientTrackers.getTrackerConfig() != null) {
                    SessionHelper.saveTrackerConfig(new JSONObject(patientTrackers.getTrackerConfig()).toString(), getActivity());
                }
                if (patientTrackers.getUserSettings() != null) {
                    SessionHelper.saveUserSettings(patientTrackers.getUserSettings().toString(), getActivity());
                }
                trackers.clear();
                if (patientTrackers.getTrackers() != null) {
                    for (Tracker tracker : patientTrackers.getTrackers()) {
                        TrackerBase row = new TrackerBase();
                        row.setViewType(0);
                        tracker.setGraphDashboard(true);
                        row.setTracker(tracker);
                        trackers.add(row);
                    }
                }
                lstTrackers.setInfoText(R.string.tracker_list_empty, 0, 0);
                lstTrackers.refresh();
            }

            @Override
            public void serviceFailed(String message) {
                if (getActivity() == null) return;
                lstTrackers.setInfoText(R.string.tracker_list_failed, 0, 0);
                lstTrackers.refresh();
            }
        }, url);
    }

    /** Opens the log of the tracker of the card at position. */
    public void goToDetail(int position) {
        Tracker tracker = trackers.get(position).getTracker();
        Intent intent = new Intent(getActivity(), TrackerLogActivity.class);
        intent.putExtra("TRACKER", tracker);
        intent.putExtra("PATIENTUSER_ID", patientUserId);
        intent.putExtra("patientId", patientId);
        startActivityForResult(intent, REQUEST_TRACKER_LOG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TRACKER_LOG && resultCode == Activity.RESULT_OK) {
            getPatientTrackers();
        }
    }
}
