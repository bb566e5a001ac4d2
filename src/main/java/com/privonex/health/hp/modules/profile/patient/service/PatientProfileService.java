package com.privonex.health.hp.modules.profile.patient.service;

import base.BaseActivity;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.models.ResponseModel;

import app.config.ServerUrls;
import network.ApiRequest;
import network.ResponseError;
import session.SessionHelper;

/** Requests on a patient's profile: deleting a medical insurance entry. Process-wide singleton. */
public class PatientProfileService {
    private static PatientProfileService patientProfileService;

    private PatientProfileService() {
    }

    public static synchronized PatientProfileService getInstance() {
        if (patientProfileService == null) {
            patientProfileService = new PatientProfileService();
        }
        return patientProfileService;
    }

    /** Deletes the insurance entry by its id; the reply's ResponseModel, or a failure. */
    public void deleteInsurance(BaseActivity baseActivity, final ServiceListener serviceListener, String insuranceId) {
        new ApiRequest(ServerUrls.deleteInsuranceItemUrl, false, baseActivity.getProgressViewLayout()).submitForm(baseActivity,
                new String[]{"insuranceId", "token"}, new String[]{insuranceId, SessionHelper.getToken(baseActivity)},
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

    public interface ServiceListener<T> {
        void serviceSuccess(T object);

        void serviceFailed();
    }
}
