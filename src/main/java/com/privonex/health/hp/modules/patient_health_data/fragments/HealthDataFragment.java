/*
 * Hosts a patient's health-data sections as swipeable tabs and decides which sections appear.
 * onViewCreated reads the patient and the requested section from the arguments. It then builds
 * each permitted section fragment with shared patient ids and records its section code in titile,
 * in the same order as the fragment list. The adapter turns those codes into tab titles, and the
 * code that matches SELECTEDFRAGMENT chooses the starting page. Each page change updates
 * selectedFragment, rebuilds the tab strip and notifies any PageChangeListiner. The getters expose
 * the section fragments, and a getter returns null when its section is hidden.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.PatientsFragment;
import com.privonex.health.hp.modules.patient_health_data.adapter.HealthDataFragmentAdapter;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.ui.JournalFragment;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.ui.ReportsFragment;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.fragment.TrackersFragment;
import com.privonex.health.hp.modules.patient_health_data.ui.HealthDataSlidingTab;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class HealthDataFragment extends Fragment {
    /**
     * These section codes are stored in titile and matched against SELECTEDFRAGMENT; the adapter
     * maps the same values 0 to 3 to tab titles.
     */
    public static final int PROFILE_FRAGMENT = 0;
    public static final int TRACKER_FRAGMENT = 1;
    public static final int REPORT_FRAGMENT = 2;
    public static final int JOURNAL_FRAGMENT = 3;
    private PatientProfileInfo patient;
    private ProfileFragment profileFragment;
    private ReportsFragment reportsFragment;
    private JournalFragment journalFragment;
    private ViewPager mViewPager;
    private HealthDataSlidingTab mSlidingTabLayout;
    private Fragment selectedFragment;
    /**
     * Optional; while it is null, page changes are not forwarded.
     */
    private PageChangeListiner onPageChangeListiner;
    public Boolean showDailyLogsToVp;
    private TrackersFragment trackersFragment;
    /**
     * Holds a section code, not a page index; it stays 0 (profile) when the arguments do not set
     * it.
     */
    private int fragmentSelected;
    public PatientsFragment patientsFragment;
    private OrganizationInfoController organizationInfoController;
    /**
     * Holds section codes in page order, so titile.get(i) describes fragments.get(i).
     */
    public ArrayList<Integer> titile;

    private boolean isDailyLogFromPatientEnabledForDoc() {
        return organizationInfoController.isDailyLogFromPatientEnabledForDoc();
    }

    public JournalFragment getJournalFragment() {
        return journalFragment;
    }

    public ProfileFragment getProfileFragment() {
        return profileFragment;
    }

    public ReportsFragment getReportsFragment() {
        return reportsFragment;
    }

    public Fragment getSelectedFragment() {
        return selectedFragment;
    }

    public TrackersFragment getTrackersFragment() {
        return trackersFragment;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Returns empty extras, so view models created for this fragment receive no entries, such
        // as the fragment's arguments, through CreationExtras.
        return CreationExtras.Empty.INSTANCE;
    }

    public void notifyNotificationChanged() {
        // Rebuilds the tabs; mSlidingTabLayout is set only in onViewCreated, so this must not be
        // called before then.
        mSlidingTabLayout.populateTabStrip();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_patient_health_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager_nw);
        final List<Fragment> fragments = new Vector<Fragment>();
        titile = new ArrayList<>();
        // Both values are read only when PATIENT is present; the code below uses patient, so the
        // caller must supply it.
        if (getArguments() != null && getArguments().containsKey("PATIENT")) {
            patient = (PatientProfileInfo) getArguments().getSerializable("PATIENT");
            fragmentSelected = getArguments().getInt("SELECTEDFRAGMENT");
        }

        // Must exist before the journal check below, which calls
        // isDailyLogFromPatientEnabledForDoc on it.
        organizationInfoController = new OrganizationInfoController(getActivity());

        // All section fragments share this one bundle, which holds the patient's user id under
        // PATIENTUSERIDID and the profile id under PATIENTID.
        Bundle bundle = new Bundle();
        bundle.putString("PATIENTUSERIDID", patient.getProfileInfo().getUser().getId());
        bundle.putString("PATIENTID", patient.getProfileInfo().getId());

        // Each section is added only with its permission, and the checks run in the order profile,
        // trackers, reports, journal, so the pages follow that order with hidden sections skipped.
        if (AppUtils.hasPermission("emp.patient_management.patient_health_profile.view")) {
            profileFragment = new ProfileFragment();
            profileFragment.setArguments(bundle);
            titile.add(0);
            fragments.add(profileFragment);
        }
        if (AppUtils.hasPermission("emp.patient_management.patient_tracker.view")) {
            trackersFragment = new TrackersFragment();
            trackersFragment.setArguments(bundle);
            titile.add(1);

            fragments.add(trackersFragment);
        }
        if (AppUtils.hasPermission("emp.patient_management.patient_medical_report_list.view")) {
            reportsFragment = new ReportsFragment();
            reportsFragment.setArguments(bundle);
            titile.add(2);
            fragments.add(reportsFragment);
        }
        // The journal appears only when all three hold: the patient's showDailyLogsToVp flag, the
        // organization setting and the permission.
        if (patient.getProfileInfo().getShowDailyLogsToVp() && isDailyLogFromPatientEnabledForDoc() && AppUtils.hasPermission
                ("emp.patient_management.patient_health_journal.view")) {
            journalFragment = new JournalFragment();
            titile.add(3);
            journalFragment.setArguments(bundle);
            fragments.add(journalFragment);
        }
        // Uses the child fragment manager, so this fragment owns the page fragments.
        HealthDataFragmentAdapter patientTabFragmentAdapter = new HealthDataFragmentAdapter(getChildFragmentManager(), fragments, (BaseActivity) getActivity(), titile);
        mViewPager.setAdapter(patientTabFragmentAdapter);

        // Maps the requested code to its page index. For example, without tracker permission
        // titile is [0, 2, 3], so SELECTEDFRAGMENT 3 matches at i = 2 and the third page opens. If
        // no code matches, no page is set and selectedFragment stays null until the user changes
        // page.
        for (int i = 0; i < titile.size(); i++) {
            if (fragmentSelected == titile.get(i)) {
                setSelectedFragment(fragments.get(i));
                setPagePosition(i);
                break;
            }
        }
        mSlidingTabLayout = (HealthDataSlidingTab) view.findViewById(R.id.sliding_tabs_nw);
        mSlidingTabLayout.setViewPager(mViewPager);

        // Attached after the starting page is chosen, so that first choice is recorded by the
        // direct setSelectedFragment call above, not by this listener.
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The listener receives the page index, not the section code, and the two differ
                // when sections are hidden.
                if (onPageChangeListiner != null) {
                    onPageChangeListiner.pageChanged(position);
                }
                // Indexes fragments directly because it is the same list given to the adapter.
                setSelectedFragment(fragments.get(position));
                mSlidingTabLayout.populateTabStrip();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void setOnPageChangeListiner(HealthDataFragment.PageChangeListiner onPageChangeListiner) {
        this.onPageChangeListiner = onPageChangeListiner;
    }

    public void setPagePosition(int position) {
        mViewPager.setCurrentItem(position);
    }

    public void setSelectedFragment(Fragment fragment) {
        this.selectedFragment = fragment;
    }

    /**
     * Implemented by owners of this fragment; pageChanged gets the new page index after the user
     * changes tabs.
     */
    public interface PageChangeListiner {


        public void pageChanged(int position);

        void onApiResponseCallBack(String error);
    }
}
