package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerChoiceWithSingleField;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.virtual_practice_settings.model.UserUnitSettingsModel;

import app.config.ApiEndpoints;

/**
 * Contract for sending one choice-with-single-field tracker entry or a unit change. No call
 * returns a result. Each call reports success or failure through the listener it is given.
 */
public interface AddTrackerChoiceWithSingleFieldInteractor extends ApiEndpoints {
    String TAG = "AddTrackerChoiceWithSingleField";

    /**
     * Save Data to the server
     *
     * @param dataSet
     * @param response
     */
    void saveData(AddTrackerChoiceWithSingleFieldDataSet dataSet, TrackerService.ServiceListener response);

    /**
     * Update the data to the server
     *
     * @param dataSet
     * @param response
     */
    void updateData(AddTrackerChoiceWithSingleFieldDataSet dataSet, TrackerService.ServiceListener response);

    /**
     * Update Unit Settings
     *
     * @param unitSettings
     * @param response
     */
    void updateUnitSettings(UserUnitSettingsModel unitSettings, TrackerService.ServiceListener response);


}
