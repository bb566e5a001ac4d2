package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.models.ResponseModel;

import app.config.ServerUrls;
import base.BaseActivity;
import network.ApiRequest;
import network.ResponseError;
import session.SessionHelper;

/**
 * The tracker log's calls to the backend: deleting an entry of a patient's tracker. A reply is
 * handed over as its model, or as a failure with the server's message.
 */
public class TrackerService {
    private static TrackerService trackerService;

    private TrackerService() {
    }

    public static synchronized TrackerService getInstance() {
        if (trackerService == null) {
            trackerService = new TrackerService();
        }
        return trackerService;
    }

    public void deleteTrackerEntry(BaseActivity activity, final ServiceListener serviceListener, String entryId, String patientUserId) {
        new ApiRequest(ServerUrls.deleteTrackerEntryUrl, false, activity.getProgressViewLayout()).submitForm(activity,
                new String[]{"entryId", "patientUserId", "token"}, new String[]{entryId, patientUserId, SessionHelper.getToken(activity)},
                new ApiRequest.FormResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        ResponseModel model;
                        try {
                            model = AppController.getObjectMapper().readValue(response, ResponseModel.class);
                        } catch (Exception e) {
                            serviceListener.serviceFailed(String.valueOf(e.getMessage()));
                            return;
                        }
                        serviceListener.serviceSuccess(model);
                    }

                    @Override
                    public void responseFailure(ResponseError error) {
                        serviceListener.serviceFailed(error.getMessage());
                    }
                });
    }

    public interface ServiceListener<T> {
        void serviceSuccess(T object);

        void serviceFailed(String message);
    }
}
