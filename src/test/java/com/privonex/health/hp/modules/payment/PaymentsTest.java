package com.privonex.health.hp.modules.payment;

import static com.privonex.health.hp.modules.consultations.questions.QuestionScreens.layOut;
import static com.privonex.health.hp.modules.consultations.questions.QuestionScreens.row;
import static com.privonex.health.hp.modules.consultations.questions.QuestionScreens.texts;
import static com.privonex.health.hp.modules.consultations.questions.QuestionScreens.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.AppDriver;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.modules.payment.service.PaymentService;
import com.privonex.health.hp.modules.payment.ui.PaymentDetailActivity;
import com.privonex.health.hp.modules.payment.ui.PaymentMainListActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.config.ServerUrls;
import backend.BackendStub;
import session.SessionHelper;

@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    @Rule
    public AppDriver app = new AppDriver();

    private VirtualPracticeDashboard dashboard;

    /** Signs in and opens the billing list from the dashboard. */
    private PaymentMainListActivity openBilling() {
        dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        AppDriver.click(dashboard, R.id.dashboardBilling);
        return AppDriver.next(dashboard, PaymentMainListActivity.class);
    }

    private static RecyclerView rows(PaymentMainListActivity list) {
        return ((VerticalRecyclerView) list.findViewById(R.id.recyclerViewPayment)).getRecyclerViewCustom();
    }

    @Test
    public void billingListShowsTheBillsWithTheirStatesAndPages() throws Exception {
        for (int i = 0; i < 12; i++) {
            app.backend.billing.addBill("org-1", "p-3", "Kavya Nair", "QUESTION", "22-Jan-2025", "INR", 2, 300);
        }
        PaymentMainListActivity list = openBilling();
        AppDriver.waitUntil(() -> list.totalCount == 17);
        waitForRow(rows(list), "Invoice #INV-0017");
        assertEquals(List.of("Invoice #INV-0017", "Patient Question", "Question asked on 22 Jan 2025", "Bill date: 22 Jan 2025", "PAID"),
                texts(row(rows(list), "Invoice #INV-0017")));
        // Binding the last row of the first 10 asks for the next page
        AppDriver.waitUntil(() -> layOut(rows(list)).getAdapter().getItemCount() == 17);
        assertEquals(List.of("Invoice #INV-0005", "Service Billing", "Dressing, Injection", "Bill date: 20 Jan 2025", "INR 650.00", "UNPAID"),
                texts(row(rows(list), "Invoice #INV-0005")));
    }

    @Test
    public void eachKindOfBillShowsItsDetailAndStatus() {
        PaymentMainListActivity list = openBilling();
        waitForRow(rows(list), "Invoice #INV-0001");
        assertTrue(texts(row(rows(list), "Invoice #INV-0001")).containsAll(List.of("Video consultation", "Consultation on 06 Jan 2025", "PAID")));
        assertTrue(texts(row(rows(list), "Invoice #INV-0002")).containsAll(List.of("Clinic visit", "INR 400.00", "PAY AT CLINIC")));
        assertTrue(texts(row(rows(list), "Invoice #INV-0004")).containsAll(List.of("Remote Monitoring", "Plan: Diabetes care plan", "REFUNDED")));
    }

    @Test
    public void aBillWithoutACurrencyShowsItsAmountAlone() throws Exception {
        app.backend.billing.addBill("org-1", "p-3", "Kavya Nair", "QUESTION", "22-Jan-2025", "", 1, 300);
        PaymentMainListActivity list = openBilling();
        waitForRow(rows(list), "Invoice #INV-0006");
        assertTrue(texts(row(rows(list), "Invoice #INV-0006")).contains("300.00"));
    }

    @Test
    public void aBillOpensItsDetailAndInfoDialog() {
        PaymentMainListActivity list = openBilling();
        waitForRow(rows(list), "Invoice #INV-0005");
        row(rows(list), "Invoice #INV-0005").performClick();
        PaymentDetailActivity detail = AppDriver.next(list, PaymentDetailActivity.class);
        assertEquals(List.of("Invoice #INV-0005", "Arjun Mehta", "Bill date: 20 Jan 2025", "Dressing  INR 250.00\nInjection  INR 400.00",
                "INR 650.00", "Unpaid"), texts((View) detail.findViewById(R.id.txtPaymentDetailInvoice).getParent()));
        AppDriver.click(detail, R.id.imgPaymentDetailInfo);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Payment status", ((TextView) info.findViewById(R.id.confirmTitle)).getText().toString());
        assertEquals("Unpaid: the patient has not paid the bill yet. Paid: the payment was received. Pay at clinic: the patient "
                + "pays at the clinic. Refunded: the payment was returned to the patient.",
                ((TextView) info.findViewById(R.id.confirmDescription)).getText().toString());
        info.findViewById(R.id.confirmPositive).performClick();
        assertFalse(info.isShowing());
    }

    /** A patient's bills, as the notification router opens them. */
    private PaymentMainListActivity patientBills(String patientId) {
        Intent intent = new Intent(dashboard, PaymentMainListActivity.class).putExtra("patientId", patientId);
        return Robolectric.buildActivity(PaymentMainListActivity.class, intent).setup().get();
    }

    @Test
    public void aPatientsBillsAreAddedUpdatedResentAndDisabled() throws Exception {
        dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        PaymentMainListActivity bills = patientBills("p-1");
        AppDriver.waitUntil(() -> bills.totalCount == 2);
        String token = SessionHelper.getToken(bills);
        List<Object> answers = new ArrayList<>();
        PaymentService.ServiceListener<Object> listener = new PaymentService.ServiceListener<Object>() {
            @Override
            public void serviceSuccess(Object object) {
                answers.add(object);
            }

            @Override
            public void serviceFailed(String apiResponse) {
                answers.add(apiResponse);
            }
        };
        PaymentService service = PaymentService.getInstance();
        service.addPatientBilling(bills, new String[]{"patientId", "billDate", "currencyCode", "title", "amount", "token"},
                new String[]{"p-1", "25-Jan-2025", "INR", "Blood test", "350", token}, listener, ServerUrls.addPatientBillingUrl);
        AppDriver.waitUntil(() -> answers.size() == 1);
        JSONObject bill = app.backend.billing.bills.get("bill-6");
        assertEquals("Meera Iyer", bill.getString("patientName"));

        service.updatePatientBill(bills, new String[]{"billingId", "title", "amount", "token"}, new String[]{"bill-6", "Blood test", "420", token},
                listener, ServerUrls.updatePatientBillingUrl);
        service.resendPatientBillInvoice(bills, new String[]{"billingId", "token"}, new String[]{"bill-6", token}, listener, ServerUrls.resendPatientBillInvoiceUrl);
        AppDriver.waitUntil(() -> answers.size() == 3);
        assertEquals(420.0, bill.getDouble("totalAmount"), 0);
        assertEquals(2, bill.getInt("invoiceSentCount"));
        PaymentMainListActivity updated = patientBills("p-1");
        waitForRow(rows(updated), "Invoice #INV-0006");
        assertTrue(texts(row(rows(updated), "Invoice #INV-0006")).containsAll(List.of("Blood test", "INR 420.00", "UNPAID")));

        service.disableBilling(bills, new String[]{"billingId", "isActive", "token"}, new String[]{"bill-6", "false", token}, listener,
                ServerUrls.updatePatientBillingUrl);
        AppDriver.waitUntil(() -> answers.size() == 4);
        assertFalse(bill.getBoolean("isActive"));
        PaymentMainListActivity after = patientBills("p-1");
        AppDriver.waitUntil(() -> after.totalCount == 2);
        assertEquals(2, after.invoices.size());
    }

    @Test
    public void aRefusedBillReachesTheListenerWithTheServersMessage() {
        dashboard = app.signIn(AppDriver.DOCTOR_EMAIL);
        PaymentMainListActivity bills = patientBills("p-2");
        List<String> failures = new ArrayList<>();
        PaymentService.getInstance().addPatientBilling(bills, new String[]{"patientId", "title", "amount", "token"},
                new String[]{"p-2", "Dressing", "0", SessionHelper.getToken(bills)},
                new PaymentService.ServiceListener<Object>() {
                    @Override
                    public void serviceSuccess(Object object) {
                    }

                    @Override
                    public void serviceFailed(String apiResponse) {
                        failures.add(apiResponse);
                    }
                }, ServerUrls.addPatientBillingUrl);
        AppDriver.waitUntil(() -> failures.size() == 1);
        assertEquals("Enter an amount above zero.", failures.get(0));
        assertEquals(5, app.backend.billing.bills.size());
    }

    @Test
    public void aListThatDoesNotLoadSaysSo() {
        app.backend.on("/api/billingClientApi/getBillingList", request -> BackendStub.Response.error(500, "The billing service is down."));
        PaymentMainListActivity list = openBilling();
        AppDriver.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(list.findViewById(R.id.recyclerViewPayment)).contains("No bills yet"));
    }
}
