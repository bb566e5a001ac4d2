package com.privonex.health.hp.modules.consultations.appointments.dialog.kt

import android.app.Dialog
import android.os.Bundle
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.config.ServerUrls
import app.util.AppUtils
import base.BaseActivity
import com.asterdmhealthcare.dreconsult.R
import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment
import network.ApiRequest2
import org.json.JSONObject
import session.SessionHelper

/** Shows the feedback that a patient gave on an appointment: the rating and the comment. */
class ViewFeedbackDialog : DialogFragment() {

    companion object {
        /** appointment may be null (a notification names only the feedback's id). */
        @JvmStatic
        fun display(fragmentManager: FragmentManager, appointment: SingleAppointment?, activity: BaseActivity, ratingId: String?) {
            val dialog = ViewFeedbackDialog()
            dialog.arguments = Bundle().apply {
                putString("ratingId", ratingId)
                putString("patientName", appointment?.user?.name)
            }
            dialog.show(fragmentManager, "ViewFeedbackDialog")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = layoutInflater.inflate(R.layout.dialog_view_feedback, null)
        val patient: TextView = view.findViewById(R.id.feedbackPatient)
        val rating: RatingBar = view.findViewById(R.id.feedbackRating)
        val comment: TextView = view.findViewById(R.id.feedbackComment)
        patient.text = requireArguments().getString("patientName") ?: ""
        val activity = requireActivity() as BaseActivity
        val url = ServerUrls.ratingDetailsUrl + requireArguments().getString("ratingId") + "?token=" + SessionHelper.getToken(activity)
        ApiRequest2(activity, url, activity.progressViewLayout).fetchData(true, 1, object : ApiRequest2.ApiResponseListener {
            override fun responseFromCache(response: String) {}

            override fun responseFromLive(response: String) {
                val details = JSONObject(response).optJSONObject("rating") ?: return
                rating.rating = details.optDouble("rating", 0.0).toFloat()
                comment.text = details.optString("comment")
                if (patient.text.isEmpty()) patient.text = details.optString("patientName")
            }

            override fun responseFromLiveError(error: String) {
                AppUtils.showToast(activity, error, Toast.LENGTH_SHORT)
            }
        })
        return AlertDialog.Builder(activity)
            .setTitle(R.string.feedback_title)
            .setView(view)
            .setPositiveButton(R.string.appointments_close, null)
            .create()
    }
}
