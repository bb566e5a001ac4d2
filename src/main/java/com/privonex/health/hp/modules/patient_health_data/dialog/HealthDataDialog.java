/*
 * Shows delete confirmations for a patient's insurance, health-record items and tracker entries,
 * and starts the matching service delete only when the user confirms. Each method builds four
 * strings (title, message, cancel text, confirm text) and four colors in the same order, then
 * builds a ConfirmDialog. Each shows the dialog only if the activity has not been destroyed.
 * Cancelling sends no request; the outcome of a confirmed delete reaches the caller through the
 * service listener it passed in. The activity given to the constructor supplies the resources, the
 * colors, and the context for both the dialog and the service call.
 */
package com.privonex.health.hp.modules.patient_health_data.dialog;

import base.WindowUtils;
import base.BaseActivity;

import aa.ConfirmDialog;

import android.app.Dialog;

import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.profile.patient.service.PatientProfileService;

public class HealthDataDialog {
    /**
     * Set only by the constructor and used by every method, both for building the dialog and later
     * inside the confirm callbacks.
     */
    private BaseActivity baseActivity;

    public void deleteInsurance(PatientProfileService.ServiceListener serviceListener, final String insuranceID){
        // The order is title, message, cancel text, then confirm text; colorData below lists one
        // color per entry in the same order.
        String[] stringData = {baseActivity.getResources()
                .getString(R.string.dialog_delete_patient_insurance_title),
                baseActivity.getResources().getString(R.string.dialog_delete_patient_insurance_content),
                baseActivity.getResources().getString(R.string.dialog_patient_health_data_button_cancel),
                baseActivity.getResources().getString(R.string.dialog_patient_health_data_button_confirm)};

        // The title and both buttons use the main label color; the message uses the secondary
        // color.
        int[] colorData = {AppUtils.getColorFromRes(baseActivity, R.color.app_label_color),
                AppUtils.getColorFromRes(baseActivity, R.color.app_label_color_secondary),
                AppUtils.getColorFromRes(baseActivity, R.color.app_label_color),
                AppUtils.getColorFromRes(baseActivity, R.color.app_label_color),
        };

        Dialog confirmDialog = new ConfirmDialog(baseActivity, stringData, colorData,
                new ConfirmDialog.ConfirmDialogListener() {
                    // Nothing runs on cancel, so no request is sent.
                    @Override
                    public void negativeClicked() {

                    }

                    @Override
                    public void positiveClicked() {
                        // The delete request is sent only after confirmation, and serviceListener
                        // receives its outcome.
                        PatientProfileService.getInstance().deleteInsurance(baseActivity, serviceListener, insuranceID);
                    }
                });

        WindowUtils.applyWindowMode(0, confirmDialog.getWindow());
        // Showing a dialog on a destroyed activity throws a window token error, so a destroyed
        // activity gets no dialog and no delete can be confirmed.
        if (!baseActivity.isDestroyed()) {
            confirmDialog.show();
        }
    }
/**
 * Unlike deleteInsurance, the caller supplies the title and message as string resource ids, and
 * both buttons use the dialog label color instead of the main label color.
 */
public void deletePHRItem(int title, int msg, PatientHealthDataServices.ServiceListener serviceListener, final String itemID){
    String[] stringData = {baseActivity.getResources()
            .getString(title),
            baseActivity.getResources().getString(msg),
            baseActivity.getResources().getString(R.string.dialog_patient_health_data_button_cancel),
            baseActivity.getResources().getString(R.string.dialog_patient_health_data_button_confirm)};

    int[] colorData = {AppUtils.getColorFromRes(baseActivity, R.color.app_label_color),
            AppUtils.getColorFromRes(baseActivity, R.color.app_label_color_secondary),
            AppUtils.getColorFromRes(baseActivity, R.color.app_dialog_label_color),
            AppUtils.getColorFromRes(baseActivity, R.color.app_dialog_label_color),
    };

    Dialog confirmDialog = new ConfirmDialog(baseActivity, stringData, colorData,
            new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void negativeClicked() {

                }

                @Override
                public void positiveClicked() {
                    PatientHealthDataServices.getInstance().deletePHR(baseActivity, serviceListener, itemID);
                }
            });

    WindowUtils.applyWindowMode(0, confirmDialog.getWindow());
    if (!baseActivity.isDestroyed()) {
        confirmDialog.show();
    }
}
    /**
     * Follows the same flow with title and message ids from the caller, and passes both itemID and
     * patientUserId through to deleteTrackerEntry.
     */
    public void deleteTracker(int title, int msg, TrackerService.ServiceListener serviceListener, final String itemID,final String patientUserId){
        String[] stringData = {baseActivity.getResources()
                .getString(title),
                baseActivity.getResources().getString(msg),
                baseActivity.getResources().getString(R.string.dialog_patient_health_data_button_cancel),
                baseActivity.getResources().getString(R.string.dialog_patient_health_data_button_confirm)};

        int[] colorData = {AppUtils.getColorFromRes(baseActivity, R.color.app_label_color),
                AppUtils.getColorFromRes(baseActivity, R.color.app_label_color_secondary),
                AppUtils.getColorFromRes(baseActivity, R.color.app_label_color),
                AppUtils.getColorFromRes(baseActivity, R.color.app_label_color),
        };

        Dialog confirmDialog = new ConfirmDialog(baseActivity, stringData, colorData,
                new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void negativeClicked() {

                    }

                    @Override
                    public void positiveClicked() {
                        TrackerService.getInstance().deleteTrackerEntry(baseActivity, serviceListener, itemID,patientUserId);
                    }
                });

        WindowUtils.applyWindowMode(0, confirmDialog.getWindow());
        if (!baseActivity.isDestroyed()) {
            confirmDialog.show();
        }
    }
    /**
     * The activity must still be usable when a dialog is confirmed, because the confirm callbacks
     * pass it to the service calls.
     */
    public HealthDataDialog(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }
}
