/*
 * Handles the reply to the client organization list request. The reply's
 * clientOrganizationList.content array is read, and the activity's client organization dropdown is
 * shown when a feature flag and the organization configuration both allow it. One DropDownModel
 * per entry is appended to the activity's dropOrganizationArrayList. The dropdown's click area is
 * then wired to open FilterListActivity with that list. The pick comes back to the activity's
 * onFilter under the EDIT_CLIENT_ORGANIZATION tag. An empty array changes nothing, and parse
 * errors are swallowed.
 */
package com.privonex.health.hp.modules.profile.patient.activity.kt;

import android.content.Intent;
import android.view.View;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.dropdown.kt.LineDropDown;
import com.privonex.health.hp.home.kt.FilterListActivity;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.home.model.OrganizationInfo.OrganizationConfiguration;
import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;

import network.ApiRequest;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import app.util.AppUtils;

public final class EditPatientRecordActivity$clientOrganization$1 implements ApiRequest.FormResponseListener {
    /**
     * Reaches the activity's package-private fields ddvClientOrg, dropOrganizationArrayList and
     * activity directly.
     */
    public final EditPatientRecordActivity editActivity;

    public EditPatientRecordActivity$clientOrganization$1(EditPatientRecordActivity activity) {
        this.editActivity = activity;
    }

    @Override
    public void responseFailure(@NotNull network.ResponseError failureResponse) {
        AppUtils.getErrorMessageFromResponse(failureResponse, this.editActivity.activity);
    }

    @Override
    public void responseSuccess(@NotNull String successResponse) {
        try {
            // A missing key throws a JSONException, which the catch below swallows; the list stays
            // empty and no click listener is set.
            JSONArray jsonObjMain = (new JSONObject(successResponse)).getJSONObject("clientOrganizationList").getJSONArray("content");
            if (jsonObjMain.length() != 0) {
                // Visibility is set only when the flag is on and clientOrganizationEnabled equals
                // 1; in every other case it is left as it was, including when organization info
                // failed to load and is null.
                Boolean clientOrgAllowed = AppUtils.checkfeatureMatrix("organization_setup.provider_client_organization_phr_settings");
                if (clientOrgAllowed) {
                    GetOrganizationInfo organizationInfo = this.editActivity.getGetOrganizationInfo();
                    OrganizationConfiguration configuration;
                    if (organizationInfo != null) {
                        configuration = organizationInfo.getConfiguration();
                    } else {
                        configuration = null;
                    }

                    if (configuration != null && configuration.getClientOrganizationEnabled() == 1) {
                        View clientOrgView = this.editActivity.ddvClientOrg;
                        clientOrgView.setVisibility(View.VISIBLE);
                    }
                }

                int length = jsonObjMain.length();

                for (int i = 0; i < length; ++i) {
                    JSONObject jsonObject = jsonObjMain.getJSONObject(i);
                    DropDownModel dropDownModel = new DropDownModel();
                    // getString throws when id, name or code is missing, which stops the loop;
                    // entries already appended stay in the list.
                    dropDownModel.setObject(jsonObject.getString("id"));
                    dropDownModel.setText(jsonObject.getString("name"));
                    dropDownModel.setInfo(jsonObject.getString("code"));
                    ArrayList<DropDownModel> organizations = this.editActivity.dropOrganizationArrayList;
                    organizations.add(dropDownModel);
                }

                LineDropDown clientOrgDropDown = this.editActivity.ddvClientOrg;
                View layClick = clientOrgDropDown.getLayClick();
                final EditPatientRecordActivity owner = this.editActivity;
                // The listener is attached only when at least one organization arrived.
                layClick.setOnClickListener(view -> launchOrganizationFilter(owner, view));
            }
        } catch (Exception e) {
            e.toString();
        }

    }

    /**
     * Registers the owner through applyFilterCallback so the pick reaches owner.onFilter with the
     * tag below. It passes an empty selectedArrays and isCheckBox false, unlike the category
     * picker, which passes the current selection and true.
     */
    public static final void launchOrganizationFilter(EditPatientRecordActivity owner, View view) {
        Intent intent = new Intent(owner.activity, FilterListActivity.class);
        intent.putExtra("list", owner.dropOrganizationArrayList);
        EditPatientRecordActivity.applyFilterCallback(owner);
        intent.putExtra("tag", "EDIT_CLIENT_ORGANIZATION");
        intent.putExtra("selectedArrays", "");
        intent.putExtra("isCheckBox", false);
        intent.putExtra("search_hint", owner.getResources().getString(R.string.search_organization_code));
        intent.putExtra("title", owner.getResources().getString(R.string.client_organization));
        owner.startActivity(intent);
    }
}
