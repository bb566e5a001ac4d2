/*
 * Routes a view click to one of two static handlers, chosen by the type given at construction, and
 * casts the held activity to the matching screen class.
 */
package com.privonex.health.hp.modules.payment.ui;

import base.BaseActivity;

import android.view.View;

import com.privonex.health.hp.modules.profile.patient.activity.kt.EditPatientRecordActivity;
import com.privonex.health.hp.modules.profile.patient.activity.kt.EditPatientRecordActivity$clientOrganization$1;

public final class ClickRouter implements View.OnClickListener {
    public final int type;
    public final BaseActivity activity;

    public ClickRouter(BaseActivity activity, int type) {
        this.type = type;

        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 needs a PaymentDetailActivity and any other value needs an
        // EditPatientRecordActivity; a mismatched activity throws ClassCastException on click.
        switch (this.type) {
            case 0:
                PaymentDetailActivity.onViewClicked((PaymentDetailActivity)activity, view);
                break;
            default:
                EditPatientRecordActivity$clientOrganization$1.launchOrganizationFilter((EditPatientRecordActivity)activity, view);
                break;
        }
    }
}
