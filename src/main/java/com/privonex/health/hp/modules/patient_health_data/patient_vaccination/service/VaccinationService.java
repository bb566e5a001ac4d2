/*
 * Singleton that runs the vaccination network calls through ApiRequest2 and turns the JSON replies
 * into model objects with the app's shared ObjectMapper. Each call builds a new ApiRequest2 for
 * the first URL and stores it in a shared field. It then passes an anonymous listener whose
 * callbacks parse the reply and report to the caller's listener. Cached and live replies take the
 * same parse path. The list and detail fetches write the parsed result back to the cache, while
 * the add call only checks the reply's status flag.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_vaccination.service;

import base.BaseActivity;

import network.ApiRequest2;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.model.PatientVaccination;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.model.PatientVaccinationDetail;

import com.fasterxml.jackson.databind.ObjectMapper;

public class VaccinationService {

    /**
     * Created lazily by getInstance. The synchronized method keeps concurrent first calls from
     * building two instances.
     */
    private static VaccinationService vaccinationService;
    public ObjectMapper objectMapper;
    /**
     * Replaced on each call and read again inside the callbacks when they run. So a reply that
     * arrives after a later call has started is saved through the newer request object.
     */
    public ApiRequest2 fetchCachedResponse;

    private VaccinationService (){
        objectMapper = AppController.getObjectMapper();

    }

    public static synchronized VaccinationService getInstance(){

        if (vaccinationService == null) {
            vaccinationService = new VaccinationService();
        }
        return vaccinationService;
    }

    /**
     * The plain listener reports failure with no detail. The New variant passes the error or the
     * raw response text to serviceFailed.
     */
    public interface ServiceListener<T> {
        public void serviceSuccess(final T result);
        public void serviceFailed();
    }

    public interface ServiceListenerNew<T> {
        public void serviceSuccess(final T result);
        public void serviceFailed(String errorRes);
    }

    public ApiRequest2 getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    public void setFetchCachedResponse(ApiRequest2 fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }

    /**
     * Only urls[0] is used. Calling with no URL throws ArrayIndexOutOfBoundsException before any
     * request is made.
     */
    public void getVaccinationList(boolean isLiveCallNeccesary, BaseActivity baseActivity,
                                   ServiceListener serviceListener, final String... urls) {
        fetchCachedResponse = new ApiRequest2(baseActivity, urls[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchData(isLiveCallNeccesary, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }
            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }
            private void parseApiResponse(String response) {
                try {
                    PatientVaccination patientVaccination = objectMapper.readValue(response, PatientVaccination.class);
                    // The parsed object is saved under the URL it was fetched from. Any exception
                    // from parsing, saving or the caller's serviceSuccess itself lands in the
                    // catch and is reported as a failure.
                    fetchCachedResponse.saveToCache(patientVaccination, urls[0]);
                    serviceListener.serviceSuccess(patientVaccination);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }
            @Override
            public void responseFromLiveError(String error) {
                // The error text is dropped; the plain listener only learns that the call failed.
                serviceListener.serviceFailed();
            }
        });
    }

    public void addVaccination(BaseActivity baseActivity, final String[] keys, final String[] values,
                               final ServiceListenerNew serviceListener, final String... urls){

        fetchCachedResponse = new ApiRequest2(baseActivity, urls[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.postData(keys, values, 1, new ApiRequest2.ApiResponseListener() {
            private void parseApiResponse(String response) {
                try {
                    PatientVaccinationDetail vaccinationDetail = objectMapper.readValue(response, PatientVaccinationDetail.class);
                    // getStatus returns a Boolean, so a reply with no status unboxes null and
                    // throws NullPointerException. The catch then reports it with the raw
                    // response, the same as a false status.
                    if(vaccinationDetail.getStatus()){
                        serviceListener.serviceSuccess(vaccinationDetail);
                    }else{
                        serviceListener.serviceFailed(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(response);
                }
            }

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
                // Live errors pass their text straight on, unlike the list and detail calls, which
                // drop it.
                serviceListener.serviceFailed(error);
            }
        });
    }

    /**
     * Same flow as getVaccinationList, but the reply is parsed as PatientVaccinationDetail, the
     * model also used by addVaccination.
     */
    public void getVaccinationDetail(boolean isLiveCallNeccesary, BaseActivity baseActivity,
                                   ServiceListener serviceListener, final String... urls) {
        fetchCachedResponse = new ApiRequest2(baseActivity, urls[0], baseActivity.getProgressViewLayout());
        fetchCachedResponse.fetchData(isLiveCallNeccesary, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String response) {
                parseApiResponse(response);
            }
            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }
            private void parseApiResponse(String response) {
                try {
                    PatientVaccinationDetail vaccinationDetail = objectMapper.readValue(response, PatientVaccinationDetail.class);
                    fetchCachedResponse.saveToCache(vaccinationDetail, urls[0]);
                    serviceListener.serviceSuccess(vaccinationDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }
            @Override
            public void responseFromLiveError(String error) {
                serviceListener.serviceFailed();
            }
        });
    }
}
