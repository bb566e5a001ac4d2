package com.privonex.health.hp.modules.consultations.questions.question_service;

import base.BaseActivity;

import network.ApiRequest;
import network.ResponseError;

import app.config.ServerUrls;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.consultations.questions.models.FilterQuestion;
import com.privonex.health.hp.modules.consultations.questions.models.GetAllDoctorsOfOrganization;
import com.privonex.health.hp.modules.consultations.questions.models.QuestionDetails;

import json.JsonMapper;
import session.SessionHelper;

/**
 * Single shared instance for the question calls. The list calls take their whole URL from the
 * caller (urls[0]); the actions on one question post its id with the session's token. A failure,
 * or an answer that does not read as the expected model, reaches serviceFailed() without the reason.
 */
public class QuestionService {
    private static QuestionService questionService;
    public JsonMapper objectMapper = AppController.getObjectMapper();

    public interface ServiceListener<T> {
        void serviceSuccess(T object);

        void serviceFailed();
    }

    private QuestionService() {
    }

    public static synchronized QuestionService getInstance() {
        if (questionService == null) {
            questionService = new QuestionService();
        }
        return questionService;
    }

    public void getAllDoctorsOfOrganization(boolean showProgress, BaseActivity mContext, final ServiceListener<GetAllDoctorsOfOrganization> serviceListener, final String... urls) {
        get(showProgress, mContext, GetAllDoctorsOfOrganization.class, serviceListener, urls[0]);
    }

    public void getQuestionList(boolean showProgress, BaseActivity mContext, final ServiceListener<FilterQuestion> serviceListener, final String... urls) {
        get(showProgress, mContext, FilterQuestion.class, serviceListener, urls[0]);
    }

    public void getQuestionDetails(boolean showProgress, BaseActivity mContext, final ServiceListener<QuestionDetails> serviceListener, final String... urls) {
        get(showProgress, mContext, QuestionDetails.class, serviceListener, urls[0]);
    }

    /** Reminds the doctor the overdue question is assigned to. */
    public void sendOverDueReminderToDoctorFromAdmin(BaseActivity mContext, String questionId, final ServiceListener<ResponseModel> serviceListener) {
        post(mContext, ServerUrls.overDueReminderUrl, new String[]{"questionId", "token"},
                new String[]{questionId, SessionHelper.getToken(mContext)}, serviceListener);
    }

    /** Reminds the patient that the doctor expects a reply. */
    public void sendExpectingReplayReminderToPatient(BaseActivity mContext, String questionId, final ServiceListener<ResponseModel> serviceListener) {
        post(mContext, ServerUrls.expectingReplyReminderUrl, new String[]{"questionId", "token"},
                new String[]{questionId, SessionHelper.getToken(mContext)}, serviceListener);
    }

    /** Reminds the patient to pay for the question, with the doctor's message. */
    public void sendPaymentReminder(BaseActivity mContext, String questionId, String message, final ServiceListener<ResponseModel> serviceListener) {
        post(mContext, ServerUrls.sendPaymentReminderUrl, new String[]{"questionId", "message", "token"},
                new String[]{questionId, message, SessionHelper.getToken(mContext)}, serviceListener);
    }

    /** Assigns the question to the doctor whose employee id is given. */
    public void assignQuestion(BaseActivity mContext, String questionId, String employeeId, final ServiceListener<ResponseModel> serviceListener) {
        post(mContext, ServerUrls.assignQuestionUrl, new String[]{"questionId", "employeeId", "token"},
                new String[]{questionId, employeeId, SessionHelper.getToken(mContext)}, serviceListener);
    }

    private <T> void get(boolean showProgress, BaseActivity mContext, final Class<T> type, final ServiceListener<T> serviceListener, String url) {
        new ApiRequest(url, false, showProgress ? mContext.getProgressViewLayout() : null)
                .sendRequest(mContext, 0, listener(type, serviceListener));
    }

    private void post(BaseActivity mContext, String url, String[] keys, String[] values, final ServiceListener<ResponseModel> serviceListener) {
        new ApiRequest(url, false, mContext.getProgressViewLayout())
                .sendRequest(mContext, keys, values, 1, listener(ResponseModel.class, serviceListener));
    }

    private <T> ApiRequest.FormResponseListener listener(final Class<T> type, final ServiceListener<T> serviceListener) {
        return new ApiRequest.FormResponseListener() {
            @Override
            public void responseSuccess(String response) {
                T result;
                try {
                    result = objectMapper.readValue(response, type);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                    return;
                }
                serviceListener.serviceSuccess(result);
            }

            @Override
            public void responseFailure(ResponseError error) {
                serviceListener.serviceFailed();
            }
        };
    }
}
