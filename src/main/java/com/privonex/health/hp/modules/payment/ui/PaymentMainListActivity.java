package com.privonex.health.hp.modules.payment.ui;

import base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.config.ServerUrls;
import app.util.AppUtils;
import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.modules.payment.adapter.PaymentMainListAdapter;
import com.privonex.health.hp.modules.payment.model.GetBillingList;
import com.privonex.health.hp.modules.payment.model.GetPatientBillingListResponse;
import com.privonex.health.hp.modules.payment.model.ReportRecords;
import com.privonex.health.hp.modules.payment.service.PaymentService;
import session.SessionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The practice's bills, or one patient's bills when the extra "patientId" names the patient, a page
 * of PAGE_SIZE at a time: the adapter asks for the next page when it binds the last row. A row opens
 * the bill's detail.
 */
public class PaymentMainListActivity extends BaseActivity {

    public static final int PAGE_SIZE = 10;

    public final List<ReportRecords> invoices = new ArrayList<>();
    /** The number of bills the server counts; -1 before the first answer. */
    public int totalCount = -1;
    private boolean loading;
    private String patientId;
    private VerticalRecyclerView recyclerViewPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        patientId = getIntent().getStringExtra("patientId");
        recyclerViewPayment = findViewById(R.id.recyclerViewPayment);
        recyclerViewPayment.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(this));
        recyclerViewPayment.setEmptyCaseImage(R.drawable.vp_payment_service_icon);
        recyclerViewPayment.setInfoText(R.string.payment_list_empty_title, R.string.payment_list_empty_text, R.string.payment_list_empty_title);
        recyclerViewPayment.getDoActionButtonVList().setVisibility(View.GONE);
        recyclerViewPayment.setAdapter(new PaymentMainListAdapter(this, invoices));
        getBillingList(0);
    }

    /* The page from offset replaces any rows already shown from there */
    private void getBillingList(final int offset) {
        loading = true;
        String query = "offset=" + offset + "&max=" + PAGE_SIZE + "&token=" + SessionHelper.getToken(this);
        if (patientId == null) {
            PaymentService.getInstance().getBillingList(true, this, new PaymentService.ServiceListener<GetBillingList>() {
                @Override
                public void serviceSuccess(GetBillingList object) {
                    showPage(offset, object.getTotalCount(), object.getRecords());
                }

                @Override
                public void serviceFailed(String apiResponse) {
                    pageFailed();
                }
            }, ServerUrls.billingListUrl + "organizationId=" + SessionHelper.getOrganizationId(this) + "&" + query);
        } else {
            PaymentService.getInstance().getPatientBillingList(true, this, new PaymentService.ServiceListener<GetPatientBillingListResponse>() {
                @Override
                public void serviceSuccess(GetPatientBillingListResponse object) {
                    showPage(offset, object.getTotalCount(), object.getRecords());
                }

                @Override
                public void serviceFailed(String apiResponse) {
                    pageFailed();
                }
            }, ServerUrls.getPatientBillingUrl + patientId + "?" + query);
        }
    }

    private void showPage(int offset, Integer count, List<ReportRecords> records) {
        loading = false;
        totalCount = count == null ? 0 : count;
        invoices.subList(Math.min(offset, invoices.size()), invoices.size()).clear();
        if (records != null) invoices.addAll(records);
        recyclerViewPayment.refreshList();
    }

    private void pageFailed() {
        loading = false;
        AppUtils.showToast(this, getString(R.string.something_went_wrong), 0);
    }

    /** The next page, while the server counts more bills than are shown. */
    public void callBillingListNextIndex() {
        if (loading || invoices.size() >= totalCount) return;
        getBillingList(invoices.size());
    }

    /** Opens the bill of the row at position. */
    public void onSelectingPayment(int position) {
        Intent intent = new Intent(this, PaymentDetailActivity.class);
        intent.putExtra("invoice", invoices.get(position));
        startActivity(intent);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_payment_main_list;
    }

    @Override
    public String getActivityId() {
        return "PaymentMainListActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.payment_list_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }
}
