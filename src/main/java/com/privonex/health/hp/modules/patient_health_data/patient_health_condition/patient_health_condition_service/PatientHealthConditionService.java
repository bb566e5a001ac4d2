/*
 * Singleton service for health-condition API calls: it sends each request through an ApiRequest2,
 * parses the JSON reply with the shared JsonMapper into a model class, caches that model under the
 * request URL, and reports the outcome to a listener. Cached and live replies go through the same
 * parse step. Each call replaces the shared fetchCachedResponse field, and every listener reads
 * that field when its reply arrives, so the request object that caches a reply is whichever one
 * the field holds at that moment. Only addPatientHealthCondition checks the model's status flag
 * and passes the raw reply to its failure callback; the other calls report failure with no detail.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_health_condition.patient_health_condition_service;

import base.BaseActivity;

import network.ApiRequest2;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models.GetAllHealthCondition;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models.PatientHealthCondition;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.models.PatientHealthConditionDetailModel;

import json.JsonMapper;

public class PatientHealthConditionService {
    /**
     * Lazily created single instance, guarded by the class lock in getInstance.
     */
    private static PatientHealthConditionService patientHealthConditionService;
    /**
     * Holds the request made by the most recent call; each call overwrites it, and the response
     * callbacks cache through it.
     */
    public ApiRequest2 fetchCachedResponse;
    /**
     * Taken from AppController once, when the single instance is constructed.
     */
    public JsonMapper objectMapper = AppController.getObjectMapper();

    private PatientHealthConditionService() {
    }

    /**
     * The static synchronized method already holds the class lock, and the inner block takes the
     * same lock again; the first call creates the instance and every later call returns it.
     */
    public static synchronized PatientHealthConditionService getInstance() {
        PatientHealthConditionService patientHealthConditionService2;
        synchronized (PatientHealthConditionService.class) {
            if (patientHealthConditionService == null) {
                patientHealthConditionService = new PatientHealthConditionService();
            }
            patientHealthConditionService2 = patientHealthConditionService;
        }
        return patientHealthConditionService2;
    }

    /**
     * strArr and strArr2 are parallel parameter names and values for requestWithParams; strArr3[0]
     * is both the request URL and the cache key, so an empty varargs list throws
     * ArrayIndexOutOfBoundsException.
     */
    public void addPatientHealthCondition(BaseActivity baseActivity, String[] strArr, String[] strArr2, final ServiceListenerNew serviceListenerNew, final String... strArr3) {
        this.fetchCachedResponse = new ApiRequest2(baseActivity, strArr3[0], baseActivity.getProgressViewLayout());
        this.fetchCachedResponse.requestWithParams(strArr, strArr2, 1, new ApiRequest2.ApiResponseListener() {
            private void parseApiResponse(String str) {
                try {
                    PatientHealthConditionDetailModel patientHealthConditionDetailModel = PatientHealthConditionService.this.objectMapper.readValue(str, PatientHealthConditionDetailModel.class);
                    // Caching happens after a successful parse but before the status check, so a
                    // reply with status false is still cached.
                    PatientHealthConditionService.this.fetchCachedResponse.cacheResponse(patientHealthConditionDetailModel, strArr3[0]);
                    if (patientHealthConditionDetailModel.getStatus()) {
                        serviceListenerNew.serviceSuccess(patientHealthConditionDetailModel);
                    } else {
                        // A status-false reply hands the caller the raw response body instead of
                        // the model.
                        serviceListenerNew.serviceFailed(str);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListenerNew.serviceFailed(str);
                }
            }

            @Override
            public void responseFromCache(String str) {
                parseApiResponse(str);
            }

            @Override
            public void responseFromLive(String str) {
                parseApiResponse(str);
            }

            @Override
            public void responseFromLiveError(String str) {
                serviceListenerNew.serviceFailed(str);
            }
        });
    }

    /**
     * useCache is forwarded to ApiRequest2.request; strArr[0] is the URL and cache key.
     */
    public void getAllHealthCondition(boolean useCache, BaseActivity baseActivity, final ServiceListener serviceListener, final String... strArr) {
        this.fetchCachedResponse = new ApiRequest2(baseActivity, strArr[0], baseActivity.getProgressViewLayout());
        this.fetchCachedResponse.request(useCache, 1, new ApiRequest2.ApiResponseListener() {
            private void parseApiResponse(String str) {
                try {
                    GetAllHealthCondition getAllHealthCondition = PatientHealthConditionService.this.objectMapper.readValue(str, GetAllHealthCondition.class);
                    PatientHealthConditionService.this.fetchCachedResponse.cacheResponse(getAllHealthCondition, strArr[0]);
                    // No status check here: any reply that parses is reported as success.
                    serviceListener.serviceSuccess(getAllHealthCondition);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromCache(String str) {
                parseApiResponse(str);
            }

            @Override
            public void responseFromLive(String str) {
                parseApiResponse(str);
            }

            @Override
            public void responseFromLiveError(String str) {
                serviceListener.serviceFailed();
            }
        });
    }

    /**
     * Returns whichever request the latest call created, or the one set through
     * setFetchCachedResponse.
     */
    public ApiRequest2 getFetchCachedResponse() {
        return this.fetchCachedResponse;
    }

    public void getPatientHealthConditionDetail(boolean useCache, BaseActivity baseActivity, final ServiceListener serviceListener, final String... strArr) {
        this.fetchCachedResponse = new ApiRequest2(baseActivity, strArr[0], baseActivity.getProgressViewLayout());
        this.fetchCachedResponse.request(useCache, 1, new ApiRequest2.ApiResponseListener() {
            private void parseApiResponse(String str) {
                try {
                    PatientHealthConditionDetailModel patientHealthConditionDetailModel = PatientHealthConditionService.this.objectMapper.readValue(str, PatientHealthConditionDetailModel.class);
                    PatientHealthConditionService.this.fetchCachedResponse.cacheResponse(patientHealthConditionDetailModel, strArr[0]);
                    // Any body that parses as PatientHealthConditionDetailModel counts as success,
                    // whatever its status.
                    serviceListener.serviceSuccess(patientHealthConditionDetailModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromCache(String str) {
                parseApiResponse(str);
            }

            @Override
            public void responseFromLive(String str) {
                parseApiResponse(str);
            }

            @Override
            public void responseFromLiveError(String str) {
                serviceListener.serviceFailed();
            }
        });
    }

    public void getPatientHealthConditionList(boolean useCache, BaseActivity baseActivity, final ServiceListener serviceListener, final String... strArr) {
        this.fetchCachedResponse = new ApiRequest2(baseActivity, strArr[0], baseActivity.getProgressViewLayout());
        this.fetchCachedResponse.request(useCache, 1, new ApiRequest2.ApiResponseListener() {
            private void parseApiResponse(String str) {
                try {
                    PatientHealthCondition patientHealthCondition = PatientHealthConditionService.this.objectMapper.readValue(str, PatientHealthCondition.class);
                    PatientHealthConditionService.this.fetchCachedResponse.cacheResponse(patientHealthCondition, strArr[0]);
                    // Parse failures and exceptions from serviceSuccess both end in serviceFailed.
                    serviceListener.serviceSuccess(patientHealthCondition);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromCache(String str) {
                parseApiResponse(str);
            }

            @Override
            public void responseFromLive(String str) {
                parseApiResponse(str);
            }

            @Override
            public void responseFromLiveError(String str) {
                serviceListener.serviceFailed();
            }
        });
    }

    /**
     * Replacing the request also changes which object pending callbacks use to cache their
     * replies.
     */
    public void setFetchCachedResponse(ApiRequest2 apiRequest2) {
        this.fetchCachedResponse = apiRequest2;
    }

    /**
     * Failure callback carries no detail; used by the getter calls.
     */
    public interface ServiceListener<T> {
        void serviceFailed();

        void serviceSuccess(T t);
    }

    /**
     * Variant whose failure callback receives the raw response or error string; used by
     * addPatientHealthCondition.
     */
    public interface ServiceListenerNew<T> {
        void serviceFailed(String str);

        void serviceSuccess(T t);
    }
}
