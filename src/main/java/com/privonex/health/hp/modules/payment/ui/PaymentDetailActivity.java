package com.privonex.health.hp.modules.payment.ui;

import android.view.View;

import base.BaseActivity;

/**
 * The payment detail screen. Only the member app/ui/ActionClickListener calls is here so far; the
 * payments issue writes the screen.
 */
public abstract class PaymentDetailActivity extends BaseActivity {

    /** The click that ActionClickListener forwards for any kind but 0; not used by any screen yet. */
    public static void handleClick(PaymentDetailActivity activity, String text, View view) {
    }
}
