package com.privonex.health.hp.modules.consultations.appointments.appointment_service;

import android.widget.Toast;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.consultations.appointments.models.AllAppointments;
import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentDetails;
import com.privonex.health.hp.modules.consultations.appointments.models.VideoConsultationSession;

import org.json.JSONObject;

import app.util.AppUtils;
import base.BaseActivity;
import network.ApiRequest2;

/**
 * Sends the appointment requests and reports each outcome through a ServiceListener: success with
 * the answer read into its model when the answer's status is true; otherwise the server's message is
 * shown and the listener hears of the failure.
 */
public class AppointmentService {

    private static AppointmentService service;

    public interface ServiceListener<T> {
        void serviceSuccess(T object);

        void serviceFailed(String message);
    }

    public static synchronized AppointmentService getInstance() {
        if (service == null) {
            service = new AppointmentService();
        }
        return service;
    }

    /** The practice's appointments (GET url). */
    public void getAppointments(boolean isForceRefreshRequired, BaseActivity activity,
                                ServiceListener<AllAppointments> listener, String url) {
        new ApiRequest2(activity, url, activity.getProgressViewLayout())
                .fetchData(isForceRefreshRequired, 1, answer(activity, AllAppointments.class, listener));
    }

    /** One appointment (GET url). */
    public void getAppointmentDetails(boolean isForceRefreshRequired, BaseActivity activity,
                                      ServiceListener<AppointmentDetails> listener, String url) {
        new ApiRequest2(activity, url, activity.getProgressViewLayout())
                .fetchData(isForceRefreshRequired, 1, answer(activity, AppointmentDetails.class, listener));
    }

    /** Marks the appointment a no-show (POST keys and values); the answer is the appointment now. */
    public void adminMakeNoShowAppointment(BaseActivity activity, String[] keys, String[] values,
                                           ServiceListener<AppointmentDetails> listener, String url) {
        new ApiRequest2(activity, url, activity.getProgressViewLayout())
                .postData(keys, values, 1, answer(activity, AppointmentDetails.class, listener));
    }

    /** The doctor's video session of the appointment (POST keys and values). */
    public void startVideoSession(BaseActivity activity, String[] keys, String[] values,
                                  ServiceListener<VideoConsultationSession> listener, String url) {
        new ApiRequest2(activity, url, activity.getProgressViewLayout())
                .postData(keys, values, 1, answer(activity, VideoConsultationSession.class, listener));
    }

    private static <T> ApiRequest2.ApiResponseListener answer(final BaseActivity activity, final Class<T> type,
                                                              final ServiceListener<T> listener) {
        return new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                try {
                    if (new JSONObject(response).optBoolean("status")) {
                        listener.serviceSuccess(AppController.getObjectMapper().readValue(response, type));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                responseFromLiveError(response);
            }

            @Override
            public void responseFromLiveError(String error) {
                String message = error;
                try {
                    message = new JSONObject(error).optString("message", error);
                } catch (Exception ignored) {
                }
                if (!activity.isDestroyed()) AppUtils.showToast(activity, message, Toast.LENGTH_SHORT);
                listener.serviceFailed(message);
            }
        };
    }
}
