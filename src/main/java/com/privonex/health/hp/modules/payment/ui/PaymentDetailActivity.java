package com.privonex.health.hp.modules.payment.ui;

import base.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import aa.ConfirmDialog;
import app.util.AppUtils;
import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.payment.model.BillingInvoiceItem;
import com.privonex.health.hp.modules.payment.model.ReportRecords;

import org.jsoup.Jsoup;
import org.jsoup.select.NodeTraversor;

/**
 * One bill, extra "invoice" (the row's ReportRecords): its number, patient, date, items, amount and
 * payment status. The info icon explains the payment statuses in a dialog; that text is HTML, read
 * as plain text.
 */
public class PaymentDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReportRecords invoice = (ReportRecords) getIntent().getSerializableExtra("invoice");
        String currency = invoice.getCurrencyCode() == null ? "" : invoice.getCurrencyCode().trim() + " ";
        ((TextView) findViewById(R.id.txtPaymentDetailInvoice)).setText(getString(R.string.payment_invoice_number,
                invoice.getInvoiceNumber() != null ? invoice.getInvoiceNumber() : invoice.getId()));
        ((TextView) findViewById(R.id.txtPaymentDetailPatient)).setText(invoice.getPatientName());
        ((TextView) findViewById(R.id.txtPaymentDetailBillDate)).setText(invoice.getBillDate() == null ? ""
                : getString(R.string.payment_bill_date, AppUtils.reformatDate(invoice.getBillDate(), "dd MMM yyyy", "dd-MMM-yyyy")));
        StringBuilder items = new StringBuilder();
        if (invoice.getBillingInvoiceItems() != null) {
            for (BillingInvoiceItem item : invoice.getBillingInvoiceItems()) {
                if (items.length() > 0) items.append('\n');
                items.append(item.getTitle());
                if (item.getAmount() != null) items.append(String.format(AppUtils.locale, "  %s%.2f", currency, item.getAmount()));
            }
        }
        ((TextView) findViewById(R.id.txtPaymentDetailItems)).setText(items);
        ((TextView) findViewById(R.id.txtPaymentDetailAmount)).setText(invoice.getTotalAmount() == null ? ""
                : String.format(AppUtils.locale, "%s%.2f", currency, invoice.getTotalAmount()));
        ((TextView) findViewById(R.id.txtPaymentDetailStatus)).setText(statusText(invoice.getPaymentStatus()));
        findViewById(R.id.imgPaymentDetailInfo).setOnClickListener(new ClickRouter(this, 0));
    }

    private String statusText(Integer status) {
        int[] texts = {R.string.payment_payment_status_unpaid, R.string.payment_payment_status_paid,
                R.string.payment_payment_status_failed, R.string.payment_payment_status_refunded,
                R.string.payment_payment_status_cancelled, R.string.payment_payment_status_pay_at_clinic,
                R.string.monitoring_detail_free};
        return status == null || status < 1 || status > texts.length ? "" : getString(texts[status - 1]);
    }

    /** The info icon's click: the payment statuses explained. */
    public static void onViewClicked(PaymentDetailActivity activity, View view) {
        handleClick(activity, activity.getString(R.string.payment_detail_info), view);
    }

    /** Reads the HTML as text and hands it to onTextResult. */
    public static void handleClick(PaymentDetailActivity activity, String html, View view) {
        StringBuilder text = new StringBuilder();
        NodeTraversor.traverse(new PaymentHtmlVisitor(text), Jsoup.parse(html).body());
        BaseActivity.TextCallback callback = new PaymentHtmlVisitor(activity);
        callback.appendText(text.toString().trim());
    }

    public static void onTextResult(PaymentDetailActivity activity, String text) {
        activity.showInfoDialog(text);
    }

    private void showInfoDialog(String text) {
        String[] texts = {getString(R.string.payment_detail_info_title), text, "", getString(R.string.ok)};
        int[] colors = {0, 0, 0, 0};
        ConfirmDialog fourViewCustomDialog = new ConfirmDialog(this, texts, colors, new PaymentDetailActivity$showInfoDialog$fourViewCustomDialog$1());
        fourViewCustomDialog.show();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_payment_detail;
    }

    @Override
    public String getActivityId() {
        return "PaymentDetailActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.payment_detail_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }
}
