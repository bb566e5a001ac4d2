package com.privonex.health.hp.modules.consultations.monitoring.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.asterdmhealthcare.dreconsult.R;

/**
 * A monitored patient's Graph page. Graphs of the readings are not drawn in this version of the
 * app; the page says so, and it has no filter.
 */
public class MonitoringGraphFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vp_fragment_monitoring_graph, container, false);
    }

    public void filterTracker() {
    }
}
