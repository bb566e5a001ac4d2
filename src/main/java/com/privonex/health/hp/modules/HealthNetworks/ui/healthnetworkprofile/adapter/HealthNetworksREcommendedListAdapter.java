package com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.adapter;

import base.BaseActivity;

import android.widget.ListView;

import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.models.HealthNetworksFollowinModel;

import java.util.ArrayList;

/** Rows of recommended profiles: as the following rows, with Follow / Unfollow but no Recommend. */
public class HealthNetworksREcommendedListAdapter extends HealthNetworksFollowingAdapter {

    public HealthNetworksREcommendedListAdapter(BaseActivity baseActivity, ListView listView, ArrayList<HealthNetworksFollowinModel> models) {
        super(baseActivity, listView, models);
    }

    @Override
    protected boolean showRecommend(HealthNetworksFollowinModel model) {
        return false;
    }
}
