/*
 * Hosts a ViewPager with sliding tabs over child pages for one monitoring package. The package is
 * read from the arguments and passed to each child page. Users with the edit permission get three
 * pages (patient list, plan details, team); others get only the patient list. Tab selections are
 * forwarded to a listener set by the host activity, and the host's menu action is routed to the
 * page currently shown.
 */
package com.privonex.health.hp.modules.consultations.monitoring.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.viewpager.widget.ViewPager;

import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringFragmentAdapter;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringSlidingTab;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;

import base.BaseActivity;

public class MonitoringDetailFragment extends Fragment {

    /**
     * The same key names the package both in this fragment's arguments and in each child page's
     * arguments.
     */
    public static final String ARGUMENT_PACKAGE = "package";
    private ViewPager mViewPager;
    private MonitoringSlidingTab mSlidingTabLayout;
    private Package mPackage;
    /**
     * This stays null until the host calls the setter; selections are then dropped.
     */
    private PageChangeListener onPageChangeListiner;

    public interface PageChangeListener {
        void pageChanged(int pos);

        void onApiResponseCallBack(String response);
    }

    public MonitoringDetailFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vp_fragment_monitoring_detail, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The views are cached here and used in onActivityCreated, which depends on running after
        // this method.
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager_nw);
        mSlidingTabLayout = (MonitoringSlidingTab) view.findViewById(R.id.sliding_tabs_nw);

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments mPackage remains null, and every child page receives a null package.
        if (getArguments() != null) {
            mPackage = (Package) getArguments().getSerializable(ARGUMENT_PACKAGE);
        }

        MonitoringPatientListFragment monitoringPatientListFragment = new MonitoringPatientListFragment();
        MonitoringPlanDetailsFragment monitoringPlanDetailsFragment = new MonitoringPlanDetailsFragment();
        MonitoringTeamFragment monitoringTeamFragment = new MonitoringTeamFragment();
        // One Bundle instance is shared as the arguments of all three child pages.
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENT_PACKAGE, mPackage);

        monitoringPatientListFragment.setArguments(bundle);
        monitoringPlanDetailsFragment.setArguments(bundle);
        monitoringTeamFragment.setArguments(bundle);

        Fragment[] fragments;
        // With the permission, index 0 is the patient list, 1 is plan details and 2 is the team.
        // Without it, only index 0 exists, so tab changes never occur.
        if (AppUtils.hasPermission("emp.monitoring_plans.add_edit")) {
            fragments = new Fragment[]{monitoringPatientListFragment, monitoringPlanDetailsFragment, monitoringTeamFragment};

        } else {
            fragments = new Fragment[]{monitoringPatientListFragment};
        }
        // The child fragment manager nests the pages under this fragment, so they follow its
        // lifecycle.
        MonitoringFragmentAdapter monitoringFragmentAdapter = new MonitoringFragmentAdapter(getChildFragmentManager(), fragments, (BaseActivity) getActivity());
        mViewPager.setAdapter(monitoringFragmentAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);
        // Only onPageSelected is used. ViewPager does not report the initial page, which is why
        // the host sets the first page's icons itself.
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int i, final float v, final int i1) {
            }

            @Override
            public void onPageSelected(final int pos) {
                if (MonitoringDetailFragment.this.onPageChangeListiner != null) {
                    MonitoringDetailFragment.this.onPageChangeListiner.pageChanged(pos);
                }
            }

            @Override
            public void onPageScrollStateChanged(final int i) {

            }
        });
    }

    public void onMenuItemButtnCalick() {
        // Each instanceof guard makes the action a no-op when the page at that index is a
        // different type.
        if (mViewPager.getCurrentItem() == 0) {
            if (((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(0) instanceof MonitoringPatientListFragment)
                ((MonitoringPatientListFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(0)).showPatientListToAddPatientToMonitoringPlan();
        } else if (mViewPager.getCurrentItem() == 1) {
            if (((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(1) instanceof MonitoringPlanDetailsFragment)
                ((MonitoringPlanDetailsFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(1)).editMonitoringPlan();
        }
    }

    /**
     * The listener is read at selection time, so it may be set before or after the view exists.
     */
    public void setOnPageChangeListiner(final PageChangeListener onPageChangeListiner) {
        this.onPageChangeListiner = onPageChangeListiner;
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Returning empty extras means view models created through this fragment's default factory
        // get none of the default extras, such as the arguments bundle.
        return CreationExtras.Empty.INSTANCE;
    }
}
