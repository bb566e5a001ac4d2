package com.privonex.health.hp.modules.patient_health_data.fragments.reports.report_service;

import base.BaseActivity;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.PatientHistory;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.PatientMedicalTest;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.PatientMedicalTestDetail;

import network.ApiRequest;
import network.ResponseError;

/**
 * A patient's medical reports and the history of a health-record item, each at the url the caller
 * built with its parameters: the report list and the history (GET), a report's save (POST of the
 * keys and values). An answer is handed over as its model; a failure, or a save the backend
 * refuses, with the answer's text.
 */
public class MedicalReportService {
    private static MedicalReportService medicalReportService;

    private MedicalReportService() {
    }

    public static synchronized MedicalReportService getInstance() {
        if (medicalReportService == null) {
            medicalReportService = new MedicalReportService();
        }
        return medicalReportService;
    }

    public void getMedicalReportList(boolean showProgress, BaseActivity baseActivity, ServiceListener<PatientMedicalTest> serviceListener, String url) {
        call(showProgress, baseActivity, new String[0], new String[0], 0, PatientMedicalTest.class, serviceListener, url);
    }

    public void addMedicalReport(BaseActivity baseActivity, String[] keys, String[] values, ServiceListener<PatientMedicalTestDetail> serviceListener, String url) {
        call(true, baseActivity, keys, values, 1, PatientMedicalTestDetail.class, serviceListener, url);
    }

    public void getHistoryList(boolean showProgress, BaseActivity baseActivity, ServiceListener<PatientHistory> serviceListener, String url) {
        call(showProgress, baseActivity, new String[0], new String[0], 0, PatientHistory.class, serviceListener, url);
    }

    private <T> void call(boolean showProgress, BaseActivity baseActivity, String[] keys, String[] values, int method,
                          final Class<T> type, final ServiceListener<T> serviceListener, String url) {
        new ApiRequest(url, false, showProgress ? baseActivity.getProgressViewLayout() : null)
                .sendRequest(baseActivity, keys, values, method, new ApiRequest.FormResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        T model;
                        try {
                            model = AppController.getObjectMapper().readValue(response, type);
                        } catch (Exception e) {
                            serviceListener.serviceFailed(response);
                            return;
                        }
                        if (model instanceof PatientMedicalTestDetail && !Boolean.TRUE.equals(((PatientMedicalTestDetail) model).getStatus())) {
                            serviceListener.serviceFailed(response);
                            return;
                        }
                        serviceListener.serviceSuccess(model);
                    }

                    @Override
                    public void responseFailure(ResponseError error) {
                        serviceListener.serviceFailed(error.getMessage());
                    }
                });
    }

    public interface ServiceListener<T> {
        void serviceSuccess(T object);

        void serviceFailed(String failure);
    }
}
