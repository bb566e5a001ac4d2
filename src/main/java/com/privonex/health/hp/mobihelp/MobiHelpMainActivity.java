package com.privonex.health.hp.mobihelp;

import base.BaseActivity;

import android.os.Bundle;

import com.asterdmhealthcare.dreconsult.R;

/**
 * This screen only supplies a layout, toolbar icons and an id to BaseActivity. All of its toolbar
 * and search callbacks do nothing.
 */
public class MobiHelpMainActivity extends BaseActivity {
    @Override
    public final String getActivityId() {
        return "MobiHelpMainActivity";
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.mobihelp_activity_main;
    }

    @Override
    public final int setActionBarTitle() {
        return 0;
    }

    @Override
    public final int[] setToolBarIcons() {
        // There are four entries. The last one is 0, which is not a valid resource id.
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void searchInitialClicked() {
    }

    @Override
    public final void searchBackClicked() {
    }

    @Override
    public final void onSearchButtonClick(String str) {
    }

    @Override
    public final void onMenuItemButtnCalick() {
    }

    @Override
    public final void onBackButtonCLick() {
    }

    @Override
    public final void onMenuMainButtonClick() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
