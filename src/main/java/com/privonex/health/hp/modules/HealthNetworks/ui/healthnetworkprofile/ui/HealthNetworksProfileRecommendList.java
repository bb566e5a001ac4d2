/*
 * Shows a recommended list of nodes for the session's user, fetched once when the activity is
 * created. onCreate builds the action bar, whose progress view the request uses. It then binds the
 * list view to an adapter over a shared model list and sends the request keyed by the session's
 * calling code. A successful live response is parsed into the same HealthNetworksFollowinModel
 * rows that the following screen uses, appended to that list, and the list view is refreshed.
 * Cached and error responses are ignored.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.ui;

import base.BaseActivity;

import network.ApiRequest2;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.config.ServerUrls;

import app.util.AppUtils;

import actionbar.ActionBarView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.adapter.HealthNetworksREcommendedListAdapter;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.models.HealthNetworksFollowinModel;

import session.SessionHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthNetworksProfileRecommendList extends BaseActivity {


    public VerticalListView listViewRecommendList;
    /**
     * This is the list handed to the adapter in init; parseApiResponse appends to this same
     * object, so refreshList shows the new rows.
     */
    public ArrayList<HealthNetworksFollowinModel> healthNetworksFollowinModels;
    public HealthNetworksREcommendedListAdapter healthNetworksFollowingAdapter;
    public View progressViewLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setUpActionBar must run first because it sets progressViewLayout for the request, and
        // init must run before the request because parsing appends to the list it creates.
        setUpActionBar();
        init();
        getProfileDetail();
    }


    private void setUpActionBar() {

        ActionBarView actionBarView = new ActionBarView(this);
        actionBarView.setIcons(R.drawable.logo_back, 0, 0, 0);
        progressViewLayout = actionBarView.progressView;
        actionBarView.setTitle(R.string.health_networks_profile_recommend);
        setProgressViewLayout(progressViewLayout);
        actionBarView.setListener(new ActionBarView.ActionBarListener() {
            @Override
            public void onSearchButtonClick(String text) {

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
        });
    }

    public void init() {
        healthNetworksFollowinModels = new ArrayList<>();
        listViewRecommendList = (VerticalListView) findViewById(R.id.listViewFollowing);
        // These resource ids supply the list's empty-state texts, and the list's own action button
        // is hidden below.
        listViewRecommendList.setInfoText(R.string.following_empty_text_1, R.string.following_empty_text_2, R.string.following_empty_buton_text);
        listViewRecommendList.setMinCount(0);
        listViewRecommendList.getDoActionButtonVList().setVisibility(View.GONE);
        // The adapter holds healthNetworksFollowinModels itself, not a copy built here.
        healthNetworksFollowingAdapter = new HealthNetworksREcommendedListAdapter(this, listViewRecommendList.getListViewCustom(), healthNetworksFollowinModels);
        listViewRecommendList.setAdapter(healthNetworksFollowingAdapter);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_networks_profile_recommend_list_ui;
    }

    @Override
    public int setActionBarTitle() {
        // Returns 0 because the title is set on the ActionBarView in setUpActionBar.
        return 0;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    @Override
    public String getActivityId() {
        // This string is the log tag used when parsing fails.
        return "HealthNetworksProfileFollowing";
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
    public void onSearchButtonClick(String text) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void searchInitialClicked() {

    }
    private void getProfileDetail() {

        // The URL is recommendedListUrl with the session calling code appended directly, with no
        // separator and no suffix; only the live response is parsed.
        new ApiRequest2(this, ServerUrls.recommendedListUrl+""+SessionHelper.getCallingCode(HealthNetworksProfileRecommendList.this), progressViewLayout).execute(false, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });
    }
    private void parseApiResponse(String serviceres) {

        try {
            JSONObject responseObj = new JSONObject(serviceres);

            // Rows are read only when status is present and equals 0, ignoring case; otherwise
            // nothing is added and the list is not refreshed.
            if (responseObj.has("status")) {
                String status = responseObj.optString("status");

                if (status.equalsIgnoreCase("0")) {

                    if (AppUtils.hasValue(responseObj, "response")) {
                        // A response value that is not an array gives null here, and the length
                        // call in the loop then throws into the catch.
                        JSONArray responseArray = responseObj.optJSONArray("response");


                        for (int i = 0; i < responseArray.length(); i++) {


                            // A non-object element throws here. The catch ends parsing, keeping
                            // rows already added, and refreshes the list.
                            JSONObject singleRow = responseArray.getJSONObject(i);

                            HealthNetworksFollowinModel model = new HealthNetworksFollowinModel();

                            // Each field is copied only when AppUtils.hasValue reports it, so a
                            // missing key leaves that field of the model unset.
                            if (AppUtils.hasValue(singleRow, "name")) {
                                String name= singleRow.optString("name");
                                model.setName(name);
                            }
                            if (AppUtils.hasValue(singleRow, "qualification")) {
                                String qualification = singleRow.optString("qualification");
                                model.setQualification(qualification);
                            }
                            if (AppUtils.hasValue(singleRow, "created")) {
                                String created= singleRow.optString("created");
                                model.setCreated(created);
                            }
                            if (AppUtils.hasValue(singleRow, "nodeId")) {
                                String nodeId = singleRow.optString("nodeId");
                                model.setNodeId(nodeId);
                            }
                            if (AppUtils.hasValue(singleRow, "profileImg")) {
                                String profileImg= singleRow.optString("profileImg");
                                model.setProfileImg(profileImg);
                            }

                            if (AppUtils.hasValue(singleRow, "type")) {
                                String type= singleRow.optString("type");
                                model.setType(type);
                            }
                            if (AppUtils.hasValue(singleRow, "followedByUser")) {
                                // optBoolean gives true for a JSON true or the string "true" in
                                // any case, and false for anything else.
                                boolean followedByUser= singleRow.optBoolean("followedByUser");
                                model.setFollowedByUser(followedByUser);
                            }
                            // The same type value also goes into TYPE_HP_OR_OTHERS, so both fields
                            // match.
                            if (AppUtils.hasValue(singleRow, "type")) {
                                String userCategory = singleRow.optString("type");
                                model.setTYPE_HP_OR_OTHERS(userCategory);
                            }
                            // Rows are appended to whatever the list already holds, because it is
                            // not cleared first.
                            healthNetworksFollowinModels.add(model);
                        }
                    }

                    listViewRecommendList.refreshList();
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and the list is refreshed with the rows parsed before it.
            Log.e(getActivityId(), "Could not parse recommended list", e);
            listViewRecommendList.refreshList();
        }
    }
}
