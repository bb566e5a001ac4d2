/*
 * Binds a list of invoice records to payment rows, setting invoice number, bill date, amount,
 * payment status and service type on each recycled holder. onCreateViewHolder loads the detail
 * format strings into fields, and setInvoiceType reads them with non-null assertions, so holder
 * creation must come before any bind. onBindViewHolder rebuilds the currency prefix in a shared
 * field on every bind, then fills status and type through the two private helpers. Row clicks and
 * the last-row bind call back into PaymentMainListActivity.
 */
package com.privonex.health.hp.modules.payment.adapter

import base.BaseActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.asterdmhealthcare.dreconsult.R
import com.privonex.health.hp.modules.payment.adapter.viewholder.PaymentViewHolder
import com.privonex.health.hp.modules.payment.model.ReportRecords
import com.privonex.health.hp.modules.payment.ui.PaymentMainListActivity
import java.util.Locale

/**
 * invoices may hold null entries, and binding returns early for them before touching any view;
 * click handling acts only when baseActivity is a PaymentMainListActivity.
 */
class PaymentMainListAdapter(private val baseActivity: BaseActivity, private val invoices: MutableList<ReportRecords?>) : RecyclerView.Adapter<PaymentViewHolder>() {

    private val QUESTIONS_DATE_FORMAT = "yyyy-MM-dd'T'hh:mm:ss'Z'"

    private val VIDEO_CONSULATAION_DATE_FORMAT = "yyyy-MM-dd'T'hh:mm:ss'Z'"

    /**
     * Passed to AppUtils.reformatDate together with DATE_FORMAT for service dates and bill dates.
     */
    private val BILL_DATE_FORMAT = "dd-MMM-yyyy"

    private val DATE_FORMAT = "dd MMM yyyy"

    /**
     * These four format strings are null until onCreateViewHolder runs and are each filled with
     * one argument, either a reformatted date or a package name.
     */
    private var QUESTION_DETAIL: String? = null

    private var VIDEO_CONSULTATION_DETAIL: String? = null

    private var CLINIC_CONSULTATION_DETAIL: String? = null

    private var REMOTE_MONITORING_DETAIL: String? = null

    /**
     * Shared across binds and reset at the start of each one, so it only ever holds the current
     * row's prefix.
     */
    private var currency: String? = null

