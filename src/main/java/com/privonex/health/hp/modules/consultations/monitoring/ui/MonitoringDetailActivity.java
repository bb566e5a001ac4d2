/*
 * Shows one monitoring package's details: the package comes from the launching intent, sets the
 * title and action-bar icons, and is passed to a tabbed MonitoringDetailFragment that is added 100
 * ms after creation. The fragment reports each tab selection back through PageChangeListener,
 * which swaps the add/edit icon, records an analytics entry and updates helpContext. The help
 * button opens help for the current helpContext, and the menu action button is forwarded to the
 * fragment.
 */
package com.privonex.health.hp.modules.consultations.monitoring.ui;

import base.BaseActivity;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import navigation.NavigationHelper;

public class MonitoringDetailActivity extends BaseActivity {
    private Package mPackage;
    private MonitoringDetailFragment fragment;
    private int helpContext;
    private OrganizationInfoController organizationInfoController;

    @Override
    public String getActivityId() {
        return "MonitoringDetailActivity";
    }

    @Override
    public int[] setToolBarIcons() {
        isPlanActive();
        // The third slot stays empty here; setValues fills it in once the package is known.
        return new int[]{R.drawable.logo_back, 0, 0, HELP_ICON};
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_monitoring_package_detail;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.monitoring_detail_title;
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void onSearchButtonClick(final String QUERY) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPackage must be read before setValues and before the delayed fragment insertion,
        // because both use it.
        getExtras();
        init();
        // savedInstanceState is captured so that, on recreation, the fragment restored by the
        // FragmentManager is kept and no second one is created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addFragmentsToFrame(savedInstanceState);
            }
        }, 100);
        if (mPackage != null) {
            setValues(mPackage);
        }

    }

    private void getExtras() {
        // This is null when the extra is absent; isPlanActive and setValues then treat the plan as
        // inactive and untitled.
        mPackage = (Package) getIntent().getSerializableExtra("MonitoringPackage");
    }

    private void addFragmentsToFrame(Bundle savedInstanceState) {
        // On recreation this branch is skipped, so the fragment field stays null until
        // onMenuItemButtnCalick looks it up.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragment = new MonitoringDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(MonitoringDetailFragment.ARGUMENT_PACKAGE, mPackage);
            fragment.setArguments(bundle);
            fragment.setOnPageChangeListiner(new MonitoringDetailFragment.PageChangeListener() {

                @Override
                public void pageChanged(int pos) {
                    // Zero leaves the plus slot empty, so tab 2 always clears any icon left by
                    // tabs 0 or 1.
                    int actionPlus = 0;

                    // helpContext values select the help screen for the current tab
                    if (pos == 0) {
                        // Tab 0 shows the add icon only when the user may assign patients and the
                        // plan status is 2.
                        if (AppUtils.hasPermission("emp.monitoring_plans.assign_patient.add")
                                && isPlanActive()
                        ) {
                            actionPlus = R.drawable.add_icon_white;
                        }
                        MonitoringDetailActivity.this.helpContext = 11;
                        setMixPanelEntry(new String[][]{{"type", getResources().getString(
                                R.string.Clicked_Log_Tab_from_Trackers)}});
                    } else if (pos == 1) {

                        // Tab 1's edit icon depends only on the edit permission, not on whether
                        // the plan is active.
                        if (AppUtils.hasPermission("emp.monitoring_plans.add_edit")) {
                            actionPlus = R.drawable.vp_edit_icon_white;
                        }
                        MonitoringDetailActivity.this.helpContext = 12;
                        setMixPanelEntry(new String[][]{{"type", getResources().getString(
                                R.string.Clicked_Active_Tab_from_Trackers)}});
                    } else if (pos == 2) {
                        MonitoringDetailActivity.this.helpContext = 13;
                        setMixPanelEntry(new String[][]{{"type", getResources().getString(
                                R.string.Clicked_All_Trackers_Tab_from_Trackers)}});
                    }

                    // This runs for every tab so the icon set always matches the selected page.
                    setActionBarIcons(R.drawable.logo_back, 0, actionPlus, HELP_ICON);
                }

                @Override
                public void onApiResponseCallBack(String response) {

                }
            });
            fragmentTransaction.replace(R.id.containerMonitoringPlan, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onMenuMainButtonClick() {
        // helpContext is 11 from init until the first tab change reports 12 or 13.
        NavigationHelper.showHelp(this, helpContext);
    }

    @Override
    public void onMenuItemButtnCalick() {
        // After recreation the field is null, so the restored fragment is recovered from the
        // container before forwarding.
        if (fragment == null && getSupportFragmentManager().findFragmentById(
                R.id.containerMonitoringPlan) instanceof MonitoringDetailFragment) {
            fragment = (MonitoringDetailFragment) getSupportFragmentManager().findFragmentById(
                    R.id.containerMonitoringPlan);
        }
        if (fragment != null) {
            fragment.onMenuItemButtnCalick();
        }
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    private void init() {
        // 11 is the value for tab 0, the page shown first.
        helpContext = 11;
        organizationInfoController = new OrganizationInfoController(MonitoringDetailActivity.this);
    }


    private boolean isPlanActive() {
        // A plan counts as active only when its status is exactly 2; the null check keeps the
        // comparison from failing on a missing status.
        return mPackage != null
                && mPackage.getPackageStatus() != null
                && mPackage.getPackageStatus() == 2;
    }

    private void setValues(Package mPackage) {
        if (mPackage == null) {
            return;
        }
        // A blank or whitespace-only name keeps the default title resource.
        if (mPackage.getName() != null && !mPackage.getName().trim().isEmpty()) {
            setActionBarTitle(mPackage.getName());
        }
        int actionPlus = 0;

        // This is the same rule as tab 0 in pageChanged, so the first icons match the first page.
        if (AppUtils.hasPermission("emp.monitoring_plans.assign_patient.add")
                && isPlanActive()
        ) {
            actionPlus = R.drawable.add_icon_white;
        }
        setActionBarIcons(R.drawable.logo_back, 0, actionPlus, HELP_ICON);
    }

}
