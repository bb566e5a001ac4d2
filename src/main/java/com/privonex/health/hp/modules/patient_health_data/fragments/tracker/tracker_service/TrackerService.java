package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.PatientTrackers;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_add.AddTrackerEntry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.EntryDetails;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.TrackerEntries;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.unit_chnage.UnitChange;

import app.config.ServerUrls;
import base.BaseActivity;
import network.ApiRequest;
import network.ResponseError;
import session.SessionHelper;

/**
 * The tracker calls to the backend, each to the url the caller built with its parameters: a
 * patient's trackers and log, an entry and the user's units (GET), the review of entries and the delete of one (POST);
 * and, with their keys and values as a form (POST): adding or updating an entry, and the user's
 * units. A reply is handed over as its model, or as a failure with the server's message.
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

    public void getTrackerLogList(boolean showProgress, BaseActivity activity, ServiceListener serviceListener, String url) {
        call(0, showProgress, activity, TrackerEntries.class, serviceListener, url);
    }

    public void reviewTrackerEntriesForPatient(boolean showProgress, BaseActivity activity, ServiceListener serviceListener, String url) {
        call(1, showProgress, activity, ResponseModel.class, serviceListener, url);
    }

    public void getPatientTrackers(boolean showProgress, BaseActivity activity, ServiceListener serviceListener, String url) {
        call(0, showProgress, activity, PatientTrackers.class, serviceListener, url);
    }

    public void getTrackerEntry(boolean showProgress, BaseActivity activity, ServiceListener serviceListener, String url) {
        call(0, showProgress, activity, EntryDetails.class, serviceListener, url);
    }

    /** Adds an entry (url addTrackerEntryUrl) or updates one (updateTrackerEntryUrl). */
    public void addTrackerEntry(BaseActivity activity, String[] keys, String[] values, ServiceListener serviceListener, String url) {
        submit(activity, keys, values, AddTrackerEntry.class, serviceListener, url);
    }

    public void getUnitSettingsUsingToken(BaseActivity activity, ServiceListener serviceListener, String url) {
        call(0, true, activity, UnitChange.class, serviceListener, url);
    }

    public void setUnitSettingsUsingToken(BaseActivity activity, String[] keys, String[] values, ServiceListener serviceListener, String url) {
        submit(activity, keys, values, UnitChange.class, serviceListener, url);
    }

    private void submit(BaseActivity activity, String[] keys, String[] values, Class<?> type, ServiceListener serviceListener, String url) {
        new ApiRequest(url, false, activity.getProgressViewLayout())
                .sendRequest(activity, keys, values, 1, listenerFor(type, serviceListener));
    }

    public void deleteTrackerEntry(BaseActivity activity, ServiceListener serviceListener, String entryId, String patientUserId) {
        call(1, true, activity, ResponseModel.class, serviceListener, ServerUrls.deleteTrackerEntryUrl + "entryId=" + entryId
                + "&patientUserId=" + patientUserId + "&token=" + SessionHelper.getToken(activity));
    }

    private void call(int method, boolean showProgress, BaseActivity activity, Class<?> type, ServiceListener serviceListener, String url) {
        new ApiRequest(url, false, showProgress ? activity.getProgressViewLayout() : null)
                .sendRequest(activity, method, new ApiRequest.FormResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        Object model;
                        try {
                            model = AppController.getObjectMapper().readValue(response, type);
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

    private static ApiRequest.FormResponseListener listenerFor(Class<?> type, ServiceListener serviceListener) {
        return new ApiRequest.FormResponseListener() {
            @Override
            public void responseSuccess(String response) {
                Object model;
                try {
                    model = AppController.getObjectMapper().readValue(response, type);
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
        };
    }

    public interface ServiceListener<T> {
        void serviceSuccess(T object);

        void serviceFailed(String message);
    }
}