    /**
     * Chooses icon, label and detail text from serviceType; a null, "ALL" or unmatched type keeps
     * the generic service icon and an empty label and detail.
     */
    private fun setInvoiceType(holder: PaymentViewHolder, invoice: ReportRecords?) {
        if (invoice == null) return
        val serviceType = invoice.serviceType
        var typeIcon = R.drawable.vp_payment_service_icon
        var paymentType = baseActivity.resources.getString(R.string.empty)
        val detail = StringBuilder()
        if (serviceType != null) {
            when (serviceType) {
                "ALL" -> {}
                "VIDEO" -> {
                    paymentType = "${invoice.consultationServiceName}"
                    typeIcon = R.drawable.vp_payment_video_consultation_icon
                    val consultationDateTime = invoice.serviceDateTime
                    // Any failure while reformatting or formatting is swallowed here, leaving the
                    // detail text empty.
                    if (consultationDateTime != null && consultationDateTime.trim { it <= ' ' }.isNotEmpty()) {
                        try {
                            var dateTimeString = consultationDateTime
                            dateTimeString = java.lang.String.format(VIDEO_CONSULTATION_DETAIL!!, AppUtils.reformatDate(dateTimeString, DATE_FORMAT, BILL_DATE_FORMAT))
                            detail.append(dateTimeString)
                        } catch (exception: Exception) {
                        }
                    }
                }
                "APPOINTMENT" -> {
                    paymentType = "${invoice.consultationServiceName}"
                    typeIcon = R.drawable.vp_payment_appointment_icon
                    val invoiceDate = invoice.dateCreated
                    // The detail is shown only when dateCreated is present, although the text
                    // itself is built from serviceDateTime.
                    if (invoiceDate != null) {
                        val consultationDateTime = invoice.serviceDateTime
                        if (consultationDateTime != null && consultationDateTime.trim { it <= ' ' }.isNotEmpty()) {
                            try {
                                var dateTimeString = consultationDateTime
                                dateTimeString = java.lang.String.format(CLINIC_CONSULTATION_DETAIL!!, AppUtils.reformatDate(dateTimeString, DATE_FORMAT, BILL_DATE_FORMAT))
                                detail.append(dateTimeString)
                            } catch (exception: Exception) {
                            }
                        }
                    }
                }
                "QUESTION" -> {
                    typeIcon = R.drawable.vp_payment_question_icon
                    paymentType = baseActivity.resources.getString(R.string.payment_invoice_type_patient_questions)
                    val dateTime = invoice.serviceDateTime
                    if (dateTime != null && dateTime.trim { it <= ' ' }.isNotEmpty()) {
                        // Unlike the video and appointment branches, this step has no try block,
                        // so any exception thrown here reaches onBindViewHolder.
                        val date = AppUtils.reformatDate(dateTime, DATE_FORMAT, BILL_DATE_FORMAT)
                        detail.append(java.lang.String.format(QUESTION_DETAIL!!, date))
                    }
                }
                "RMSUBSCRIPTION" -> {
                    typeIcon = R.drawable.vp_payment_remote_monitoring_icon
                    paymentType = baseActivity.resources.getString(R.string.payment_invoice_type_remote_monitoring)
                    var detailsText: String? = ""
                    var packageName = invoice.packageName
                    // A non-blank package name is trimmed and placed into the format string;
                    // otherwise the consultation service name is used as it is.
                    if (packageName != null && packageName.trim { it <= ' ' }.isNotEmpty()) {
                        packageName = packageName.trim { it <= ' ' }
                        detailsText = java.lang.String.format(REMOTE_MONITORING_DETAIL!!, packageName)
                    } else {
                        detailsText = invoice.consultationServiceName
                    }
                    detail.append(detailsText)
                }
                "BILLING" -> {
                    paymentType = baseActivity.resources.getString(R.string.payment_invoice_type_service_billings)
                    // The item list must not be null. Blank titles are skipped and a comma goes
                    // only between kept titles, so "X", " ", "Y" gives "X, Y"; the icon stays the
                    // generic service icon.
                    for (item in invoice.billingInvoiceItems!!) {
                        val title = item.title
                        if (title != null && title.trim { it <= ' ' }.isNotEmpty()) {
                            if (detail.toString().trim { it <= ' ' }.isNotEmpty()) detail.append(", ")
                            detail.append(title)
                        }
                    }
                }
                else -> {}
            }
        }
        holder.imgIcon.setImageResource(typeIcon)
        holder.txtPaymentType.text = paymentType
        holder.txtDetails.text = detail
    }

    /**
     * Maps status codes 1 to 7 to a label and icon. Codes 7 and any unknown code keep icon id 0,
     * and unknown codes also keep text id 0.
     */
    private fun setPaymentStatus(holder: PaymentViewHolder, status: Int) {
        // Reset on every call because holders are reused; only code 2 (paid) hides the amount, and
        // without this reset a paid row's hidden amount would carry over to other rows.
        holder.txtAmount.visibility = View.VISIBLE
        var statusIcon = 0
        var statusTextId = 0
        when (status) {
            1 -> {
                statusTextId = R.string.payment_payment_status_unpaid
                statusIcon = R.drawable.vp_payment_unpaid_icon
            }
            2 -> {
                statusTextId = R.string.payment_payment_status_paid
                holder.txtAmount.visibility = View.GONE
                statusIcon = R.drawable.vp_payment_paid_icon
            }
            3 -> {
                statusTextId = R.string.payment_payment_status_failed
                statusIcon = R.drawable.vp_payment_unpaid_icon
            }
            4 -> {
                statusTextId = R.string.payment_payment_status_refunded
                statusIcon = R.drawable.vp_payment_refund_icon
            }
            5 -> {
                statusTextId = R.string.payment_payment_status_cancelled
                statusIcon = R.drawable.vp_payment_unpaid_icon
            }
            6 -> {
                statusTextId = R.string.payment_payment_status_pay_at_clinic
                statusIcon = R.drawable.vp_payment_paid_icon
            }
            7 -> {
                statusTextId = R.string.monitoring_detail_free
            }
            else -> {
                statusTextId = statusIcon
            }
        }
        holder.icnStatus.setImageResource(statusIcon)
        var paymentStatus = ""
        // Text id 0 means no label, so an unknown code, including the -1 used for a null status,
        // shows an empty status.
        if (statusTextId != 0) paymentStatus = baseActivity.getString(statusTextId)
        holder.txtStatus.text = paymentStatus.uppercase(Locale.getDefault())
    }

