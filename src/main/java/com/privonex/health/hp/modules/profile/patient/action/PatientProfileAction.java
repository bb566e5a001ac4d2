/*
 * Shows a confirmation dialog for enabling or disabling a patient and, when the positive button is
 * pressed, posts the change through PatientHealthDataServices. The action code passed to
 * showDialog picks the operation, and the resource ids in data override the default texts. Results
 * reach the caller's ActionListener: onSuccess only for a true status, and onFailed for a false
 * status, a service failure or the negative button.
 */
package com.privonex.health.hp.modules.profile.patient.action;

import base.BaseActivity;
import a9.ModelBase;
import base.WindowUtils;

import aa.ConfirmDialog;

import android.app.Dialog;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;

import session.SessionHelper;

import app.util.AppUtils;

import app.config.ServerUrls;

public class PatientProfileAction {
    public BaseActivity baseActivity;

    public PatientProfileAction(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * Action codes compared in positiveClicked; with any other code the positive button does
     * nothing, while the negative button still reports onFailed.
     */
    private final int ENABLE_PATIENT = 4429;
    private final int DISABLE_PATIENT = 4430;

    /**
     * onFailed receives a new ModelBase from the negative button but null from the service
     * callbacks, so its argument may be null.
     */
    public interface ActionListener<T> {
        void onSuccess(T object);
        void onFailed(T object);
    }

    public void showDialog(int titleAndDescriptionAndPositiveButtonTextAndNegativeButtonText,
                           final String patientId,
                           final PatientProfileAction.ActionListener actionListener, int... data) {
        int customTitle = R.string.dialog_patient_detail_info_title;
        int customDescription = R.string.dialog_patient_detail_info_empty_message;
        int customPositiveButtonText = R.string.dialog_patient_status_button_text_enable;
        int customNegativeButtonText = R.string.dialog_patient_status_button_text_cancel;

        // data overrides, in order, title, description, positive text and negative text; with two
        // entries only the title and description change and both buttons keep their defaults.
        if(data.length>0)
            customTitle = data[0];

        if(data.length>1)
            customDescription = data[1];

        if(data.length>2)
            customPositiveButtonText = data[2];

        if(data.length>3)
            customNegativeButtonText = data[3];

        String titleString = baseActivity.getResources().getString(customTitle);
        String descriptionString = baseActivity.getResources().getString(customDescription);
        String negativeButtonString = baseActivity.getResources().getString(customNegativeButtonText);
        String positiveButtonString = baseActivity.getResources().getString(customPositiveButtonText);

        // ConfirmDialog gets the negative text before the positive one, the reverse of the data
        // order; t2c supplies one color per entry in this same order.
        String[] twoTextViewCustomOptions = new String[]{titleString, descriptionString, negativeButtonString, positiveButtonString};
        int[] t2c = {
                AppUtils.resolveColor(baseActivity, R.color.app_label_color),
                AppUtils.resolveColor(baseActivity, R.color.app_label_color_secondary),
                AppUtils.resolveColor(baseActivity, R.color.app_dialog_label_color),
                AppUtils.resolveColor(baseActivity, R.color.app_dialog_label_color)
        };

        Dialog twoViewCustomDialog = new ConfirmDialog(baseActivity, twoTextViewCustomOptions, t2c, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void positiveClicked() {
                switch (titleAndDescriptionAndPositiveButtonTextAndNegativeButtonText) {
                    case ENABLE_PATIENT: {
                        enablePatient(patientId, actionListener);
                        break;
                    }

                    case DISABLE_PATIENT: {
                        disablePatient(patientId, actionListener);
                        break;
                    }
                }
            }

            @Override
            public void negativeClicked() {
                // Reports cancellation as a failure carrying a fresh ModelBase rather than null.
                actionListener.onFailed(new ModelBase());
            }
        });

        /*
          Turn dialog background off
         */
        WindowUtils.applyBackgroundColor(0, twoViewCustomDialog.getWindow());
        if (baseActivity != null) {
            twoViewCustomDialog.show();
            // Non-cancelable, so the back key and outside taps do not dismiss it.
            twoViewCustomDialog.setCancelable(false);
        }
    };

    /**
     * Calls the same service method as enablePatient; the trailing ServerUrls.disablePatientUrl
     * argument selects the disable operation.
     */
    private void disablePatient(String patientId, final PatientProfileAction.ActionListener actionListener) {
        // keys and values are parallel, so each value must stay at its key's index; the token
        // comes from the session, and the offset and zone id from AppUtils.
        String[] keys = new String[]{"patientId", "token", "timezoneOffset", "tz"};
        String[] values = new String[]{patientId,
                SessionHelper.getToken(baseActivity),
                AppUtils.getUtcOffsetLabel(),
                AppUtils.getTimezoneId()};
        PatientHealthDataServices.getInstance().enablePatient(baseActivity, keys, values, new PatientHealthDataServices.ServiceListener<ResponseModel>() {
            @Override
            public void serviceFailed() {
                actionListener.onFailed(null);
            }

            @Override
            public void serviceSuccess(ResponseModel object) {
                // A reply with status false still counts as failure, and both outcomes pass null.
                if (object.getStatus())
                    actionListener.onSuccess(null);
                else
                    actionListener.onFailed(null);
            }
        }, ServerUrls.disablePatientUrl);
    }

    /**
     * Public, so it can also be called without the dialog; otherwise identical to disablePatient
     * apart from ServerUrls.enablePatientUrl.
     */
    public void enablePatient(String patientId, final PatientProfileAction.ActionListener actionListener) {
        String[] keys = new String[]{"patientId", "token", "timezoneOffset", "tz"};
        String[] values = new String[]{patientId,
                SessionHelper.getToken(baseActivity),
                AppUtils.getUtcOffsetLabel(),
                AppUtils.getTimezoneId()};
        PatientHealthDataServices.getInstance().enablePatient(baseActivity, keys, values, new PatientHealthDataServices.ServiceListener<ResponseModel>() {
            @Override
            public void serviceFailed() {
                actionListener.onFailed(null);
            }

            @Override
            public void serviceSuccess(ResponseModel object) {
                if (object.getStatus())
                    actionListener.onSuccess(null);
                else
                    actionListener.onFailed(null);
            }
        }, ServerUrls.enablePatientUrl);
    }
}
