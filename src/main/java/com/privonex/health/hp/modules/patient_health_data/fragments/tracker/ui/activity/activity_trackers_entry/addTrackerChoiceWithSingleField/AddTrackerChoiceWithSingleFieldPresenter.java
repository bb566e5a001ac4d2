package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerChoiceWithSingleField;

import app.config.ApiEndpoints;

/**
 * Contract the view drives. validateFields either shows exactly one error or sends the entry. The
 * two unit getters let the view compare the unit at load with the one now in use.
 */
public interface AddTrackerChoiceWithSingleFieldPresenter extends ApiEndpoints {
    String TAG = "AddTrackerChoiceWithSingleField";


    /**
     * To validate the fields and display the proper errors
     *
     * @param dataSet
     * @param isAdd   -- to determine save or update call
     */
    void validateFields(AddTrackerChoiceWithSingleFieldDataSet dataSet, boolean isAdd);

    /**
     * To get the Original unit when the activity load
     *
     * @return originalUnit
     */
    int getOriginalUnit();

    /**
     * To get the new unit which is update by user using drop down menu
     *
     * @return currentUnit
     */
    int getCurrentUnit();

    /**
     * Update Unit Settings
     *
     * @param unitSelected to update
     */
    void updateUnitSettings(int unitSelected);

    /**
     * Check Whether the API call is in progress or not.
     *
     * @return apiCallInProgress
     */
    boolean isAPICallInProgress();

}
