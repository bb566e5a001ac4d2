/*
 * Contract for sending an ECG tracker entry as a new record or as an update to an existing one,
 * with the result going to a TrackerService listener.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addEcgTrackerEntry;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;

import app.config.ApiEndpoints;

public interface AddEcgTrackerInteractor extends ApiEndpoints {
    public static final String TAG = "AddEcgTracker";
    public void  saveData(AddEcgTrackerDataSet stage, TrackerService.ServiceListener listener);
    public void updateData(AddEcgTrackerDataSet stage, TrackerService.ServiceListener listener);
}
