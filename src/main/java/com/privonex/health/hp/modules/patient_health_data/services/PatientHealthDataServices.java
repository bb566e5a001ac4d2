package com.privonex.health.hp.modules.patient_health_data.services;

import base.BaseActivity;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.models.ResponseModel;

import app.config.ServerUrls;
import network.ApiRequest;
import network.ResponseError;
import session.SessionHelper;

/** Requests on a patient's health data and account. Process-wide singleton. */
public class PatientHealthDataServices {
    private static PatientHealthDataServices patientHealthDataServices;

    private PatientHealthDataServices() {
    }

    public static synchronized PatientHealthDataServices getInstance() {
        if (patientHealthDataServices == null) {
            patientHealthDataServices = new PatientHealthDataServices();
        }
        return patientHealthDataServices;
    }

    /**
     * POSTs the keys and values to url (the enable or the disable address) and hands on the reply's
     * ResponseModel; an error answer or an unreadable one is a failure.
     */
    public void enablePatient(BaseActivity baseActivity, String[] keys, String[] values,
                              final ServiceListener<ResponseModel> serviceListener, String url) {
        new ApiRequest(url, false, baseActivity.getProgressViewLayout()).submitForm(baseActivity, keys, values,
                new ApiRequest.FormResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        ResponseModel model;
                        try {
                            model = AppController.getObjectMapper().parse(response, ResponseModel.class);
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
                });
    }

    /**
     * Deletes a health-record item (an allergy, a contraindication, a medication ...) by its id and
     * hands on the reply's ResponseModel; an error answer, an unreadable one or status false is a
     * failure.
     */
    public void deletePHR(BaseActivity baseActivity, final ServiceListener serviceListener, String itemId) {
        new ApiRequest(ServerUrls.deletePhrItemUrl, false, baseActivity.getProgressViewLayout()).submitForm(baseActivity,
                new String[]{"itemId", "token"}, new String[]{itemId, SessionHelper.getToken(baseActivity)},
                new ApiRequest.FormResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        ResponseModel model;
                        try {
                            model = AppController.getObjectMapper().parse(response, ResponseModel.class);
                        } catch (Exception e) {
                            serviceListener.serviceFailed();
                            return;
                        }
                        if (model.getStatus()) {
                            serviceListener.serviceSuccess(model);
                        } else {
                            serviceListener.serviceFailed();
                        }
                    }

                    @Override
                    public void responseFailure(ResponseError error) {
                        serviceListener.serviceFailed();
                    }
                });
    }

    public interface ServiceListener<T> {
        void serviceSuccess(T object);

        void serviceFailed();
    }
}
