/*
 * Supplies the pages and tab labels for a view pager that shows a patient's health-data sections.
 * The caller passes a fragment list and a parallel list of section codes. Page i shows
 * myFragments.get(i), and its tab text is chosen from arrayList.get(i), so the two lists must line
 * up index for index.
 */
package com.privonex.health.hp.modules.patient_health_data.adapter;

import base.BaseActivity;

import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.asterdmhealthcare.dreconsult.R;

import java.util.ArrayList;
import java.util.List;

public class HealthDataFragmentAdapter extends FragmentPagerAdapter {
    private BaseActivity baseActivity;
    /**
     * Holds one section code per page, in page order: 0 is profile, 1 trackers, 2 reports and 3
     * journal.
     */
    public ArrayList<Integer> arrayList;

    public static int getPos() {
        return pos;
    }

    public static void setPos(int pos) {
        HealthDataFragmentAdapter.pos = pos;
    }

    /**
     * This field is static, so every instance of the adapter shares it; getPageTitle overwrites it
     * with the last position whose title was requested.
     */
    public static int pos = 0;

    /**
     * List of fragments which are going to set in view pager
     */
    private List<Fragment> myFragments;

    /**
     * Constructor takes fragment manager and List<Fragments>
     */
    public HealthDataFragmentAdapter(FragmentManager fm, List<Fragment> myFragments, BaseActivity baseActivity, ArrayList<Integer> arrayList) {
        super(fm);
        this.myFragments = myFragments;
        this.baseActivity = baseActivity;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return myFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return myFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title stays empty for any code outside 0 to 3, so such a tab gets a blank label.
        String tabTitle = "";
        setPos(position);
        // Switches on the page's section code rather than the position; with trackers hidden the
        // codes are [0, 2, 3], so position 1 gets the Reports title.
        switch (arrayList.get(position)) {
            case 0:
                tabTitle = baseActivity.getResources()
                        .getString(R.string.patient_health_data_profile_text);
                break;
            case 1:
                tabTitle = baseActivity.getResources()
                        .getString(R.string.patient_health_data_trackers_text);
                break;
            case 2:
                tabTitle = baseActivity.getResources()
                        .getString(R.string.patient_health_data_Reports_text);
                break;
            case 3:
                tabTitle = baseActivity.getResources()
                        .getString(R.string.patient_health_data_Journal_text);
                break;

        }

        return tabTitle;
    }


}
