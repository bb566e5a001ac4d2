package com.privonex.health.hp.modules.consultations.monitoring.ui;

import android.os.Bundle;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.consultations.monitoring.model.Subscription;

import base.BaseActivity;

/**
 * A patient monitored under a plan (extras "subscription" and "MonitoringPackage"): the patient's
 * name as the title over the log, graph and plan pages.
 */
public class MonitoringPatientActivity extends BaseActivity {
    private MonitoringPatientFragment fragment;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_monitoring_patient;
    }

    @Override
    public String getActivityId() {
        return "MonitoringPatientActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.monitoring_detail_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Subscription subscription = (Subscription) getIntent().getSerializableExtra("subscription");
        Package mPackage = (Package) getIntent().getSerializableExtra("MonitoringPackage");
        setActionBarTitle(subscription.getPatient().getProfileInfo().getFullName());
        if (savedInstanceState == null) {
            fragment = new MonitoringPatientFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(MonitoringPatientFragment.FRAGMENT_ARGUMENT_PACKAGE, mPackage);
            bundle.putSerializable(MonitoringPatientFragment.FRAGMENT_ARGUMENT_PATIENT, subscription.getPatient());
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.containerMonitoringPatient, fragment).commit();
        } else {
            fragment = (MonitoringPatientFragment) getSupportFragmentManager().findFragmentById(R.id.containerMonitoringPatient);
        }
        fragment.setOnPageChangeListiner(new MonitoringPatientFragment.PageChangeListener() {
            @Override
            public void onApiResponseCallBack(String s) {
            }

            @Override
            public void pageChanged(int pos) {
                // The graph page's filter icon picks its tracker (the log has its filter on the page)
                setActionBarIcons(R.drawable.logo_back, 0, pos == 1 ? R.drawable.vp_patient_filter_icon : 0, 0);
            }
        });
    }

    @Override
    public void onMenuItemButtnCalick() {
        fragment.onMenuItemButtnCalick();
    }
}
