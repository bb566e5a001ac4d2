/*
 * A single shared instance sends family-history requests through ApiRequest2 and turns the JSON
 * replies into model objects. Each call puts a new request in the shared fetchCachedResponse
 * field, using params[0] as the endpoint. Cached and live replies are parsed in the same way,
 * stored in the cache under that same key, and passed to the ServiceListener.
 * addFamilyMedicalHistory sends key/value arrays and returns a PatientFamilyHistoryDetail.
 * getFamilyHistory runs a fetch and returns a PatientFamilyHistory. A parse error and a live error
 * both end in serviceFailed.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_family_history.service;

import base.BaseActivity;

import network.ApiRequest2;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.model.PatientFamilyHistory;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.model.PatientFamilyHistoryDetail;

import mapper.ResponseMapper;

public class FamilyHistoryService {
    /**
     * Got once per instance from the app controller; both parse paths use it.
     */
    public ResponseMapper objectMapper = AppController.getObjectMapper();
    private static FamilyHistoryService familyHistoryService;
    /**
     * Overwritten by each request; the callbacks read it when a reply arrives, so they work with
     * whichever request was set last.
     */
    public ApiRequest2 fetchCachedResponse;


    private FamilyHistoryService() {

    }

    /**
     * Synchronized so that two threads making the first call at once still create only one
     * instance.
     */
    public static synchronized FamilyHistoryService getInstance() {
        if (familyHistoryService == null) {
            familyHistoryService = new FamilyHistoryService();
        }
        return familyHistoryService;
    }

    public void addFamilyMedicalHistory(final BaseActivity baseActivity, final String[] keys, final String[] values, final ServiceListener serviceListener, final String... params) {
        // params must hold at least one value; params[0] is both the request target and the cache
        // key used after parsing.
        fetchCachedResponse = new ApiRequest2(baseActivity, params[0], baseActivity.getProgressViewLayout());
        // keys and values are sent as the request parameters, matched by index.
        fetchCachedResponse.sendParams(keys, values, 1, new ApiRequest2.ApiResponseListener() {

            // Cache and live replies go through this one path, so a cached reply is parsed, cached
            // again and reported just like a fresh one.
            private void parseApiResponse(java.lang.String response) {
                try {
                    PatientFamilyHistoryDetail patientFamilyHistoryGeneralAdvice = objectMapper.parse(response, PatientFamilyHistoryDetail.class);
                    fetchCachedResponse.cacheResponse((patientFamilyHistoryGeneralAdvice), params[0]);
                    serviceListener.serviceSuccess(patientFamilyHistoryGeneralAdvice);

                } catch (Exception e) {
                    // Any parse or cache error is printed and turned into serviceFailed, so the
                    // caller always gets exactly one callback per reply.
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromCache(java.lang.String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(java.lang.String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                // The error body is dropped; the listener learns only that the call failed.
                serviceListener.serviceFailed();
            }
        });
    }

    public void getFamilyHistory(final boolean showProgress, final BaseActivity baseActivity, final ServiceListener serviceListener, final String... params) {
        fetchCachedResponse = new ApiRequest2(baseActivity, params[0], baseActivity.getProgressViewLayout());
        // showProgress decides whether the activity's progress layout is shown while the fetch
        // runs.
        fetchCachedResponse.execute(showProgress, 1, new ApiRequest2.ApiResponseListener() {

            private void parseApiResponse(java.lang.String response) {
                try {
                    PatientFamilyHistory patientFamilyHistoryGeneralAdvice = objectMapper.parse(response, PatientFamilyHistory.class);
                    fetchCachedResponse.cacheResponse((patientFamilyHistoryGeneralAdvice), params[0]);
                    serviceListener.serviceSuccess(patientFamilyHistoryGeneralAdvice);

                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromCache(java.lang.String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(java.lang.String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                serviceListener.serviceFailed();
            }
        });
    }

    /**
     * Used raw by the service, so serviceSuccess gets the parsed model as T and the caller has to
     * cast it to the model type it expects.
     */
    public interface ServiceListener<T> {
        void serviceSuccess(T response);

        void serviceFailed();
    }

    /**
     * Returns the request from the most recent call, or null if no call has been made yet.
     */
    public ApiRequest2 getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    public void setFetchCachedResponse(ApiRequest2 fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }
}
