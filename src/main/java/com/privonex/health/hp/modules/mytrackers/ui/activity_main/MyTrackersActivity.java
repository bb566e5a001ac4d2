/*
 * Runs the trackers screen. onCreate first lets the base class set up, then builds an action bar
 * that shows only a back icon and a title, and passes its progress view to the base class. On a
 * fresh start it places a sliding-tab fragment in the container and sends an analytics event
 * whenever the fragment reports a tab change. On every create it also sends the log-tab event and
 * clears the unread bubble count for "tracker".
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_main;

import base.BaseActivity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import actionbar.ActionBarView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.mytrackers.slidingfragment.TrackerSlidingTabFragment;

public class MyTrackersActivity extends BaseActivity {

	/** Object of TrackerSlidingTabFragment */
	public TrackerSlidingTabFragment fragment;

	/** Progress view of the action bar */
	public View progressViewLayout;

	public void init() {

	}

	/** Method to specify the set action Bar Title */
	@Override
	public int setActionBarTitle() {
		return 0;
	}

	/** Method to specify the set Tool Bar Icons */
	@Override
	public int[] setToolBarIcons() {
		return new int[] { R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0 };
	}

	private void setUpActionBar() {
		ActionBarView actionBar = new ActionBarView(this);
		// Only the back slot gets an icon; the other three slots are passed as zero.
		actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
		actionBar.setTitle(R.string.my_tracker_title_text);
		// The progress view is kept here and also handed to the base class through
		// setProgressViewLayout, where getProgressViewLayout can later read it.
		progressViewLayout = actionBar.progressView;
		setProgressViewLayout(progressViewLayout);
		actionBar.setActionBarListener(new ActionBarView.ActionBarListener() {

			@Override
			public void onSearchButtonClick(String s) {
			}

			@Override
			public void onMenuMainButtonClick() {
			}

			@Override
			public void onMenuItemButtnCalick() {
			}

			@Override
			public void onBackButtonCLick() {
				// Back in the action bar simply closes the screen; no result is set.
				finish();
			}
		});
		/** Listener for the search back and initial search clicks */
		actionBar.searchListener = new ActionBarView.SearchListener() {

			@Override
			public void searchInitialClicked() {
			}

			@Override
			public void searchBackClicked() {
			}
		};
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_tracker_data_ui;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();

		setUpActionBar();
		setAction();

		// On recreation the fragment manager already holds the earlier fragment, so replacing it
		// again would throw away the restored instance and its state.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragment = new TrackerSlidingTabFragment();
			fragment.setOnPageChangeListiner(new TrackerSlidingTabFragment.PageChangeListiner() {

				@Override
				public void pageChanged(int position) {

					// Tab positions 0, 1 and 2 map to the log, active and all-trackers events; any
					// other position sends no event.
					if (position == 0) {

						setMixPanelEntry(new String[][] { { "type", getResources().getString(R.string.Clicked_Log_Tab_from_Trackers) } });

					} else if (position == 1) {

						setMixPanelEntry(new String[][] { { "type", getResources().getString(R.string.Clicked_Active_Tab_from_Trackers) } });

					} else if (position == 2) {

						setMixPanelEntry(new String[][] { { "type", getResources().getString(R.string.Clicked_All_Trackers_Tab_from_Trackers) } });

					}

				}

				@Override
				public void onApiResponseCallBack(String model) {

				}
			});
			// The container id must exist in the layout returned by getLayoutResourceId.
			fragmentTransaction.replace(R.id.containerTracker_n, fragment);
			fragmentTransaction.commit();
		}

		// This sits outside the fresh-start check, so the same event as tab position 0 is also
		// sent after every recreation.
		setMixPanelEntry(new String[][] { { "type", getResources().getString(R.string.Clicked_Log_Tab_from_Trackers) } });

		clearUserUnreadNotificationBubbleCount("tracker");
	}

	private void setAction() {

	}

	/** This method will return the instance of TrackerSlidingTabFragment */
	public TrackerSlidingTabFragment getFragment() {
		return fragment;
	}

	@Override
	public String getActivityId() {
		return "MyTrackersActivity";
	}

	@Override
	public void onMenuItemButtnCalick() {

	}

	@Override
	public void onMenuMainButtonClick() {

	}

	@Override
	public void onSearchButtonClick(String s) {

	}

	@Override
	public void searchBackClicked() {

	}

	@Override
	public void searchInitialClicked() {

	}

	@Override
	public void onBackButtonCLick() {

	}

}
