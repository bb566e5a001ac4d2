package com.privonex.health.hp.modules.patient_health_data.patient_allergy.allergy_service;

import base.BaseActivity;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.patient_allergy.models.PatientAllergyDetail;

import network.ApiRequest;
import network.ResponseError;

/**
 * Saves a patient's allergy (POST of the keys and values to the url the caller gives). A save the
 * backend refuses (status false, or an error answer) reaches serviceFailed with the answer's JSON,
 * which the screen reads for the fields' errors.
 */
public class PatientAllergyService {
    private static PatientAllergyService patientAllergyService;

    private PatientAllergyService() {
    }

    public static synchronized PatientAllergyService getInstance() {
        if (patientAllergyService == null) {
            patientAllergyService = new PatientAllergyService();
        }
        return patientAllergyService;
    }

    public void addPatientAllergy(BaseActivity baseActivity, String[] keys, String[] values,
                                  final ServiceListenerNew<PatientAllergyDetail> serviceListener, String url) {
        new ApiRequest(url, false, baseActivity.getProgressViewLayout()).submitForm(baseActivity, keys, values,
                new ApiRequest.FormResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        PatientAllergyDetail detail;
                        try {
                            detail = AppController.getObjectMapper().readValue(response, PatientAllergyDetail.class);
                        } catch (Exception e) {
                            serviceListener.serviceFailed(response);
                            return;
                        }
                        if (Boolean.TRUE.equals(detail.getStatus())) {
                            serviceListener.serviceSuccess(detail);
                        } else {
                            serviceListener.serviceFailed(response);
                        }
                    }

                    @Override
                    public void responseFailure(ResponseError error) {
                        serviceListener.serviceFailed(error.toString());
                    }
                });
    }

    /** serviceFailed receives the backend's answer (JSON) or the failure's text. */
    public interface ServiceListenerNew<T> {
        void serviceSuccess(T result);

        void serviceFailed(String errorResponse);
    }
}
