package com.privonex.health.hp.modules.log_consultations.log_service;

import base.BaseActivity;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.models.ErrorResponseModel;
import com.privonex.health.hp.modules.log_consultations.model.LogConsultationsList;
import com.privonex.health.hp.modules.log_consultations.model.SaveGoals;

import network.ApiRequest;
import network.ResponseError;

/**
 * The consultation log's requests: a page of a patient's log, and saving a goal. Process-wide
 * singleton.
 */
public class LogService {
    private static LogService logService;

    private LogService() {
    }

    public static synchronized LogService getInstance() {
        if (logService == null) {
            logService = new LogService();
        }
        return logService;
    }

    /** GET url, which carries the filter, the page and the token in its query. */
    public void getLogConsultationsList(boolean showProgress, BaseActivity baseActivity,
                                        final ServiceListener<LogConsultationsList> serviceListener, String url) {
        new ApiRequest(url, false, showProgress ? baseActivity.getProgressViewLayout() : null)
                .sendRequest(baseActivity, 0, new ApiRequest.FormResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        LogConsultationsList model;
                        try {
                            model = AppController.getObjectMapper().parse(response, LogConsultationsList.class);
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

    /**
     * POSTs the keys and values as a form. A true status is a success; an answer with field errors
     * (with any HTTP status) goes to onFailure; anything else to onError.
     */
    public void saveGoals(BaseActivity baseActivity, String[] keys, String[] values,
                          final ResponseListener<SaveGoals> responseListener, String url) {
        new ApiRequest(url, false, baseActivity.getProgressViewLayout())
                .sendRequest(baseActivity, keys, values, 1, new ApiRequest.FormResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        answer(response);
                    }

                    @Override
                    public void responseFailure(ResponseError error) {
                        answer(error.body);
                    }

                    private void answer(String body) {
                        SaveGoals result = read(body, SaveGoals.class);
                        if (result != null && Boolean.TRUE.equals(result.getStatus())) {
                            responseListener.onSuccess(result);
                            return;
                        }
                        ErrorResponseModel errors = read(body, ErrorResponseModel.class);
                        if (errors != null && errors.getErrors() != null) {
                            responseListener.onFailure(errors);
                        } else {
                            responseListener.onError();
                        }
                    }
                });
    }

    private static <T> T read(String body, Class<T> type) {
        if (body == null) return null;
        try {
            return AppController.getObjectMapper().parse(body, type);
        } catch (Exception e) {
            return null;
        }
    }

    public interface ServiceListener<T> {
        void serviceSuccess(T object);

        void serviceFailed();
    }

    public interface ResponseListener<T> {
        void onFailure(ErrorResponseModel errorResponseModel);

        void onError();

        void onSuccess(T object);
    }
}
