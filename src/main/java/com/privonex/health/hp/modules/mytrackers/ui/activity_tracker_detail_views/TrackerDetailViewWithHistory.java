/*
 * Shows one tracker entry together with its monitoring packages and change history. onCreate
 * builds the action bar, then init creates the list and adapter over a shared model list, then
 * getExtras reads the intent. A MODEL extra leads to setData, which puts the entry at the top of
 * the list and requests its details. parseResponse then adds package rows, header rows and history
 * rows to that same list. The edit icon opens an editor for a result. A RESULT_OK reply goes back
 * through getExtras, which rebuilds the list, and leaving the screen returns the current model
 * with RESULT.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_tracker_detail_views;

import base.BaseActivity;

import network.ApiRequest2;

import actionbar.ActionBarView;

import session.SessionHelper;

import app.util.AppUtils;

import app.config.ServerUrls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.IndividualTrackerLogAdapter;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperEight;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperFive;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperFour;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperNine;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperOne;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperSeven;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperSix;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperTen;
import com.privonex.health.hp.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackerDetailViewWithHistory extends BaseActivity {

	/** VerticalListView object */
	public VerticalListView listView;

	/** IndividualTrackerLogAdapter Object */
	public IndividualTrackerLogAdapter individualTrackerLogAdapter;

	/** ArrayList of IndividualTrackerLogModel */
	public ArrayList<IndividualTrackerLogModel> individualTrackerLogModels;

	/** IndividualTrackerLogModel Object */
	public IndividualTrackerLogModel individualTrackerLogModel;

	/** android.view.View Object */
	public View progressViewLayout;

	/** String variable to hold view Type */
	public String FIELD_TYPE = "";

	/** String variable to hold tracker id */
	public String TRACKER_ID = "";

	/** String variable to hold the all trackers extra */
	public String ALL_TRACKERS = "";

	/** ActionBarView Object */
	public ActionBarView actionBar;

	/** Request code for the edit entry activity */
	public int ACTIVITY_RESULT_CODE = 1991;

	/**
	 * Variable to hold result code for putting entry back to previous activity
	 */
	public int RESULT = 0;

	/** Initializes the views */
	public void init() {

		listView = (VerticalListView) findViewById(R.id.listView);

		individualTrackerLogModels = new ArrayList<IndividualTrackerLogModel>();

		// The adapter gets TRACKER_ID as it stands when init runs, which is before getExtras
		// assigns it. The adapter and the list share individualTrackerLogModels, so later edits to
		// that list show up after notifyDataSetChanged.
		individualTrackerLogAdapter = new IndividualTrackerLogAdapter(this, individualTrackerLogModels, listView.getListViewCustom(), TRACKER_ID);

		listView.setAdapter(individualTrackerLogAdapter);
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

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_single_field_tracker_detail_view_ui;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setUpActionBar();
		init();
		getExtras(getIntent());
	}

	/**
	 * This method will read the extras from the intent and show the entry
	 * */
	public void getExtras(Intent intent) {

		// Each extra is read only if it is present, so a missing key keeps its earlier value. For
		// example, an editor reply without TYPE leaves the title unchanged.
		if (intent.getExtras() != null) {

			if (intent.getExtras().getString("TYPE") != null) {

				FIELD_TYPE = intent.getExtras().getString("TYPE");
				// actionBar must already exist here; onCreate calls setUpActionBar before
				// getExtras.
				actionBar.titleTextView.setText(FIELD_TYPE);
			}

			if (intent.getExtras().getString("ALL_TRACKERS") != null) {

				ALL_TRACKERS = intent.getExtras().getString("ALL_TRACKERS");

			}

			if (intent.getExtras().getString("TRACKER_ID") != null) {

				TRACKER_ID = intent.getExtras().getString("TRACKER_ID");

			}

			// Without a MODEL extra the list stays empty and no details request is made.
			if (intent.getExtras().getSerializable("MODEL") != null) {

				individualTrackerLogModel = (IndividualTrackerLogModel) intent.getExtras().getSerializable("MODEL");

				setData();
			}

		}
	}

	public void setData() {

		// Clearing first means a second call, after an edit, rebuilds the list instead of adding a
		// duplicate entry. The entry always sits at index 0, and parseResponse relies on that when
		// it inserts its header.
		individualTrackerLogModels.clear();

		individualTrackerLogModels.add(individualTrackerLogModel);

		listView.notifyDataSetChanged();

		// The details are fetched on every setData, so returning from the editor reloads the
		// packages and history too.
		getLogDetails(individualTrackerLogModel.getId());

		/*
		 * The edit icon is kept only if the entry belongs to the current logged in user
		 */
		if (!SessionHelper.getUserId(TrackerDetailViewWithHistory.this).equalsIgnoreCase(individualTrackerLogModel.getUserId()))
			actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
	}

	/**
	 * This method show entry details.
	 */
	public void getLogDetails(String id) {

		// Every parameter is appended with '&', so trackerDetailsUrl is expected to already carry
		// a query string. The timezone offset and the session token go along with the entry id.
		String url = ServerUrls.trackerDetailsUrl + "&entryId=" + id + "&timezoneOffset=" + AppUtils.getUtcOffsetLabel() + "&token="
				+ SessionHelper.getToken(TrackerDetailViewWithHistory.this);

		ApiRequest2 request = new ApiRequest2(this, url, getProgressViewLayout());
		// Only the live response is parsed; error and cached responses are ignored, so the list
		// then keeps just the entry row.
		request.execute(true, 1, new ApiRequest2.ApiResponseListener() {

			@Override
			public void responseFromLive(String response) {

				parseResponse(response);
			}

			@Override
			public void responseFromLiveError(String error) {
			}

			@Override
			public void responseFromCache(String response) {
			}
		});
	}

	/** Method to parse the monitored packages and history of the entry */
	private void parseResponse(String response) {

		try {
			JSONObject result = new JSONObject(response);
			// Anything other than a true status leaves the list exactly as setData left it.
			if (AppUtils.hasValue(result, "status") && result.optBoolean("status")) {

				if (AppUtils.hasValue(result, "monitoredPackages")) {

					JSONArray monitoredPackages = result.getJSONArray("monitoredPackages");

					for (int i = 0; i < monitoredPackages.length(); i++) {

						JSONObject monitoredPackage = monitoredPackages.optJSONObject(i);

						// The organisation name becomes the subject of every package row under
						// that monitored package; if it is missing the subject is empty.
						String title = AppUtils.hasValue(monitoredPackage, "orgName") ? monitoredPackage.optString("orgName") : "";

						if (AppUtils.hasValue(monitoredPackage, "mhrs")) {

							JSONArray mhrs = monitoredPackage.getJSONArray("mhrs");

							for (int j = 0; j < mhrs.length(); j++) {

								JSONObject mhrObj = mhrs.optJSONObject(j);

								if (AppUtils.hasValue(mhrObj, "packageSubscription")) {

									JSONObject packageSubscription = mhrObj.optJSONObject("packageSubscription");

									if (AppUtils.hasValue(packageSubscription, "ccPackage")) {

										JSONObject ccPackage = packageSubscription.optJSONObject("ccPackage");

										// This local variable hides the field, so the field keeps
										// the entry that was opened.
										IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();
										// View type 11 is used for both package rows and history
										// rows, and 12 for header rows; the adapter picks the row
										// layout from these values.
										individualTrackerLogModel.setViewType(11);
										individualTrackerLogModel.setTitle(ccPackage.optString("name"));
										individualTrackerLogModel.setSubject(title);
										individualTrackerLogModel.setImageResorce(R.drawable.remote_monitoring_plan_icon);

										individualTrackerLogModels.add(individualTrackerLogModel);
									}
								}
							}
						}
					}
				}

				// A size above 1 means at least one package row follows the entry at index 0.
				// Inserting at 1 puts the header between them. For example, entry plus two
				// packages gives [entry, header, package, package].
				if (individualTrackerLogModels.size() > 1) {
					/** Creating the view for group name */
					IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();
					individualTrackerLogModel.setViewType(12);
					individualTrackerLogModel.setTitle(getResources().getString(R.string.tracker_monitored_under));

					individualTrackerLogModels.add(1, individualTrackerLogModel);
				}

				if (AppUtils.hasValue(result, "events")) {

					JSONArray events = result.getJSONArray("events");

					// The history header is added only when there are events, and it goes after
					// all the package rows.
					if (events.length() > 0) {
						/** Creating the view for group name */
						IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();
						individualTrackerLogModel.setViewType(12);
						individualTrackerLogModel.setTitle(getResources().getString(R.string.tracker_trackerentry_history));

						individualTrackerLogModels.add(individualTrackerLogModel);
					}

					for (int i = 0; i < events.length(); i++) {

						JSONObject eventsObj = events.optJSONObject(i);

						if (AppUtils.hasValue(eventsObj, "history")) {

							JSONObject historyObj = eventsObj.optJSONObject("history");

							// Events without a history title are skipped completely, even if they
							// have values.
							if (AppUtils.hasValue(historyObj, "title")) {

								IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();
								individualTrackerLogModel.setViewType(11);
								individualTrackerLogModel.setTitle(historyObj.optString("title"));
								individualTrackerLogModel.setImageResorce(R.drawable.log_history_icon);

								JSONArray valueArray = historyObj.optJSONArray("values");
								String subject = "";
								// The null check in the loop condition allows a history entry with
								// no values array; its subject then stays unset.
								for (int j = 0; valueArray != null && j < valueArray.length(); j++) {

									String value = valueArray.optString(j);
									subject += value + "\n";
								}

								// Each value is followed by a newline, so the last character is
								// dropped. For example, ["120", "80"] gives "120\n80\n", which
								// becomes "120\n80".
								if (subject.length() > 0)
									individualTrackerLogModel.setSubject(subject.substring(0, subject.length() - 1));

								individualTrackerLogModels.add(individualTrackerLogModel);
							}
						}
					}
				}

				// The list is refreshed once, after all rows have been added.
				listView.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			// On a JSON error the stack trace is printed and the refresh above is skipped.
			e.printStackTrace();
		}
	}

	@Override
	public String getActivityId() {
		return "TrackerDetailViewWithHistory";
	}

	@Override
	public void onBackButtonCLick() {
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

	public int getItemViewType() {

		// Returns the view type of the opened entry, not of a row in the list.
		return individualTrackerLogModel.getViewType();
	}

	/**
	 * Each row view carries its holder object in its tag. For the listed holder types this hides
	 * the arrow and the gray baseline. Any other tag type is left unchanged.
	 */
	public void hideBaseLineAndArrow(View view) {

		// Views with no tag cannot be matched to a holder, so nothing is done for them.
		if (view == null || (view != null && view.getTag() == null))
			return;

		if (view.getTag() instanceof WraperOne) {

			WraperOne wraperOne = (WraperOne) view.getTag();
			// INVISIBLE, unlike GONE, keeps the space in the row, so the layout does not shift.
			wraperOne.getImageViewArrow().setVisibility(View.INVISIBLE);
			wraperOne.getGrayBaseLine().setVisibility(View.INVISIBLE);

		} else if (view.getTag() instanceof WraperFour) {

			WraperFour wraperFour = (WraperFour) view.getTag();
			wraperFour.getImageViewArrow().setVisibility(View.INVISIBLE);
			wraperFour.getGrayBaseLine().setVisibility(View.INVISIBLE);

		} else if (view.getTag() instanceof WraperFive) {

			WraperFive wraperFive = (WraperFive) view.getTag();
			wraperFive.getImageViewArrow().setVisibility(View.INVISIBLE);
			wraperFive.getGrayBaseLine().setVisibility(View.INVISIBLE);
		} else if (view.getTag() instanceof WraperSix) {

			WraperSix wraperSix = (WraperSix) view.getTag();
			wraperSix.getImageViewArrow().setVisibility(View.INVISIBLE);
			wraperSix.getGrayBaseLine().setVisibility(View.INVISIBLE);
		} else if (view.getTag() instanceof WraperSeven) {

			WraperSeven wraperSeven = (WraperSeven) view.getTag();
			wraperSeven.getImageViewArrow().setVisibility(View.INVISIBLE);
			wraperSeven.getGrayBaseLine().setVisibility(View.INVISIBLE);

		} else if (view.getTag() instanceof WraperEight) {

			WraperEight wraperEight = (WraperEight) view.getTag();
			wraperEight.getImageViewArrow().setVisibility(View.INVISIBLE);
			wraperEight.getGrayBaseLine().setVisibility(View.INVISIBLE);
		} else if (view.getTag() instanceof WraperNine) {

			WraperNine wraperNine = (WraperNine) view.getTag();

			wraperNine.getImageViewArrow().setVisibility(View.INVISIBLE);
			wraperNine.getGrayBaseLine().setVisibility(View.INVISIBLE);

		} else if (view.getTag() instanceof WraperTen) {

			WraperTen wraperTen = (WraperTen) view.getTag();

			wraperTen.getImageViewArrow().setVisibility(View.INVISIBLE);
			wraperTen.getGrayBaseLine().setVisibility(View.INVISIBLE);
		}

	}

	/** This method will handle the back press */
	private void finishActivity() {

		// Returns the current model, which may have been replaced by the editor's reply, together
		// with RESULT. This method does not close the screen; its callers do.
		Intent intent = new Intent();
		intent.putExtra("MODEL", individualTrackerLogModel);

		setResult(RESULT, intent);
	}

	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed finishes the activity, or the caller
		// would not receive it.
		finishActivity();
		super.onBackPressed();
	}

	/** Method to create action Bar */
	private void setUpActionBar() {

		actionBar = new ActionBarView(this);

		// The fourth slot holds the edit icon; setData takes it away again when the entry belongs
		// to a different user.
		actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.tracker_entry_edit);

		actionBar.setTitle(R.string.add_tracker_activity_title);

		progressViewLayout = actionBar.progressView;
		setProgressViewLayout(progressViewLayout);

		actionBar.setActionBarListener(new ActionBarView.ActionBarListener() {

			@Override
			public void onSearchButtonClick(String s) {
			}

			@Override
			public void onMenuMainButtonClick() {

				// The main menu button is the one that opens the editor.
				editEntry();
			}

			@Override
			public void onMenuItemButtnCalick() {
			}

			@Override
			public void onBackButtonCLick() {

				// The result is set before finish so that the caller gets the model and RESULT.
				finishActivity();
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

	/** This method will handle the edit entry of a tracker */
	private void editEntry() {

		// IntentFactory picks the editor screen from the tracker type. The same type, tracker id
		// and model are passed on so the editor can prefill them.
		Intent intent = new IntentFactory(this).getTrackerIntent(FIELD_TYPE);
		intent.putExtra("TYPE", FIELD_TYPE);
		intent.putExtra("TRACKER_ID", TRACKER_ID);
		intent.putExtra("MODEL", individualTrackerLogModel);

		startActivityForResult(intent, ACTIVITY_RESULT_CODE);

		// The analytics event also records the tracker name, taken from FIELD_TYPE.
		setMixPanelEntry(new String[][] { { "type", getResources().getString(R.string.Clicked_Edit_Tracker_from_Trackers_Details) }, { "Tracker Name", FIELD_TYPE } });
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == ACTIVITY_RESULT_CODE) {

			if (resultCode == Activity.RESULT_OK) {

				// Setting RESULT to RESULT_OK here makes the later back navigation report the edit
				// to the caller. getExtras then reads the edited model and calls setData, which
				// rebuilds the list and fetches the details again.
				RESULT = Activity.RESULT_OK;
				getExtras(data);

			}
		}
	}
}
