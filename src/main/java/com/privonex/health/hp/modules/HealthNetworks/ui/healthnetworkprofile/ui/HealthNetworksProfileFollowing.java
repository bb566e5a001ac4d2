/*
 * Shows the list of nodes that a node follows, loaded from the server once when the activity is
 * created. onCreate builds the action bar, which supplies the progress view used by the request.
 * It then wires the list view to an adapter over a shared model list, picks the node id, and only
 * then sends the request. A successful live response is parsed row by row into that same list,
 * which the adapter already holds, and the list view is refreshed. Cached and error responses are
 * ignored.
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
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.adapter.HealthNetworksFollowingAdapter;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.models.HealthNetworksFollowinModel;

import session.SessionHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthNetworksProfileFollowing extends BaseActivity {

    public VerticalListView listViewFollowing;
    /**
     * This is the same list object that init hands to the adapter, so the rows parseApiResponse
     * appends appear after refreshList without a new adapter.
     */
    public ArrayList<HealthNetworksFollowinModel> healthNetworksFollowinModels;
    public HealthNetworksFollowingAdapter healthNetworksFollowingAdapter;
    public View progressViewLayout;
    /**
     * The node id is put into the request URL; it stays empty until getExtras runs.
     */
    public String NODE_ID_FROM_SERVER_CALL = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: setUpActionBar sets progressViewLayout for the request, init creates the
        // list that parsing appends to, and getExtras sets the node id before getProfileDetail
        // builds the URL.
        setUpActionBar();
        init();
        getExtras();
        getProfileDetail();
    }
    private void getProfileDetail() {
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrls.followingListUrl);
        // With node id 42, the URL is followingListUrl followed by 42/0/1000, with the fixed
        // 0/1000 suffix appended after it.
        sb.append(NODE_ID_FROM_SERVER_CALL);
        sb.append("/");
        sb.append("0/1000");
        new ApiRequest2(this, sb.toString(), progressViewLayout).execute(false, 1, new ApiRequest2.ApiResponseListener() {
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

            // Rows are read only when status is present and equals 0, ignoring case; any other
            // status leaves the list untouched and skips the refresh.
            if (responseObj.has("status")) {
                String status = responseObj.optString("status");

                if (status.equalsIgnoreCase("0")) {

                    if (AppUtils.hasValue(responseObj, "response")) {
                        // If response is not an array, optJSONArray gives null, and the length
                        // call in the loop throws into the catch below.
                        JSONArray responseArray = responseObj.optJSONArray("response");


                        for (int i = 0; i < responseArray.length(); i++) {


                            // An element that is not a JSON object throws here. The catch then
                            // ends parsing, so rows already added stay in the list and the catch
                            // refreshes it.
                            JSONObject singleRow = responseArray.getJSONObject(i);

                            HealthNetworksFollowinModel model = new HealthNetworksFollowinModel();

                            // Each field is set only when AppUtils.hasValue reports it, so a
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
                                // optBoolean yields true for a JSON true or the string "true" in
                                // any case, and false for anything else.
                                boolean followedByUser= singleRow.optBoolean("followedByUser");
                                model.setFollowedByUser(followedByUser);
                            }
                            // type is read a second time into a separate field, so setType and
                            // setTYPE_HP_OR_OTHERS receive the same string.
                            if (AppUtils.hasValue(singleRow, "type")) {
                                String userCategory = singleRow.optString("type");
                                model.setTYPE_HP_OR_OTHERS(userCategory);
                            }
                            // Rows are appended without clearing the list first, so each parse
                            // adds to what is already there.
                            healthNetworksFollowinModels.add(model);
                        }
                    }

                    listViewFollowing.refreshList();
                }
            }
        } catch (Exception e) {
            // Any failure, malformed JSON included, is logged under the activity id, and the list
            // is still refreshed with the rows added before the failure.
            Log.e(getActivityId(), "Could not parse following list", e);
            listViewFollowing.refreshList();
        }
    }
   private void getExtras(){
        // The code falls back to the session's calling code when the intent has no extras or no
        // NODE_ID string.
        if (getIntent().getExtras()!=null &&  getIntent().getExtras().getString("NODE_ID")!=null) {
            NODE_ID_FROM_SERVER_CALL = getIntent().getExtras().getString("NODE_ID");
        }else {
            NODE_ID_FROM_SERVER_CALL = SessionHelper.getCallingCode(HealthNetworksProfileFollowing.this);
        }
   }

    private void setUpActionBar() {

        ActionBarView actionBarView = new ActionBarView(this);
        actionBarView.setIcons(R.drawable.logo_back, 0, 0, 0);
        // This is kept in a field so that ApiRequest2 can show its progress in this action bar.
        progressViewLayout = actionBarView.progressView;
        actionBarView.setTitle(R.string.health_networks_profile_following);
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
        listViewFollowing = (VerticalListView) findViewById(R.id.listViewFollowing);
        // These resource ids supply the list view's empty-state texts, and its own action button
        // is hidden just below.
        listViewFollowing.setInfoText(R.string.D_recommend_empty_text_1, R.string.recommend_empty_text_2, R.string.D_recommend_empty_buton_text);
        listViewFollowing.setMinCount(0);
        listViewFollowing.getDoActionButtonVList().setVisibility(View.GONE);
        // The adapter is built over healthNetworksFollowinModels, the list that parseApiResponse
        // fills.
        healthNetworksFollowingAdapter = new HealthNetworksFollowingAdapter(this, listViewFollowing.getListViewCustom(), healthNetworksFollowinModels);
        listViewFollowing.setAdapter(healthNetworksFollowingAdapter);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_network_profile_following;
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

    /**
     * This override does nothing; back is handled by the listener set in setUpActionBar, which
     * calls finish.
     */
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

    @Override
    public String getActivityId() {
        // This id is also the log tag used when parsing fails.
        return "HealthNetworksProfileFollowing";
    }
}
