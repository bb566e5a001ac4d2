package com.privonex.health.hp.modules.consultations.monitoring.ui;

/** A monitored patient's Plan page: the details of the plan the patient is monitored under. */
public class MonitoringPlanFragment extends MonitoringPlanDetailsFragment {
}
