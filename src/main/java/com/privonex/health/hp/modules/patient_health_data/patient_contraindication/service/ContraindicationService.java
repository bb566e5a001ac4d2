/*
 * Singleton service that fetches a patient's contraindications and maps the JSON reply into model
 * objects, handing them back through ServiceListener. Each call builds a new ApiRequest2 from
 * urls[0] and stores it in the shared fetchCachedResponse field, replacing the previous one.
 * Cached and live replies go through the same parse step, and a live error or a parse exception
 * becomes serviceFailed. Only the list fetch writes its parsed model back with saveToCache.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_contraindication.service;

import base.BaseActivity;

import network.ApiRequest2;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.model.PatientContraindication;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.model.PatientContraindicationDetail;

import json.JsonMapper;

public class ContraindicationService {
    /**
     * Lazily created by getInstance under the class lock, and kept for the life of the process.
     */
    private static ContraindicationService contraindicationService;
    /**
     * Holds the request of the most recent call only; a new call replaces it even if the earlier
     * reply has not arrived yet.
     */
    public ApiRequest2 fetchCachedResponse;
    /**
     * Taken from AppController once, when the single instance is built.
     */
    public JsonMapper objectMapper = AppController.getObjectMapper();

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private ContraindicationService() {
    }

    public ApiRequest2 getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    public void setFetchCachedResponse(ApiRequest2 fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }

    /**
     * Synchronized so that two threads racing on the first call cannot each create an instance.
     */
    public static synchronized ContraindicationService getInstance() {
        if (contraindicationService == null) {
            contraindicationService = new ContraindicationService();
        }
        return contraindicationService;
    }

    /**
     * Posts the param/values pairs to urls[0]; any further urls are ignored, and an empty urls
     * array throws ArrayIndexOutOfBoundsException before any request is made. The reply becomes a
     * PatientContraindicationDetail, which is not cached.
     */
    public void addContraindication(BaseActivity mContext, String[] param, String[] values, final ServiceListener serviceListener, final String... urls) {
        fetchCachedResponse = new ApiRequest2(mContext, urls[0], mContext.getProgressViewLayout());
        fetchCachedResponse.postRequest(param, values, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {
                // The error text is dropped; callers only learn that the call failed.
                serviceListener.serviceFailed();
            }

            private void parseApiResponse(String response) {

                try {
                    // Any exception here, including malformed JSON, is turned into serviceFailed,
                    // so the listener gets exactly one outcome for each reply parsed.
                    PatientContraindicationDetail patientContraindication = objectMapper.readValue(response, PatientContraindicationDetail.class);
                    serviceListener.serviceSuccess(patientContraindication);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }
        });
    }

    /**
     * GET variant whose reply parses as PatientContraindication. serviceSuccess runs once for each
     * reply ApiRequest2 delivers, whether cached or live.
     */
    public void getContraindicationList(boolean showProgress, BaseActivity mContext, final ServiceListener serviceListener, final String... urls) {
        fetchCachedResponse = new ApiRequest2(mContext, urls[0], mContext.getProgressViewLayout());
        fetchCachedResponse.getRequest(showProgress, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed();
            }

            private void parseApiResponse(String response) {

                try {
                    PatientContraindication patientContraindication = objectMapper.readValue(response, PatientContraindication.class);
                    // Reads the shared field when the reply arrives, so a call made in between
                    // hands this save to the newer request. If the save throws, the caller sees
                    // serviceFailed even though parsing succeeded.
                    fetchCachedResponse.saveToCache(patientContraindication, urls[0]);
                    serviceListener.serviceSuccess(patientContraindication);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }
        });
    }

    /**
     * The service methods take the raw type, so callers must cast the object to the model type of
     * the method they called.
     */
    public interface ServiceListener<T> {
        void serviceSuccess(T object);

        void serviceFailed();
    }

}
