/*
 * Hosts a three-page pager of monitoring views for one package and patient, with a sliding tab
 * strip above it. onViewCreated looks up the pager and the tabs. onActivityCreated runs after it:
 * it copies the package and patient arguments into one shared bundle, hands that bundle to the
 * log, graph and plan pages, and installs the adapter and a page listener. When a page is
 * selected, the listener re-runs the log or graph page's onResume and then passes the position to
 * an optional listener set from outside. A menu action goes to whichever of the first two pages is
 * showing.
 */
package com.privonex.health.hp.modules.consultations.monitoring.ui;

import base.BaseActivity;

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

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringPatientFragmentAdapter;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringPatientSlidingTab;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;

public class MonitoringPatientFragment extends Fragment {

    /**
     * These argument keys are read here and reused as the keys of the bundle given to each page,
     * so the pages read the same names.
     */
    public static final String FRAGMENT_ARGUMENT_PACKAGE = "package";
    public static final String FRAGMENT_ARGUMENT_PATIENT = "patient";
    private ViewPager mViewPager;
    private MonitoringPatientSlidingTab mSlidingTabLayout;
    private Package mPackage;
    private PatientProfileInfo patient;
    /**
     * This callback is optional. It stays null until setOnPageChangeListiner is called, and while
     * it is null page changes are not reported.
     */
    private PageChangeListener onPageChangeListiner;

    /**
     * Returns no extras, so view models made through this fragment's default factory get no
     * arguments or saved state from it.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            mPackage = (Package) getArguments().getSerializable(FRAGMENT_ARGUMENT_PACKAGE);
            patient = (PatientProfileInfo) getArguments().getSerializable(FRAGMENT_ARGUMENT_PATIENT);
        }
        // The bundle is built even when there are no arguments, and then both entries hold null.
        // The same bundle object goes to all three pages.
        Bundle bundle=new Bundle();
        bundle.putSerializable(FRAGMENT_ARGUMENT_PACKAGE,mPackage);
        bundle.putSerializable(FRAGMENT_ARGUMENT_PATIENT,patient);
        // After a recreation the pager shows the pages that the child manager restored: those are the ones used
        MonitoringLogFragment logFragment=page(MonitoringLogFragment.class, new MonitoringLogFragment());
        MonitoringGraphFragment graphFragment=page(MonitoringGraphFragment.class, new MonitoringGraphFragment());
        MonitoringPlanFragment planFragment=page(MonitoringPlanFragment.class, new MonitoringPlanFragment());
        logFragment.setArguments(bundle);
        graphFragment.setArguments(bundle);
        planFragment.setArguments(bundle);
        // The array order fixes the page positions: log at 0, graph at 1 and plan at 2.
        // onPageSelected and onMenuItemButtnCalick rely on these positions.
        Fragment[] fragments=new Fragment[3];
        fragments[0]=logFragment;
        fragments[1]=graphFragment;
        fragments[2]=planFragment;
        MonitoringPatientFragmentAdapter adapter = new MonitoringPatientFragmentAdapter(
                getChildFragmentManager(), fragments, (BaseActivity) getActivity());
        // mViewPager is already set here because onViewCreated runs before onActivityCreated.
        mViewPager.setAdapter(adapter);
        mSlidingTabLayout.setViewPager(mViewPager);

        mSlidingTabLayout
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                    @Override
                    public void onPageScrolled(int pos, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageSelected(int pos) {
                        // The plan page at position 2 gets no resume call. The local references
                        // used here are the same instances handed to the adapter.
                        if (pos == 0) {
                            logFragment.onResume();

                        } else if (pos == 1) {
                            graphFragment.onResume();
                        }
                        if (onPageChangeListiner != null)
                            onPageChangeListiner.pageChanged(pos);
                    }
                });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vp_fragment_monitoring_patient_detail, container, false);
    }

    /**
     * Acts only on positions 0 and 1 and does nothing on the plan page. The instanceof checks
     * guard the casts to the page type expected at each position.
     */
    public void onMenuItemButtnCalick() {
        if (mViewPager.getCurrentItem() == 0) {
            if (((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(0) instanceof MonitoringLogFragment) {
                ((MonitoringLogFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(0)).filterTracker();
            }
        } else if (mViewPager.getCurrentItem() == 1) {

            if (((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(1) instanceof MonitoringGraphFragment) {
                ((MonitoringGraphFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(1)).filterTracker();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager_nw);
        mSlidingTabLayout = (MonitoringPatientSlidingTab) view.findViewById(R.id.sliding_tabs_nw);
    }
    /** The restored page of this type, else the new one. */
    private <T extends Fragment> T page(Class<T> type, T fresh) {
        // Scans the child manager's current fragments and returns the first one of the requested
        // type. When nothing was restored, none match and the fresh instance is returned.
        for (Fragment restored : getChildFragmentManager().getFragments()) {
            if (type.isInstance(restored)) return type.cast(restored);
        }
        return fresh;
    }

     /**
      * Replaces any earlier listener; passing null stops the page reports.
      */
     public void setOnPageChangeListiner(PageChangeListener onPageChangeListiner){
        this.onPageChangeListiner=onPageChangeListiner;
     }
     /**
      * Only pageChanged is called from this class; onApiResponseCallBack is not called here.
      */
     public interface PageChangeListener{
         void onApiResponseCallBack(String s);
         void pageChanged(int pos);
     }
}
