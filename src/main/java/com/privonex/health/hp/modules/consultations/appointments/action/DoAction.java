package com.privonex.health.hp.modules.consultations.appointments.action;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.ViewFeedbackDialog;
import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentDetails;
import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;

import org.json.JSONArray;
import org.json.JSONObject;

import aa.ConfirmDialog;
import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import network.ApiRequest2;
import session.SessionHelper;

/**
 * The actions on an appointment that ask the user first: confirm, cancel with a reason, reschedule
 * to a free slot, and request or resend the patient's feedback. Each sends its request and tells the
 * listener the appointment as the backend now holds it.
 */
public class DoAction {

    public interface ActionListener<T> {
        void actionSuccess(T data);

        void actionFailed(T data);
    }

    private final BaseActivity activity;

    public DoAction(BaseActivity activity) {
        this.activity = activity;
    }

    /** Asks before confirming; type goes with the request as the backend's confirmation type. */
    public void showConfirmAppointmentDialog(final String type, final SingleAppointment appointment,
                                             final ActionListener<AppointmentDetails> listener) {
        confirm(activity.getString(R.string.appointments_confirm_title),
                activity.getString(R.string.appointments_confirm_message, appointment.getUser().getName()),
                activity.getString(R.string.appointment_confirm), () -> post(ServerUrls.adminConfirmAppointmentUrl,
                        new String[]{"appointmentId", "type", "token"},
                        new String[]{appointment.getId(), type, token()}, listener));
    }

    /** Cancels the appointment with the reason the user gives; a blank reason is refused. */
    public void rejectAppointment(final SingleAppointment appointment, final ActionListener<AppointmentDetails> listener) {
        final EditText reason = new EditText(activity);
        reason.setId(R.id.appointmentsReason);
        reason.setHint(R.string.appointments_cancel_reason_hint);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.appointments_cancel_title)
                .setView(reason)
                .setNegativeButton(R.string.appointments_close, null)
                .setPositiveButton(R.string.appointment_cancel, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String text = reason.getText().toString().trim();
            if (text.isEmpty()) {
                reason.setError(activity.getString(R.string.appointments_cancel_reason_required));
                return;
            }
            dialog.dismiss();
            post(ServerUrls.rejectAppointmentUrl, new String[]{"appointmentId", "reason", "token"},
                    new String[]{appointment.getId(), text, token()}, listener);
        });
    }

    /** Lists the doctor's free slots and moves the appointment to the one picked. */
    public void showRescheduleDialogUpdated(final SingleAppointment appointment, final boolean isAdmin,
                                            final ActionListener<AppointmentDetails> listener) {
        String url = ServerUrls.appointmentsAvailableSlotsUrl + "appointmentId=" + appointment.getId()
                + "&employeeId=" + appointment.getRequestedForEmployee().getId() + "&token=" + token();
        new ApiRequest2(activity, url, activity.getProgressViewLayout()).fetchData(true, 1, new Answer(null) {
            @Override
            void answered(JSONObject answer) {
                final JSONArray slots = answer.optJSONArray("slots");
                if (slots == null || slots.length() == 0) {
                    AppUtils.showToast(activity, activity.getString(R.string.appointments_no_slots), Toast.LENGTH_SHORT);
                    return;
                }
                String[] labels = new String[slots.length()];
                for (int i = 0; i < slots.length(); i++) {
                    JSONObject slot = slots.optJSONObject(i);
                    labels[i] = slot.optString("dateStringcc") + " " + AppUtils.formatTime12h(slot.optLong("time"));
                }
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.appointments_reschedule_title)
                        .setItems(labels, (dialog, which) -> {
                            JSONObject slot = slots.optJSONObject(which);
                            post(ServerUrls.rescheduleAppointmentUrl,
                                    new String[]{"appointmentId", "scheduledDate", "scheduledTime", "isAdmin", "token"},
                                    new String[]{appointment.getId(), slot.optString("date"), slot.optString("time"),
                                            String.valueOf(isAdmin), token()}, listener);
                        })
                        .setNegativeButton(R.string.appointments_close, null)
                        .show();
            }
        });
    }

    /**
     * caption is the action the user tapped: a first request or a resend asks before sending; viewing
     * shows the patient's feedback.
     */
    public void showConfirmFeedbackDialog(String caption, final SingleAppointment appointment,
                                          final ActionListener<AppointmentDetails> listener) {
        if (caption.equalsIgnoreCase(activity.getString(R.string.feedback_view_request))) {
            ViewFeedbackDialog.display(activity.getSupportFragmentManager(), appointment, activity,
                    appointment.getEmployeeInteractionRating().getId());
            return;
        }
        final boolean resend = caption.equalsIgnoreCase(activity.getString(R.string.feedback_resend_request));
        confirm(caption, activity.getString(resend ? R.string.appointments_feedback_resend_message
                        : R.string.appointments_feedback_request_message, appointment.getUser().getName()),
                activity.getString(R.string.appointments_send), () -> {
                    if (resend) {
                        post(ServerUrls.ratingRequestRetryUrl + appointment.getId(), new String[]{"token"},
                                new String[]{token()}, listener);
                    } else {
                        post(ServerUrls.ratingRequestUrl, new String[]{"appointmentId", "organizationId", "token"},
                                new String[]{appointment.getId(), SessionHelper.getOrganizationId(activity), token()}, listener);
                    }
                });
    }

    private void confirm(String title, String message, String positive, final Runnable onPositive) {
        String[] texts = {title, message, activity.getString(R.string.appointments_close), positive};
        int[] colors = {AppUtils.getColorFromRes(activity, R.color.app_label_color),
                AppUtils.getColorFromRes(activity, R.color.app_label_color_secondary),
                AppUtils.getColorFromRes(activity, R.color.app_dialog_label_color),
                AppUtils.getColorFromRes(activity, R.color.app_dialog_label_color)};
        new ConfirmDialog(activity, texts, colors, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void positiveClicked() {
                onPositive.run();
            }

            @Override
            public void negativeClicked() {
            }
        }).show();
    }

    private void post(String url, String[] keys, String[] values, ActionListener<AppointmentDetails> listener) {
        new ApiRequest2(activity, url, activity.getProgressViewLayout()).postData(keys, values, 1, new Answer(listener) {
            @Override
            void answered(JSONObject answer) throws Exception {
                listener.actionSuccess(AppController.getObjectMapper().readValue(answer.toString(), AppointmentDetails.class));
            }
        });
    }

    private String token() {
        return SessionHelper.getToken(activity);
    }

    /** An answer with status true goes to answered; any other shows the server's message. */
    private abstract class Answer implements ApiRequest2.ApiResponseListener {
        private final ActionListener<AppointmentDetails> listener;

        Answer(ActionListener<AppointmentDetails> listener) {
            this.listener = listener;
        }

        abstract void answered(JSONObject answer) throws Exception;

        @Override
        public void responseFromCache(String response) {
        }

        @Override
        public void responseFromLive(String response) {
            try {
                JSONObject answer = new JSONObject(response);
                if (answer.optBoolean("status")) {
                    answered(answer);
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
            AppUtils.showToast(activity, message, Toast.LENGTH_SHORT);
            if (listener != null) listener.actionFailed(null);
        }
    }
}
