/*
 * Issues billing requests for the payment screens through one lazily created shared instance. Each
 * call builds a fresh ApiRequest2 for the URL in ids[0] and hands it an anonymous listener: read
 * calls go through fetchData with a force-refresh flag, write calls through postData with key and
 * value arrays. Cached and live payloads share one parse step that maps the text with
 * objectMapper.k, reports success only when the result's status is true, and otherwise hands the
 * raw response string to serviceFailed. Every method except addPatientBilling caches successful
 * results under ids[0].
 */
package com.privonex.health.hp.modules.payment.service;

import base.BaseActivity;

import network.ApiRequest2;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.payment.model.AddPatientBillingResponse;
import com.privonex.health.hp.modules.payment.model.GetBillingList;
import com.privonex.health.hp.modules.payment.model.GetPatientBillingListResponse;
import com.privonex.health.hp.modules.payment.model.UpdatePatientBill;

import json.JsonMapper;

public class PaymentService {

    private final String TAG = PaymentService.class.getSimpleName();
    /**
     * Held statically so getInstance can hand back the same instance; stays null until the first
     * call.
     */
    private static PaymentService service;
    /**
     * Taken from AppController once in the constructor and reused by every parse step.
     */
    public JsonMapper objectMapper;
    /**
     * Each request method replaces this field, and the parse callbacks call cacheResponse through
     * it when the response arrives rather than through a copy held at call time.
     */
    public ApiRequest2 fetchCachedResponse;

    /**
     * Callback pair for every request: serviceSuccess gets the parsed model, while serviceFailed
     * always gets the raw response string and never a parsed object.
     */
    public interface ServiceListener<T> {
        void serviceSuccess(T object);
        void serviceFailed(String apiResponse);
    }

