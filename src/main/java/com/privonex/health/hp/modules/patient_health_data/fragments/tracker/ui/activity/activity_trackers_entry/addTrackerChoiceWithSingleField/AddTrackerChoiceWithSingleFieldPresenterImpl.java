package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addTrackerChoiceWithSingleField;

import base.BaseActivity;

import analytics.AnalyticsEvents;
import analytics.AnalyticsTracker;

import app.util.AppUtils;
import session.SessionHelper;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.TrackerUtils;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableFieldModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackableModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.unit_chnage.UnitChange;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.virtual_practice_settings.model.UserUnitSettingsModel;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTrackerChoiceWithSingleFieldPresenterImpl extends AddTrackerChoiceWithSingleFieldActivity
        implements AddTrackerChoiceWithSingleFieldPresenter {

    private BaseActivity activity;
    private AddTrackerChoiceWithSingleFieldView view;
    private AddTrackerChoiceWithSingleFieldInteractor interactor;
    /**
     * To hold tracker type {choice / (choice and text) }
     */
    private String type;

    /**
     * To determine which tracker should be loaded
     */
    private String trackableId;

    /**
     * The Trackable model which holds the fields of the tracker
     */
    private TrackableModel tracker;


    /**
     * TO Hold text field which is validated.
     */
    private TrackableFieldModel validationField;


    //validation fields for unit selection and reference range
    private int originalUnit;
    private int currentUnit;
    private Double absMax;
    private Double absMin;
    private boolean apiCallInProgress;

    /**
     * TO hold unit settings data for user setting
     * the new unit and sync it back to server
     */
    private UserUnitSettingsModel unitSettings;

    private TrackerService.ServiceListener response;

    /**
     * activity must implement AddTrackerChoiceWithSingleFieldView, or the cast throws
     * ClassCastException. type and trackableId are trimmed, and null or blank values are rejected
     * before init() runs.
     */
    public AddTrackerChoiceWithSingleFieldPresenterImpl(BaseActivity activity, String type, String trackableId) {

        this.activity = activity;

        //set the view type(without knowing this tracker is (choice) or (choice and text) )
        this.view = (AddTrackerChoiceWithSingleFieldView) activity;

        if (type == null || type.trim().isEmpty())
            throw new IllegalArgumentException("Tracker type must be set");
        this.type = type.trim();

        if (trackableId == null || trackableId.trim().isEmpty())
            throw new IllegalArgumentException("Trackable id must be set");
        this.trackableId = trackableId.trim();

        this.interactor = new AddTrackerChoiceWithSingleFieldInteractorImpl(activity);

        //Method Responsible to init choice views, unit settings and trackable
        init();
    }

    private boolean isEmptyFieldsValidation(AddTrackerChoiceWithSingleFieldDataSet dataSet) {

        /*
         * Validation conditions for Save
         * if Primary tracker(Q)(choice) is mandatory and not filled than throw error by return true
         * if the selected choice shows the Secondary tracker(F)(Text) and it is not filled than throw error by return true
         * unsupported trackers return true
         */

        switch (dataSet.getTrackableId()) {
            case "51":
            case "53":
                return emptyFieldsValidationsForTypeOne(dataSet);
            case "54":
            case "55":
                return emptyFieldsValidationsForTypeTwo(dataSet);
        }
        // Any trackableId other than 51, 53, 54 or 55 counts as failing validation, so nothing is
        // sent for it.
        return true;
    }

    private boolean emptyFieldsValidationsForTypeOne(AddTrackerChoiceWithSingleFieldDataSet dataSet) {
        for (TrackableFieldModel field : tracker.getFields()) {
            if ("radio".equalsIgnoreCase(field.getType())) {
                if (field.getMandatory() && dataSet.getTestResult() == null) {
                    view.showEmptyValidationErrorForRadioButtons();
                    return true;
                }
            } else {
                // Text is required only when the chosen result asks for the secondary field.
                // Otherwise a blank value passes.
                if (dataSet.getTestResult().getShowSecondary() && (dataSet.getValue() == null || dataSet.getValue().trim().isEmpty())) {
                    view.showEmptyValidationErrorForValue();
                    return true;
                }
            }
        }
        return false;
    }

    private boolean emptyFieldsValidationsForTypeTwo(AddTrackerChoiceWithSingleFieldDataSet dataSet) {
        // Trackables 54 and 55 have no mandatory-field rules here. The range check in
        // validateFields still applies to them.
        return false;
    }

    private void init() {
        try {
            //get Trackable model based on tracker Type Id i.e (53,51)
            tracker = TrackerUtils.getTrackableModel(trackableId);

            //load hint text to edit text
            //load radio button values to view
            String radioFieldName = TrackerUtils.getFieldForRadioButton(trackableId);
            String textFieldName = TrackerUtils.getFieldForTextField(trackableId);
            for (TrackableFieldModel field : tracker.getFields()) {
                if (radioFieldName.equalsIgnoreCase(field.getName())) {
                    view.setUpRadioButtons(field);
                } else if (textFieldName.equalsIgnoreCase(field.getName())) {
                    validationField = field;
                    view.setUpTextField(field);
                }
            }

            //initialize the unit range based on userSettings
            JSONObject userLoggedObject = new JSONObject(SessionHelper.getUserSettings(activity));
            unitSettings = AppController.getInstance().fromJson(userLoggedObject.toString(), UserUnitSettingsModel.class);

            //set the unit field based on user settings and trackable type
            int arrayId = 0;
            if ("53".equalsIgnoreCase(trackableId)) {
                originalUnit = unitSettings.getUrineGlucose();
                arrayId = R.array.dropDownUrineGlucoseUnit;
            } else if ("51".equalsIgnoreCase(trackableId)) {
                originalUnit = unitSettings.getBloodKetone();
                arrayId = R.array.dropDownKetoneUnit;
            }
            view.setUpUnitField(originalUnit, arrayId);

            //Load the reference range for initial unit
            updateValidationRange(originalUnit);

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        // One listener serves both save and update. Both outcomes clear apiCallInProgress so the
        // form can be submitted again.
        response = new TrackerService.ServiceListener<AddTrackerEntry>() {
            @Override
            public void serviceFailed(String s) {
                AnalyticsTracker.Event event = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                event.properties.put("from", "Patient Detials");
                event.properties.put("trackableId", trackableId);
                apiCallInProgress = false;
                view.onAPIFailure();
            }

            @Override
            public void serviceSuccess(AddTrackerEntry addTrackerEntry) {
                AnalyticsTracker.Event event = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                event.properties.put("from", "Patient Detials");
                event.properties.put("trackableId", trackableId);
                apiCallInProgress = false;
                view.onAPISuccess(addTrackerEntry);
            }
        };
    }


    /**
     * Validate all the fields in All the cases
     * 1. Taken on field valid date
     * 2. Empty form
     * 3. Test Type One
     * ----- Empty CONDITIONS
     * ----- Reference range valid or not
     * 4. Test Type Two
     * ----- Reference range valid or not
     *
     * @param dataSet
     * @param isAdd
     */
    @Override
    public void validateFields(AddTrackerChoiceWithSingleFieldDataSet dataSet, boolean isAdd) {

        // hide the keyboard in any case
        AppUtils.hideKeyboard(activity);

        // Checks run in order: date present, date not in future, form not empty, mandatory fields,
        // range, attachments. The first failure shows its own error and stops.
        if (dataSet.getTakenOn().trim().isEmpty()) {
            view.showEmptyValidationErrorForReadingTaken();
            return;
        }

        if (AppUtils.isFutureDate(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a")) {
            view.showValidationErrorForReadingTaken();
            return;
        }

        //check if this is empty form
        if (dataSet.getTestResult() == null && (dataSet.getValue() == null || dataSet.getValue().trim().isEmpty())) {
            view.showEmptyValidationErrorForForm();
            return;
        }

        //mandatory field checks per tracker
        if (isEmptyFieldsValidation(dataSet))
            return;

        //validate reference range for each field if any values added
        if (dataSet.getTestResult() != null && dataSet.getTestResult().getShowSecondary()
                && dataSet.getValue() != null && !dataSet.getValue().trim().isEmpty()) {
            try {
                // Applies only when the secondary text is shown and filled. A bound that is null
                // because the unit has no reference range is skipped. Text such as "1,5" fails
                // parsing and shows the invalid-reading error.
                double reading = Double.parseDouble(dataSet.getValue());
                if (absMin != null && reading < absMin) {
                    view.showMinRangeValidationErrorForValue();
                    return;
                }

                if (absMax != null && reading > absMax) {
                    view.showMaxRangeValidationErrorForValue();
                    return;
                }
            } catch (NumberFormatException ne) {
                view.showInvalidReadingErrorForValue();
                return;
            }
        }

        if (view.isAttachmentComplete()) {

            //disable until api call complete
            apiCallInProgress = true;

            if (isAdd) {
                //Save
                interactor.saveData(dataSet, response);
            } else {
                //Update
                interactor.updateData(dataSet, response);
            }

        } else {
            view.showAttachmentNotCompleteError();
        }

    }


    @Override
    public int getCurrentUnit() {
        return currentUnit;
    }

    @Override
    public int getOriginalUnit() {
        return originalUnit;
    }

    @Override
    public boolean isAPICallInProgress() {
        return apiCallInProgress;
    }

    private void updateUnitSettingsModel(int newUnit) {
        // Only 53 and 51 carry a unit setting. Any other trackable throws, so unit changes must
        // not be offered for them.
        if ("53".equalsIgnoreCase(trackableId.trim()))
            unitSettings.setUrineGlucose(newUnit);
        else if ("51".equalsIgnoreCase(trackableId.trim()))
            unitSettings.setBloodKetone(newUnit);
        else
            throw new IllegalArgumentException("Tracker not supported");
    }


    /**
     * This function only works for Ketone and urine glucose.
     * Update the user unit settings by calling setUnitSetting service with
     * all configuration setting of previous once
     * and updated the parameter which is specific to it.
     *
     * @param newUnit
     */
    @Override
    public void updateUnitSettings(int newUnit) {
        //Update the unit settings based on trackableId
        updateUnitSettingsModel(newUnit);
        interactor.updateUnitSettings(unitSettings, new TrackerService.ServiceListener<UnitChange>() {
            @Override
            public void serviceFailed(String s) {
                // currentUnit still holds the unit in use before this change, because it moves
                // only on success. The model is restored to it.
                updateUnitSettingsModel(currentUnit);
                view.onUpdatingUnitFailure(currentUnit);
            }

            @Override
            public void serviceSuccess(UnitChange unitChange) {
                // When status is false, currentUnit and the reference range keep the old unit and
                // the view gets no callback.
                if (unitChange.getStatus()) {
                    //update the user logged in details
                    SessionHelper.saveUserSettings(unitChange.getUserSettings().toString(), activity);
                    //update the validation rage to new unit
                    updateValidationRange(newUnit);
                    view.onUpdatingUnitSuccess(newUnit);
                }
            }
        });

    }

    /**
     * Sets the current unit and loads its reference range
     *
     * @param newUnit
     */
    private void updateValidationRange(int newUnit) {
        // Example: switching from unit 1 to 2 loads refVal[2]'s absMin and absMax.
        currentUnit = newUnit;
        // If the new unit has no reference entry, absMin and absMax are cleared to null.
        if (validationField != null && validationField.getRefVal() != null && validationField.getRefVal().containsKey(newUnit)) {
            absMax = validationField.getRefVal().get(newUnit).getAbsMax();
            absMin = validationField.getRefVal().get(newUnit).getAbsMin();
        } else {
            absMax = null;
            absMin = null;
        }
    }
}
