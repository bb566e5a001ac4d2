/*
 * Turns a country-list JSON response into DropDownModel entries and makes the country field of
 * AddPatientActivity open FilterListActivity with them. Cached and live responses take the same
 * parsing path, and live errors are ignored. The list only reaches the screen when the user taps
 * the field, because setValue merely installs a click listener.
 */
package com.privonex.health.hp.modules.patient_health_data.ui

import android.content.Intent
import network.ApiRequest2
import app.util.AppUtils
import base.BaseActivity
import com.privonex.health.hp.home.kt.FilterListActivity
import com.privonex.health.hp.models.DropDownModel
import org.json.JSONException
import org.json.JSONObject

class CountryListResponseListener(private val activity: AddPatientActivity) : ApiRequest2.ApiResponseListener {

    override fun responseFromCache(responseFromCache: String) {
        parseResponse(responseFromCache)


    }

    override fun responseFromLive(responseFromLive: String) {
        parseResponse(responseFromLive)

    }

    override fun responseFromLiveError(responseFromLive: String) {

    }

    private fun parseResponse(response: String) {

        try {

            val jsonObject = JSONObject(response)
            // Entries are read only when a status key exists and is true; otherwise the response
            // is dropped.
            if (AppUtils.hasValue(jsonObject, "status") && jsonObject.optBoolean("status")) {

                val countryArray = java.util.ArrayList<DropDownModel>()
                val jsonArray = jsonObject.optJSONArray("countries")
                for (i in 0 until jsonArray.length()) {
                    val paymentObject = jsonArray.getJSONObject(i)
                    val planId = paymentObject.optString("id")
                    val planName = paymentObject.optString("name")

                    val model = DropDownModel()
                    // The id becomes the model's object and the name its displayed text.
                    model.setObject(planId)
                    model.text = planName

                    countryArray.add(model)

                }

                // An empty countries array leaves the field's click behaviour unchanged.
                if (countryArray.size > 0) {
                    setValue(countryArray)
                }

            }

        } catch (e: JSONException) {
            e.printStackTrace();
        }
    }

    fun setValue(list: java.util.ArrayList<DropDownModel>?) {
        if (list != null) {
            // A later response, such as live data after cache, replaces this listener, so the most
            // recent list is the one that opens.
            activity.edtCountry.clickView.setOnClickListener {
                val filterIntent = Intent(activity.getActivity(), FilterListActivity::class.java)
                filterIntent.putExtra("list", list)
                filterIntent.putExtra("title", activity.edtCountry.editText.hint)
                filterIntent.putExtra("isCheckBox", false)
                filterIntent.putExtra("tag", "REGISTRATION_COUNTRY")
                filterIntent.putExtra("selectedArrays", "")
                // Registers the activity as the callback that FilterListActivity fetches in
                // onCreate, before that activity starts.
                BaseActivity.setFilter(activity)
                activity.startActivity(filterIntent)
            }
        }
    }
}
