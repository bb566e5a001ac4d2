package com.privonex.health.hp.home;

import com.asterdmhealthcare.dreconsult.R;

import base.BaseActivity;

/**
 * The notice for a feature that this version of the app does not offer yet. The int extra
 * "context" tells which feature sent the user here (the settings menu: 9 text consultation, 8
 * general usage); the notice is the same for each.
 */
public class NextVersionInfoActivity extends BaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_next_version_info;
    }

    @Override
    public String getActivityId() {
        return "NextVersionInfoActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.next_version_info_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }
}
