package com.privonex.health.hp.home;

import android.os.Bundle;

import com.asterdmhealthcare.dreconsult.R;

import base.BaseActivity;

/** The home screen after sign-in. */
public class VirtualPracticeDashboard extends BaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_virtual_practice_dashboard;
    }

    @Override
    public String getActivityId() {
        return "VirtualPracticeDashboard";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.app_name;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{0, 0, 0, 0};
    }

    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onSearchButtonClick(String text) {
    }

    @Override
    public void searchBackClicked() {
    }

    @Override
    public void searchInitialClicked() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