    /**
     * Private so instances come only from getInstance.
     */
    private PaymentService() {
        this.objectMapper = AppController.getObjectMapper();
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build separate
     * instances.
     */
    public static synchronized PaymentService getInstance() {
        if (service == null) {
            service = new PaymentService();
        }
        return service;
    }

    //getBillingList
    public void getBillingList(boolean isForceRefreshRequired, final BaseActivity activity,
                               final ServiceListener serviceListener, final String... ids) {

        // ids must hold at least one element, because ids[0] is both the request target given to
        // ApiRequest2 and the cache key; an empty array throws ArrayIndexOutOfBoundsException
        // here. The activity's progress view layout is passed along with it.
        fetchCachedResponse = new ApiRequest2(activity, ids[0], activity.getProgressViewLayout());

        // isForceRefreshRequired is passed straight to fetchData, which picks between cache and
        // live; both routes end in parseApiResponse below, so the listener cannot tell which
        // source answered.
        fetchCachedResponse.fetchData(isForceRefreshRequired, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String apiResponse) {
                parseApiResponse(apiResponse);
            }

            @Override
            public void responseFromLive(String apiResponse) {
                parseApiResponse(apiResponse);
            }

            @Override
            public void responseFromLiveError(String apiResponse) {
                // Live errors skip parsing and forward the raw text unchanged.
                serviceListener.serviceFailed(apiResponse);
            }

            // Shared by the cache and live callbacks.
            private void parseApiResponse(String apiResponse) {
                try {

                    GetBillingList apiResult = objectMapper.k(apiResponse, GetBillingList.class);

                    // With status true, the model is cached under ids[0] before the listener runs;
                    // with false, the raw string is reported instead of the parsed model.
                    if (apiResult.getStatus()) {
                        fetchCachedResponse.cacheResponse(apiResult, ids[0]);
                        serviceListener.serviceSuccess(apiResult);
                    } else {
                        serviceListener.serviceFailed(apiResponse);
                    }
                } catch (Exception ex) {
                    // A null result lands here too, because getStatus on null throws
                    // NullPointerException. An exception thrown by the listener's own
                    // serviceSuccess is also caught here, so serviceFailed can then run after
                    // serviceSuccess has already been called.
                    ex.printStackTrace();
                    serviceListener.serviceFailed(apiResponse);
                }
            }
        });
    }

    //getPatientBillingList
    public void getPatientBillingList(boolean isForceRefreshRequired, final BaseActivity activity,
                               final ServiceListener serviceListener, final String... ids) {

        // Same flow as getBillingList but parses into GetPatientBillingListResponse; ids[0] again
        // names both the request and its cache key.
        fetchCachedResponse = new ApiRequest2(activity, ids[0], activity.getProgressViewLayout());

        fetchCachedResponse.fetchData(isForceRefreshRequired, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String apiResponse) {
                parseApiResponse(apiResponse);
            }

            @Override
            public void responseFromLive(String apiResponse) {
                parseApiResponse(apiResponse);
            }

            @Override
            public void responseFromLiveError(String apiResponse) {
                serviceListener.serviceFailed(apiResponse);
            }

            private void parseApiResponse(String apiResponse) {
                try {

                    GetPatientBillingListResponse apiResult = objectMapper.k(apiResponse, GetPatientBillingListResponse.class);

                    if (apiResult.getStatus()) {
                        fetchCachedResponse.cacheResponse(apiResult, ids[0]);
                        serviceListener.serviceSuccess(apiResult);
                    } else {
                        serviceListener.serviceFailed(apiResponse);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    serviceListener.serviceFailed(apiResponse);
                }
            }
        });
    }

    //addPatientBilling
    public void addPatientBilling(final BaseActivity activity, final String[] keys, final String[] values,
                                   final ServiceListener serviceListener, final String... ids) {

        // Posts keys and values together as parallel arrays; there is no force-refresh flag for
        // posts.
        fetchCachedResponse = new ApiRequest2(activity, ids[0], activity.getProgressViewLayout());

        fetchCachedResponse.postData(keys, values, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String apiResponse) {
                parseApiResponse(apiResponse);
            }

            @Override
            public void responseFromLive(String apiResponse) {
                parseApiResponse(apiResponse);
            }

            @Override
            public void responseFromLiveError(String apiResponse) {
                serviceListener.serviceFailed(apiResponse);
            }

            private void parseApiResponse(String apiResponse) {
                try {

                    AddPatientBillingResponse apiResult = objectMapper.k(apiResponse, AddPatientBillingResponse.class);

                    // Unlike the other methods, a true status is reported without caching the
                    // result.
                    if (apiResult.getStatus()) {
                        serviceListener.serviceSuccess(apiResult);
                    } else {
                        serviceListener.serviceFailed(apiResponse);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    serviceListener.serviceFailed(apiResponse);
                }
            }
        });
    }


    //updatePatientBill
    public void updatePatientBill(final BaseActivity activity, final String[] keys, final String[] values,
                                   final ServiceListener serviceListener, final String... ids) {

        // Posts the update and, on a true status, caches the UpdatePatientBill result under ids[0]
        // as the fetch methods do.
        fetchCachedResponse = new ApiRequest2(activity, ids[0], activity.getProgressViewLayout());

        fetchCachedResponse.postData(keys, values, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String apiResponse) {
                parseApiResponse(apiResponse);
            }

            @Override
            public void responseFromLive(String apiResponse) {
                parseApiResponse(apiResponse);
            }

            @Override
            public void responseFromLiveError(String apiResponse) {
                serviceListener.serviceFailed(apiResponse);
            }

            private void parseApiResponse(String apiResponse) {
                try {

                    UpdatePatientBill apiResult = objectMapper.k(apiResponse, UpdatePatientBill.class);

                    if (apiResult.getStatus()) {
                        fetchCachedResponse.cacheResponse(apiResult, ids[0]);
                        serviceListener.serviceSuccess(apiResult);
                    } else {
                        serviceListener.serviceFailed(apiResponse);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    serviceListener.serviceFailed(apiResponse);
                }
            }
        });
    }

    //disableBilling
    public void disableBilling(final BaseActivity activity, final String[] keys, final String[] values,
                                      final ServiceListener serviceListener, final String... ids) {

        // Identical to updatePatientBill, including the UpdatePatientBill result type; only the
        // URL in ids[0] and the posted values tell the two apart.
        fetchCachedResponse = new ApiRequest2(activity, ids[0], activity.getProgressViewLayout());

        fetchCachedResponse.postData(keys, values, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String apiResponse) {
                parseApiResponse(apiResponse);
            }

            @Override
            public void responseFromLive(String apiResponse) {
                parseApiResponse(apiResponse);
            }

            @Override
            public void responseFromLiveError(String apiResponse) {
                serviceListener.serviceFailed(apiResponse);
            }

            private void parseApiResponse(String apiResponse) {
                try {

                    UpdatePatientBill apiResult = objectMapper.k(apiResponse, UpdatePatientBill.class);

                    if (apiResult.getStatus()) {
                        fetchCachedResponse.cacheResponse(apiResult, ids[0]);
                        serviceListener.serviceSuccess(apiResult);
                    } else {
                        serviceListener.serviceFailed(apiResponse);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    serviceListener.serviceFailed(apiResponse);
                }
            }
        });
    }

    //resendPatientBillInvoice
    public void resendPatientBillInvoice(final BaseActivity activity, final String[] keys, final String[] values,
                                      final ServiceListener serviceListener, final String... ids) {

        // Parses into the generic ResponseModel, so the listener receives that type rather than a
        // billing-specific one; a true status is still cached under ids[0].
        fetchCachedResponse = new ApiRequest2(activity, ids[0], activity.getProgressViewLayout());

        fetchCachedResponse.postData(keys, values, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String apiResponse) {
                parseApiResponse(apiResponse);
            }

            @Override
            public void responseFromLive(String apiResponse) {
                parseApiResponse(apiResponse);
            }

            @Override
            public void responseFromLiveError(String apiResponse) {
                serviceListener.serviceFailed(apiResponse);
            }

            private void parseApiResponse(String apiResponse) {
                try {

                    ResponseModel apiResult = objectMapper.k(apiResponse, ResponseModel.class);

                    if (apiResult.getStatus()) {
                        fetchCachedResponse.cacheResponse(apiResult, ids[0]);
                        serviceListener.serviceSuccess(apiResult);
                    } else {
                        serviceListener.serviceFailed(apiResponse);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    serviceListener.serviceFailed(apiResponse);
                }
            }
        });
    }

    /**
     * Returns the request built by the most recent call of any method, or whatever
     * setFetchCachedResponse stored last, or null before either.
     */
    public ApiRequest2 getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    /**
     * Replacing the field while a response is pending changes which ApiRequest2 the pending parse
     * step caches through.
     */
    public void setFetchCachedResponse(ApiRequest2 fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }
}
