package com.privonex.health.hp.modules.consultations.monitoring.adapter;

import android.content.Context;
import android.util.AttributeSet;

/** The tab strip over a monitored patient's pages (log, graph, plan); it works as the plan's does. */
public class MonitoringPatientSlidingTab extends MonitoringSlidingTab {

    public MonitoringPatientSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
