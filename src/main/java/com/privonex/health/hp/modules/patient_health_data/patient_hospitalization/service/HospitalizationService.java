package com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.service;

import base.BaseActivity;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.model.PatientHospitalizationDetail;

import app.util.AppUtils;
import network.ApiRequest;
import network.ResponseError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves a patient's hospitalisation (POST of the keys and values to the url the caller gives). A
 * save the backend refuses (status false, or an error answer) is shown as its message and reaches
 * serviceFailed.
 */
public class HospitalizationService {
    private static HospitalizationService hospitalizationService;

    private HospitalizationService() {
    }

    public static synchronized HospitalizationService getInstance() {
        if (hospitalizationService == null) {
            hospitalizationService = new HospitalizationService();
        }
        return hospitalizationService;
    }

    public void addHospital(final BaseActivity baseActivity, String[] keys, String[] values,
                            final ServiceListener<PatientHospitalizationDetail> serviceListener, String url) {
        new ApiRequest(url, false, baseActivity.getProgressViewLayout()).submitForm(baseActivity, keys, values,
                new ApiRequest.FormResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        PatientHospitalizationDetail detail;
                        try {
                            detail = AppController.getObjectMapper().readValue(response, PatientHospitalizationDetail.class);
                        } catch (Exception e) {
                            serviceListener.serviceFailed();
                            return;
                        }
                        if (Boolean.TRUE.equals(detail.getStatus())) {
                            serviceListener.serviceSuccess(detail);
                        } else {
                            try {
                                AppUtils.showServerErrors(new JSONObject(response), baseActivity);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            serviceListener.serviceFailed();
                        }
                    }

                    @Override
                    public void responseFailure(ResponseError error) {
                        AppUtils.getErrorMessageFromResponse(error, baseActivity);
                        serviceListener.serviceFailed();
                    }
                });
    }

    public interface ServiceListener<T> {
        void serviceSuccess(T result);

        void serviceFailed();
    }
}
