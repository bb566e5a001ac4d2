/*
 * Confirm-dialog listener whose positive and negative callbacks are both empty, so neither button
 * runs any code here.
 */
package com.privonex.health.hp.modules.payment.ui;

import aa.ConfirmDialog;

public final class PaymentDetailActivity$showInfoDialog$fourViewCustomDialog$1 implements ConfirmDialog.ConfirmDialogListener {

    @Override
    public void negativeClicked() {
    }

    @Override
    public void positiveClicked() {
    }
}
