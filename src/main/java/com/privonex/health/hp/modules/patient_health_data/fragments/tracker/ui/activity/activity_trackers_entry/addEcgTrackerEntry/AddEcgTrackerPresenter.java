/*
 * Contract for checking an entry before it is sent, and for telling whether a request is still
 * pending.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addEcgTrackerEntry;

import app.config.ApiEndpoints;

public interface AddEcgTrackerPresenter extends ApiEndpoints {
    public static final String TAG = "AddEcgTracker";

    public void validateFields(AddEcgTrackerDataSet stage, boolean isAddNew);

    public boolean isAPICallInProgress();
}
