/*
 * Supplies a fragment pager with fragments from a caller-given list, in list order, plus titles
 * for the first three pages. getPageTitle first records the requested position in the static pos,
 * which all instances share. It then picks the title: positions 0 and 1 come from string
 * resources, 2 is fixed text, and any other position gets an empty string.
 */
package com.privonex.health.hp.modules.HealthNetworks.healthadapter;

import base.BaseActivity;

import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;

import com.asterdmhealthcare.dreconsult.R;

import java.util.List;

public class HealthNetworksFragmentAdapter  extends FragmentPagerAdapter {
	
	public BaseActivity baseActivity;
	private List<Fragment> myFragments;
    /**
     * Static, so every instance shares one value. getPageTitle sets it to the position whose title
     * was requested last.
     */
    public static int pos;

	public HealthNetworksFragmentAdapter(FragmentManager fm, List<Fragment> myFragments, BaseActivity baseActivity) {
		super(fm);
    this.myFragments = myFragments;
    this.baseActivity = baseActivity;
  }

  public static int getPos() {
        return pos;
    }

    public static void setPos(int position) {
        pos = position;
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
    setPos(position);
    // This local pos hides the static field and holds the value just stored.
    int pos = getPos();

    Resources resources = baseActivity.getResources();
    if(pos == 0) {
      return resources.getString(R.string.health_networks_My_Timeline);
    } else if(pos == 1) {
      return resources.getString(R.string.health_networks_My_Posts);
    } else if(pos == 2) {
      return "Demo 1";
    }
    return "";
  }
}
