/*
 * Handles the client-organization request for AddPatientActivity. On success it reveals the
 * organization views, fills activity.dropOrganizationArrayList from the response, and makes the
 * organization field open FilterListActivity as a single-select list. Any parsing exception is
 * caught and discarded, and failures go to AppUtils.getErrorMessageFromResponse.
 */
package com.privonex.health.hp.modules.patient_health_data.ui

import android.content.Intent
import android.view.View
import network.ApiRequest
import app.util.AppUtils
import base.BaseActivity
import com.asterdmhealthcare.dreconsult.R
import com.privonex.health.hp.home.kt.FilterListActivity
import com.privonex.health.hp.models.DropDownModel
import network.ResponseError
import org.json.JSONObject

class OrganizationResponseListener(private val activity: AddPatientActivity) : ApiRequest.FormResponseListener {
    override fun responseSuccess(successResponse: String) {
        try {

            val orgJsonObj = JSONObject(successResponse)
            val jsonObj = orgJsonObj.getJSONObject("clientOrganizationList")
            val jsonArray = jsonObj.getJSONArray("content")
            // With an empty content array, the organization views keep whatever visibility they
            // had and no click listener is set.
            if (jsonArray.length() != 0) {
                activity.edt_Organization!!.visibility = View.VISIBLE
                activity.baseOrganization!!.visibility = View.VISIBLE
                activity.mainOrganization!!.visibility = View.VISIBLE


                activity.edt_Organization!!.setClose(activity)
                // Entries are appended to the activity's list without clearing it first, so it
                // keeps anything added earlier.
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)

                    val model = DropDownModel()
                    // getString throws if id, name or code is missing; the outer catch then stops
                    // the loop, keeping entries already added and skipping the click listener
                    // below.
                    model.`object` = jsonObject.getString("id")
                    model.text = jsonObject.getString("name")
                    model.info = jsonObject.getString("code")
                    activity.dropOrganizationArrayList!!.add(model)


                }

                activity.edt_Organization!!.clickView.setOnClickListener { view ->
                    val filterIntent = Intent(activity, FilterListActivity::class.java)
                    // The list is read from the activity at tap time, so the extra carries its
                    // contents as they are then.
                    filterIntent.putExtra("list", activity.dropOrganizationArrayList)
                    BaseActivity.setFilter(activity)
                    filterIntent.putExtra("tag", "ADD_PATIENT")
                    filterIntent.putExtra("search_hint", activity.resources.getString(R.string.search_organization_code))
                    filterIntent.putExtra("title", activity.resources.getString(R.string.client_organization))
                    filterIntent.putExtra("selectedArrays", "")
                    filterIntent.putExtra("isCheckBox", false)
                    activity.startActivity(filterIntent)
                }

            }
        } catch (ex: Exception) {
            ex.toString()
        }

    }

    override fun responseFailure(failureResponse: ResponseError) {
        AppUtils.getErrorMessageFromResponse(failureResponse, activity)
    }
}
