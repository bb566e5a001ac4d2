/*
 * Checks the data set in a fixed order, reports only the first failure to the view, and otherwise
 * starts the save or update through the interactor. A single listener created at construction
 * handles both outcomes: it clears apiCallInProgress, notifies the view and records an analytics
 * event. That flag is what the activity checks to block a repeat save.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.activity_trackers_entry.addEcgTrackerEntry;

import base.BaseActivity;

import app.util.AppUtils;

import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;

import analytics.AnalyticsEvents;
import analytics.AnalyticsTracker;

public class AddEcgTrackerPresenterImpl extends AddEcgTrackerActivity implements  AddEcgTrackerPresenter {
    private BaseActivity activity;
    private AddEcgTrackerView view;
    private AddEcgTrackerInteractor interactor;
    private boolean apiCallInProgress;
    private TrackerService.ServiceListener response;
    private String trackableId;
    private boolean hasAttachment;

    /**
     * The activity must implement AddEcgTrackerView, because it is cast to one. The hasAttachment
     * and trackableId values are fixed when the presenter is built.
     */
    public AddEcgTrackerPresenterImpl(BaseActivity activity, boolean hasAttachment, String trackableId) {
        this.activity = activity;
        this.hasAttachment = hasAttachment;
        view=(AddEcgTrackerView)activity;
        interactor=new AddEcgTrackerInteractorImpl(activity);
        this.trackableId = trackableId;
        init();
    }

    private void init() {
        // Both paths clear the in-progress flag before the view is told, so the user can save
        // again after a failure.
        response = new TrackerService.ServiceListener<AddTrackerEntry>() {
            @Override
            public void serviceFailed(String reason) {
                AnalyticsTracker.AnalyticsEvent ev = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_FAILED);
                ev.properties.put("from", "Patient Detials");
                ev.properties.put("trackableId", trackableId);
                ev.properties.put("reason",reason);
                int trackingState = AnalyticsTracker.trackingState;
                apiCallInProgress = false;
                view.onAPIFailure();
            }


            @Override
            public void serviceSuccess(AddTrackerEntry model) {
                apiCallInProgress = false;
                view.onAPISuccess(model);
                AnalyticsTracker.AnalyticsEvent ev = trackWithProperties(AnalyticsEvents.EVENT_TRACKER_ADDED_SUCCESSFULLY);
                ev.properties.put("from", "Patient Detials");
                ev.properties.put("trackableId", trackableId);
                int trackingState = AnalyticsTracker.trackingState;
            }
        };
    }


    @Override
    public boolean isAPICallInProgress() {
        return apiCallInProgress;
    }

    @Override
    public void validateFields(AddEcgTrackerDataSet stage, boolean isAddNew) {
        AppUtils.hideKeyboard(activity);
        if (stage.getTakenOn().trim().isEmpty()) {
            view.showEmptyValidationErrorForReadingTaken();
            return;
        }
        if (AppUtils.isFutureDate(stage.getTakenOn(), "dd/MMM/yyyy hh:mm a")) {
            view.showValidationErrorForReadingTaken();
            return;
        }
        if(hasAttachment && stage.getAttachmentIds().isEmpty()){
            view.showEmptyValidationErrorForAttachments();
            return;
        }
        if(view.isAttachmentComplete()) {
            // Set before the request starts, so a tap during the call is refused by the activity.
            apiCallInProgress = true;
            if(isAddNew){
                interactor.saveData(stage, response);

            }else{
                interactor.updateData(stage, response);
            }

        }else{
            view.showAttachmentNotCompleteError();
        }

    }
}
