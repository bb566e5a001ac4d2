/*
 * Sends medication requests to the server and turns the JSON replies into model objects, which it
 * hands to a ServiceListener. One shared instance is created lazily and holds the Jackson mapper
 * and the latest request. getMedicationList can answer from cache or live and stores each parsed
 * list in the cache. addMedication posts key and value pairs and parses the reply as
 * PatientMedicationDetail. A reply that fails to parse goes to serviceFailed as raw text.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_medication.medication_service;

import base.BaseActivity;

import network.ApiRequest2;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.PatientMedication;
import com.privonex.health.hp.modules.patient_health_data.patient_medication.models.PatientMedicationDetail;

import com.fasterxml.jackson.databind.ObjectMapper;

public class MedicationService {

    public ObjectMapper objectMapper;
    public ApiRequest2 fetchCachedResponse;
    private static MedicationService medicationService = null;

    /**
     * Synchronized, so two threads calling at the same time cannot each create an instance.
     */
    public static synchronized MedicationService getInstance() {
        if (medicationService == null) {
            medicationService = new MedicationService();
        }
        return medicationService;
    }

    private MedicationService() {
        this.objectMapper = AppController.getJsonMapper();
    }

    public ApiRequest2 getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    public void setFetchCachedResponse(ApiRequest2 fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }

    /**
     * ids[0] is both the request target and the cache key, so an empty ids array throws before any
     * request is made. A cached reply and a live reply are parsed and reported the same way.
     */
    public void getMedicationList(boolean isCache, final BaseActivity activity, final ServiceListener serviceListener, final String... ids) {
        fetchCachedResponse = new ApiRequest2(activity, ids[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetch(isCache, 1, new ApiRequest2.ApiResponseListener() {

            @Override
            public void responseFromCache(String url) {
                parseApiResponse(url);
            }

            @Override
            public void responseFromLive(String url) {
                parseApiResponse(url);
            }

            @Override
            public void responseFromLiveError(String url) {
                serviceListener.serviceFailed(url);
            }

            private void parseApiResponse(String obj) {
                try {
                    PatientMedication patientMedications = objectMapper.readValue(obj, PatientMedication.class);
                    // The save goes through the shared field, so it uses whichever request was
                    // most recently stored by either method or by setFetchCachedResponse.
                    fetchCachedResponse.saveToCache(patientMedications, ids[0]);
                    serviceListener.serviceSuccess(patientMedications);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(obj);
                }
            }
        });
    }

    /**
     * key and values go to ApiRequest2.send as given, index by index. Unlike the list call, the
     * parsed reply is not written to the cache.
     */
    public void addMedication(final BaseActivity activity, String[] key, String[] values, final ServiceListener serviceListener, final String... ids) {
        fetchCachedResponse = new ApiRequest2(activity, ids[0], activity.getProgressViewLayout());
        fetchCachedResponse.send(key, values, 1, new ApiRequest2.ApiResponseListener() {

            @Override
            public void responseFromCache(String url) {
                parseApiResponse(url);
            }

            @Override
            public void responseFromLive(String url) {
                parseApiResponse(url);
            }

            @Override
            public void responseFromLiveError(String url) {
                serviceListener.serviceFailed(url);
            }

            private void parseApiResponse(String obj) {
                try {
                    PatientMedicationDetail medicationDetail = objectMapper.readValue(obj, PatientMedicationDetail.class);
                    serviceListener.serviceSuccess(medicationDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(obj);
                }
            }
        });
    }

    /**
     * The callers use the listener raw, so serviceSuccess receives whichever model the method
     * parsed: PatientMedication or PatientMedicationDetail.
     */
    public interface ServiceListener<T> {
        public void serviceSuccess(T responseObject);

        public void serviceFailed(String error);
    }
}
