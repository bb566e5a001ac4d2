package com.privonex.health.hp.modules.consultations.monitoring.service;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.consultations.monitoring.model.GetAllMonitoredPackagesForOrganization;
import com.privonex.health.hp.modules.consultations.monitoring.model.GetMonitoredPackageDetails;
import com.privonex.health.hp.modules.consultations.monitoring.model.GetMonitoredPackageTeam;
import com.privonex.health.hp.modules.consultations.monitoring.model.GetMonitoredPatientsForPackage;

import base.BaseActivity;
import network.ApiRequest;
import network.ResponseError;

/**
 * The monitoring plans' calls to the backend. Reads are GETs of the url the caller built (its
 * parameters included), shown with the action bar's progress when asked; saves POST the keys and
 * values as a form. A reply is handed over as its model, or as a failure with the server's message
 * (also when it does not read as the model).
 */
public class MonitoringService {
    private static MonitoringService monitoringService;

    private MonitoringService() {
    }

    public static synchronized MonitoringService getInstance() {
        if (monitoringService == null) {
            monitoringService = new MonitoringService();
        }
        return monitoringService;
    }

    public void getMonitoringPackagesForOrganisation(boolean showProgress, BaseActivity activity, ServiceListener serviceListener, String url) {
        get(showProgress, activity, GetAllMonitoredPackagesForOrganization.class, serviceListener, url);
    }

    public void getMonitoredPatientsForPackage(boolean showProgress, BaseActivity activity, ServiceListener serviceListener, String url) {
        get(showProgress, activity, GetMonitoredPatientsForPackage.class, serviceListener, url);
    }

    public void getMonitoredPackageDetails(boolean showProgress, BaseActivity activity, ServiceListener serviceListener, String url) {
        get(showProgress, activity, GetMonitoredPackageDetails.class, serviceListener, url);
    }

    public void getMonitoredPackageTeam(boolean showProgress, BaseActivity activity, ServiceListener serviceListener, String url) {
        get(showProgress, activity, GetMonitoredPackageTeam.class, serviceListener, url);
    }

    public void addDayNote(BaseActivity activity, String[] keys, String[] values, ServiceListener serviceListener, String url) {
        post(activity, keys, values, serviceListener, url);
    }

    public void addDayNoteForPatient(BaseActivity activity, String[] keys, String[] values, ServiceListener serviceListener, String url) {
        post(activity, keys, values, serviceListener, url);
    }

    public void reviewTrackerEntriesForPatient(BaseActivity activity, String[] keys, String[] values, ServiceListener serviceListener, String url) {
        post(activity, keys, values, serviceListener, url);
    }

    public void addSubscriptionForPatient(BaseActivity activity, String[] keys, String[] values, ServiceListener serviceListener, String url) {
        post(activity, keys, values, serviceListener, url);
    }

    private void get(boolean showProgress, BaseActivity activity, Class<?> type, ServiceListener serviceListener, String url) {
        new ApiRequest(url, false, showProgress ? activity.getProgressViewLayout() : null)
                .sendRequest(activity, 0, new Answer(type, serviceListener));
    }

    private void post(BaseActivity activity, String[] keys, String[] values, ServiceListener serviceListener, String url) {
        new ApiRequest(url, false, activity.getProgressViewLayout())
                .sendRequest(activity, keys, values, 1, new Answer(ResponseModel.class, serviceListener));
    }

    private static final class Answer implements ApiRequest.FormResponseListener {
        private final Class<?> type;
        private final ServiceListener serviceListener;

        Answer(Class<?> type, ServiceListener serviceListener) {
            this.type = type;
            this.serviceListener = serviceListener;
        }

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
    }

    public interface ServiceListener<T> {
        void serviceSuccess(T object);

        void serviceFailed(String message);
    }
}
