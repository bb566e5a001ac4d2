package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import app.config.ApiEndpoints;

/** validateFields sends the entry only when every check passes; isAdd selects save over update. */
public interface AddTrackerSeekBarWithSingleFieldPresenter extends ApiEndpoints {
    void validateFields(AddTrackerSeekBarWithSingleFieldDataSet dataSet, boolean isAdd);

    boolean isAPICallInProgress();
}
