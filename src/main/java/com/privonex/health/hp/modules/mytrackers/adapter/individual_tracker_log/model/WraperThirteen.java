/*
 * Holds no views: the constructor ignores the row view and the bind method writes nothing, so such
 * a row shows its inflated layout unchanged.
 */
package com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model;

import base.BaseActivity;

import android.view.View;

import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

public class WraperThirteen {

    public WraperThirteen(View v) {

    }

    public void setTypeTwelveView(WraperThirteen wraperThirteen, IndividualTrackerLogModel individualTrackerLogModel, BaseActivity activity) {
    }
}
