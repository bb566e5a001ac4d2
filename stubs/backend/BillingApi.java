package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The practice's own bills (no payment gateway): the billing list, a patient's bills, adding a bill
 * for a patient, updating or disabling it, sending its invoice again, and a patient's bill as a PDF
 * document. The lists show the newest bill first; a disabled bill keeps "isActive" false and leaves
 * them. Seeded with bills of the practice's patients (the second is appointment a-2's).
 */
public final class BillingApi {

    /** The names of the payment states 1 to 7 */
    private static final String[] STATES = {"", "Unpaid", "Paid", "Failed", "Refunded", "Cancelled", "Pay at clinic", "Free"};

    /** bill id -> bill, as the lists return it */
    public final Map<String, JSONObject> bills = new LinkedHashMap<>();

    static BillingApi register(BackendStub backend) {
        BillingApi api = new BillingApi();
        try {
            api.seed();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        backend.on("/api/billingClientApi/getBillingList", request -> {
            JSONObject user = backend.userOf(request);
            if (user == null) return sessionExpired();
            return page(request, api.bills(user.getString("organizationId"), null));
        });
        // The patient's id ends the path
        backend.on("/i-api/v2.0/billing/getPatientBilling/", request -> {
            JSONObject user = backend.userOf(request);
            if (user == null) return sessionExpired();
            String patientId = request.path.substring(request.path.lastIndexOf('/') + 1);
            return page(request, api.bills(user.getString("organizationId"), patientId));
        });
        backend.on("/i-api/v1.0/billing/addPatientBilling", request -> {
            JSONObject user = backend.userOf(request);
            if (user == null) return sessionExpired();
            JSONObject patient = backend.patients.patients.get(request.param("patientId"));
            if (patient == null || !patient.getString("organizationId").equals(user.getString("organizationId"))) {
                return BackendStub.Response.error(400, "Choose the patient to bill.");
            }
            BackendStub.Response invalid = checkItem(request);
            if (invalid != null) return invalid;
            JSONObject bill = api.addBill(user.getString("organizationId"), request.param("patientId"),
                    patient.getString("fullName"), "BILLING", request.param("billDate"), request.param("currencyCode"), 1,
                    Double.parseDouble(request.param("amount")));
            bill.put("billingInvoiceItems", new JSONArray().put(item(request.param("title"), request.param("amount"))));
            return BackendStub.Response.ok(new JSONObject(Map.of("status", true, "billing", bill)));
        });
        // Changes the bill's item, date or payment status, or disables it with isActive=false
        backend.on("/i-api/v1.0/billing/updatePatientBilling", request -> {
            if (backend.userOf(request) == null) return sessionExpired();
            JSONObject bill = api.bills.get(request.param("billingId"));
            if (bill == null || !bill.getBoolean("isActive")) return BackendStub.Response.error(404, "This bill is no longer available.");
            if (request.params.containsKey("isActive")) {
                bill.put("isActive", Boolean.parseBoolean(request.param("isActive")));
            }
            if (request.params.containsKey("amount")) {
                BackendStub.Response invalid = checkItem(request);
                if (invalid != null) return invalid;
                bill.put("billingInvoiceItems", new JSONArray().put(item(request.param("title"), request.param("amount"))));
                bill.put("totalAmount", Double.parseDouble(request.param("amount")));
            }
            if (request.params.containsKey("billDate")) bill.put("billDate", request.param("billDate"));
            if (request.params.containsKey("paymentStatus")) bill.put("paymentStatus", Integer.parseInt(request.param("paymentStatus")));
            return BackendStub.Response.ok(new JSONObject(Map.of("status", true, "billing", bill)));
        });
        backend.on("/i-api/v1.0/billing/resendPatientBillInvoice", request -> {
            if (backend.userOf(request) == null) return sessionExpired();
            JSONObject bill = api.bills.get(request.param("billingId"));
            if (bill == null || !bill.getBoolean("isActive")) return BackendStub.Response.error(404, "This bill is no longer available.");
            bill.put("invoiceSentCount", bill.getInt("invoiceSentCount") + 1);
            return BackendStub.Response.ok(new JSONObject(Map.of("status", true, "message", "The invoice was sent again.")));
        });
        // The bill as a PDF document: its number, items, amount and state
        backend.on("/i-api/v1.0/reports/patient/billing", request -> {
            JSONObject user = backend.userOf(request);
            if (user == null) return sessionExpired();
            JSONObject bill = api.bills.get(request.param("invoiceId"));
            if (bill == null || !bill.getString("organizationId").equals(user.getString("organizationId"))
                    || !bill.getString("patientId").equals(request.param("patientId"))) {
                return BackendStub.Response.error(404, "No such bill of this patient.");
            }
            String currency = bill.getString("currencyCode") + " ";
            List<String> lines = new ArrayList<>(List.of("Invoice #" + bill.getString("invoiceNumber"),
                    bill.getString("patientName") + " - Bill date: " + bill.getString("billDate")));
            JSONArray items = bill.optJSONArray("billingInvoiceItems");
            for (int i = 0; items != null && i < items.length(); i++) {
                lines.add(items.getJSONObject(i).getString("title") + "  " + currency + amount(items.getJSONObject(i).getDouble("amount")));
            }
            lines.add("Total: " + currency + amount(bill.getDouble("totalAmount")));
            lines.add(STATES[bill.getInt("paymentStatus")]);
            return new BackendStub.Response(200, ConsultationLogsApi.pdf(lines.toArray(new String[0])), "application/pdf");
        });
        return api;
    }

    /** The organization's active bills, newest first, of one patient when patientId is given. */
    private List<JSONObject> bills(String organizationId, String patientId) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject bill : bills.values()) {
            if (bill.getString("organizationId").equals(organizationId) && bill.getBoolean("isActive")
                    && (patientId == null || bill.getString("patientId").equals(patientId))) {
                found.add(0, bill);
            }
        }
        return found;
    }

    private static BackendStub.Response page(BackendStub.Request request, List<JSONObject> bills) throws JSONException {
        int offset = Math.min(intParam(request, "offset", 0), bills.size());
        int max = intParam(request, "max", bills.size());
        JSONArray records = new JSONArray();
        for (JSONObject bill : bills.subList(offset, Math.min(bills.size(), offset + max))) records.put(bill);
        return BackendStub.Response.ok(new JSONObject(Map.of("status", true, "totalCount", bills.size(), "records", records)));
    }

    private static BackendStub.Response checkItem(BackendStub.Request request) {
        if (request.param("title").trim().isEmpty()) return BackendStub.Response.error(400, "Enter what the bill is for.");
        try {
            if (Double.parseDouble(request.param("amount")) > 0) return null;
        } catch (NumberFormatException e) {
            // answered below
        }
        return BackendStub.Response.error(400, "Enter an amount above zero.");
    }

    private static String amount(double amount) {
        return String.format(Locale.ENGLISH, "%.2f", amount);
    }

    private static JSONObject item(String title, String amount) {
        return new JSONObject(Map.of("title", title, "amount", Double.parseDouble(amount)));
    }

    /** Adds a bill with the next invoice number; its payment status is 1 unpaid to 7 free. */
    public JSONObject addBill(String organizationId, String patientId, String patientName,
                              String serviceType, String billDate, String currencyCode, int paymentStatus, double amount) throws JSONException {
        String number = String.format("INV-%04d", bills.size() + 1);
        JSONObject bill = new JSONObject();
        bill.put("id", "bill-" + (bills.size() + 1));
        bill.put("invoiceNumber", number);
        bill.put("organizationId", organizationId);
        bill.put("patientId", patientId);
        bill.put("patientName", patientName);
        bill.put("serviceType", serviceType);
        bill.put("billDate", billDate);
        bill.put("dateCreated", billDate);
        bill.put("serviceDateTime", billDate);
        bill.put("currencyCode", currencyCode);
        bill.put("paymentStatus", paymentStatus);
        bill.put("totalAmount", amount);
        bill.put("isActive", true);
        bill.put("invoiceSentCount", 1);
        bills.put(bill.getString("id"), bill);
        return bill;
    }

    private void seed() throws JSONException {
        addBill("org-1", "p-1", "Meera Iyer", "VIDEO", "06-Jan-2025", "INR", 2, 500)
                .put("consultationServiceName", "Video consultation");
        addBill("org-1", "p-2", "Arjun Mehta", "APPOINTMENT", "08-Jan-2025", "INR", 6, 400)
                .put("consultationServiceName", "Clinic visit");
        addBill("org-1", "p-1", "Meera Iyer", "QUESTION", "12-Jan-2025", "INR", 1, 300);
        addBill("org-1", "p-3", "Kavya Nair", "RMSUBSCRIPTION", "15-Jan-2025", "INR", 4, 1200)
                .put("packageName", "Diabetes care plan");
        addBill("org-1", "p-2", "Arjun Mehta", "BILLING", "20-Jan-2025", "INR", 1, 650)
                .put("billingInvoiceItems", new JSONArray().put(item("Dressing", "250")).put(item("Injection", "400")));
    }

    private static int intParam(BackendStub.Request request, String key, int otherwise) {
        try {
            return Integer.parseInt(request.param(key));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static BackendStub.Response sessionExpired() {
        return BackendStub.Response.error(401, "Your session has expired.");
    }

    private BillingApi() {
    }
}
