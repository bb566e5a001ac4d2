/*
 * Answers both confirm-dialog buttons and does nothing for either choice.
 */
package com.privonex.health.hp.modules.patient_health_data.ui

import aa.ConfirmDialog

class InfoDialogListener : ConfirmDialog.ConfirmDialogListener {
    override fun positiveClicked() {

    }

    override fun negativeClicked() {

    }
}