    override fun getItemCount(): Int {
        return invoices.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        // Inflating without a parent means the row root's layout parameters are not resolved
        // against the RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.vp_adapter_payment_main_list, null)
        // Read again for each new holder, so the fields are set before the first bind.
        QUESTION_DETAIL = view.resources.getString(R.string.payment_invoice_type_patient_questions_detail)
        VIDEO_CONSULTATION_DETAIL = view.resources.getString(R.string.payment_invoice_type_video_consultations_detail)
        CLINIC_CONSULTATION_DETAIL = view.resources.getString(R.string.payment_invoice_type_clinic_consultations_detail)
        REMOTE_MONITORING_DETAIL = view.resources.getString(R.string.payment_invoice_type_remote_monitoring_detail)
        return PaymentViewHolder(view)
    }

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        val invoice = invoices[position] ?: return
        val currencyCode = invoice.currencyCode
        var amountText = ""
        currency = ""
        if (currencyCode != null && currencyCode.trim { it <= ' ' }.isNotEmpty()) {
            // The currency is kept in a field that is cleared on every bind, so a row without a
            // currency code shows no code.
            currency = currencyCode.trim { it <= ' ' }
            // Codes longer than one character are separated from the amount by a space
            currency += if (currency!!.length > 1) " " else ""
        }
        val invoiceNumber = invoice.invoiceNumber
        val invNumberId = invoice.id
        var invoiceNumberStr = ""
        // Uses the trimmed invoice number, then the trimmed id, then an empty string.
        invoiceNumberStr = if (invoiceNumber != null && invoiceNumber.trim { it <= ' ' }.isNotEmpty()) invoiceNumber.trim { it <= ' ' } else if (invNumberId != null && invNumberId.trim { it <= ' ' }.isNotEmpty()) invNumberId.trim { it <= ' ' } else ""
        holder.txtInvoice.text = baseActivity.getString(R.string.payment_invoice_number, invoiceNumberStr)
        val dateValue = invoice.billDate
        // A missing or blank bill date clears the text so a reused holder does not keep an earlier
        // row's date.
        if (dateValue != null && dateValue.trim { it <= ' ' }.isNotEmpty()) holder.txtBillDate.text = baseActivity.getString(R.string.payment_bill_date, AppUtils.reformatDate(
            dateValue.trim { it <= ' ' }, "dd MMM yyyy", BILL_DATE_FORMAT)) else holder.txtBillDate.text = ""
        // With currency "USD " and total 12.5 this gives "USD 12.50"; with "$" it gives "$12.50".
        // The amount stays empty when totalAmount is null.
        if (invoice.totalAmount != null) amountText = String.format(AppUtils.locale, "%s%.02f", currency, invoice.totalAmount)
        holder.txtAmount.text = amountText
        // The listener keeps the position from this bind. If the activity callback throws, a toast
        // is shown and the activity is finished.
        holder.lytPaymentBase.setOnClickListener {
            try {
                if (baseActivity is PaymentMainListActivity) {
                    baseActivity.onSelectingPayment(position)
                }
            } catch (exception: Exception) {
                exception.message
                if (baseActivity is PaymentMainListActivity) {
                    AppUtils.showToast(baseActivity, baseActivity.getString(R.string.something_went_wrong), 0)
                    baseActivity.finish()
                }
            }
        }
        // A missing status becomes -1, which falls into the unknown branch of setPaymentStatus.
        var paymentStatus = invoice.paymentStatus
        if (paymentStatus == null) {
            paymentStatus = -1
        }
        setPaymentStatus(holder, paymentStatus)
        setInvoiceType(holder, invoice)
        // Binding the last row requests the next page of invoices
        if (invoices.isNotEmpty() && position == invoices.size - 1) {
            ((baseActivity as PaymentMainListActivity).callBillingListNextIndex())
        }
    }
}
