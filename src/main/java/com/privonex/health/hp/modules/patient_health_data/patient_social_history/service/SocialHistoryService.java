/*
 * Loads a patient's social history and posts new entries through ApiRequest2, using one lazily
 * created shared instance. Each JSON reply is parsed with the app-wide mapper into a typed model,
 * cached under the request URL, and passed to a ServiceListener. Each call replaces the
 * fetchCachedResponse field, so the callbacks work with whichever request is in the field when
 * they run. Callers pass the URL as the first extra argument.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_social_history.service;

import base.BaseActivity;

import network.ApiRequest2;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.model.PatientSocialHistory;
import com.privonex.health.hp.modules.patient_health_data.patient_social_history.model.PatientSocialHistoryDetail;

import json.JsonMapper;

public class SocialHistoryService {
    public JsonMapper objectMapper;
    /**
     * Holds the request from the most recent call and is shared by all callers of the single
     * instance.
     */
    public ApiRequest2 fetchCachedResponse = null;

    private SocialHistoryService() {
        objectMapper = AppController.getJsonMapper();
    }

    private static SocialHistoryService socialHistoryService = null;

    /**
     * Synchronized so that threads racing on the first call still create only one instance.
     */
    public static synchronized SocialHistoryService getInstance() {
        if (socialHistoryService == null)
            socialHistoryService = new SocialHistoryService();
        return socialHistoryService;
    }


    public void getSocialHistory
            (boolean forceRefresh, BaseActivity baseActivity,
             final ServiceListener<PatientSocialHistory> serviceListener,
             final String... args) {
        // args[0] is both the request URL and the cache key, so calling with no extra arguments
        // throws ArrayIndexOutOfBoundsException.
        fetchCachedResponse = new ApiRequest2(baseActivity, args[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetch(forceRefresh,
                1, new ApiRequest2.ApiResponseListener() {

                    // If parsing or caching fails, the method reports a failure and returns early.
                    // Success is reported outside the try, so an exception thrown by
                    // serviceSuccess is not turned into serviceFailed.
                    private void parseApiResponse(String jsonString) {
                        PatientSocialHistory patientSocialHistory;
                        try {
                            patientSocialHistory = objectMapper.readValue(jsonString, PatientSocialHistory.class);
                            // The parsed object is cached before success is reported, so an error
                            // while caching reports a failure even though parsing worked.
                            fetchCachedResponse.cacheResponse(patientSocialHistory, args[0]);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            serviceListener.serviceFailed();
                            return;
                        }
                        serviceListener.serviceSuccess(patientSocialHistory);

                    }

                    @Override
                    public void responseFromCache(String jsonString) {
                        // Cached and live replies go through the same parse, so a reply that came
                        // from the cache is also written back to the cache.
                        parseApiResponse(jsonString);
                    }

                    @Override
                    public void responseFromLive(String jsonString) {
                        parseApiResponse(jsonString);
                    }

                    @Override
                    public void responseFromLiveError(String jsonString) {
                        // The error body is dropped, and the listener only learns that the call
                        // failed.
                        serviceListener.serviceFailed();
                    }
                });
    }


    public void addSocialHistory
            (final BaseActivity baseActivity, String[] params, String[] values,
             final ServiceListener<PatientSocialHistoryDetail> serviceListener, final String... args) {
        fetchCachedResponse = new ApiRequest2(baseActivity, args[0], baseActivity.getProgressViewLayout());
        // params and values are matched by index to form the POST body.
        fetchCachedResponse.post(params, values, 1, new ApiRequest2.ApiResponseListener() {

            // serviceSuccess runs inside the try here, so an exception it throws is caught and
            // also leads to serviceFailed.
            private void parseApiResponse(String jsonString) {
                try {
                    PatientSocialHistoryDetail patientSocialHistoryDetail = objectMapper.readValue(jsonString, PatientSocialHistoryDetail.class);
                    fetchCachedResponse.cacheResponse(patientSocialHistoryDetail, args[0]);
                    serviceListener.serviceSuccess(patientSocialHistoryDetail);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    serviceListener.serviceFailed();
                }

            }

            @Override
            public void responseFromCache(String jsonString) {
                parseApiResponse(jsonString);
            }

            @Override
            public void responseFromLive(String jsonString) {
                parseApiResponse(jsonString);
            }

            @Override
            public void responseFromLiveError(String jsonString) {
                serviceListener.serviceFailed();
            }
        });
    }

    public ApiRequest2 getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    public void setFetchCachedResponse(ApiRequest2 fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }

    /**
     * Each reply leads to exactly one of these two callbacks.
     */
    public interface ServiceListener<T> {
        public void serviceSuccess(T responseObject);

        public void serviceFailed();
    }
}
