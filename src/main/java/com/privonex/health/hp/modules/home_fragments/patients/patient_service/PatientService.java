package com.privonex.health.hp.modules.home_fragments.patients.patient_service;

import base.BaseActivity;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.AllPatients;
import com.privonex.health.hp.modules.home_fragments.patients.model.patient_category.PatientCategoryList;

import network.ApiRequest;
import network.ResponseError;

/**
 * The patient list's requests: one page of the patient search, and the practice's patient
 * categories. Process-wide singleton.
 */
public class PatientService {
    private static PatientService patientService;

    private PatientService() {
    }

    public static synchronized PatientService getInstance() {
        if (patientService == null) {
            patientService = new PatientService();
        }
        return patientService;
    }

    /** GET url with the keys and values in the query; showProgress shows the screen's progress view. */
    public void getAllPatientsUpdated(BaseActivity baseActivity, boolean showProgress, String[] keys, String[] values,
                                      final ServiceListener<AllPatients> serviceListener, String url) {
        new ApiRequest(url, false, showProgress ? baseActivity.getProgressViewLayout() : null)
                .sendRequest(baseActivity, keys, values, 0, new Listener<>(AllPatients.class, serviceListener));
    }

    /** GET url, which carries the organization and token in its query. */
    public void getPatientCategoryList(boolean showProgress, BaseActivity baseActivity,
                                       final ServiceListener<PatientCategoryList> serviceListener, String url) {
        new ApiRequest(url, false, showProgress ? baseActivity.getProgressViewLayout() : null)
                .sendRequest(baseActivity, 0, new Listener<>(PatientCategoryList.class, serviceListener));
    }

    /** Parses the answer into type; an error answer or an unreadable one is a failure. */
    private static class Listener<T> implements ApiRequest.FormResponseListener {
        private final Class<T> type;
        private final ServiceListener<T> serviceListener;

        Listener(Class<T> type, ServiceListener<T> serviceListener) {
            this.type = type;
            this.serviceListener = serviceListener;
        }

        @Override
        public void responseSuccess(String response) {
            T model;
            try {
                model = AppController.getObjectMapper().parse(response, type);
            } catch (Exception e) {
                serviceListener.serviceFailed();
                return;
            }
            serviceListener.serviceSuccess(model);
        }

        @Override
        public void responseFailure(ResponseError error) {
            serviceListener.serviceFailed();
        }
    }

    public interface ServiceListener<T> {
        void serviceSuccess(T object);

        void serviceFailed();
    }
}
