package com.privonex.health.hp.modules.log_consultations.ui;

import com.asterdmhealthcare.dreconsult.R;

import base.BaseActivity;

/**
 * Adding a consultation log: the consultation-logs part writes this screen. Until then it is only
 * the screen that the appointment screens open (with the patient and the appointment as extras).
 */
public class AddLogConsultationActivity extends BaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_log_consultation;
    }

    @Override
    public String getActivityId() {
        return "AddLogConsultationActivity";
    }

    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void onMenuItemButtnCalick() {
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
}
