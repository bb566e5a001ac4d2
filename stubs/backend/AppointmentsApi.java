package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The practice's appointments: the list, an appointment's details, confirm, cancel, reschedule (with
 * the doctor's free slots; confirmed, the new time is the appointment's), no-show, charging the
 * consultation (an unpaid bill that BillingApi holds), the patient's feedback (request, resend,
 * details) and the video session (the doctor's session, start, alert the patient, end).
 * Seeded with clinic and video appointments of the practice's patients with Dr. Asha Rao, at times
 * counted from now in the practice's time zone. Each answer carries the appointment as it now is.
 */
public final class AppointmentsApi {

    public static final ZoneId ZONE = ZoneId.of("Asia/Kolkata");
    private static final DateTimeFormatter LONG_DAY = DateTimeFormatter.ofPattern("dd MMMM yyyy, EEEE", Locale.ENGLISH);
    private static final DateTimeFormatter SHORT_DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    /** How the billing holds its dates */
    private static final DateTimeFormatter BILL_DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    private final BackendStub backend;
    /** appointment id -> appointment, as the details call answers it (less the due time, counted at each answer) */
    public final Map<String, JSONObject> appointments = new LinkedHashMap<>();
    /** appointment id -> how many times its feedback was requested */
    public final Map<String, Integer> feedbackRequests = new LinkedHashMap<>();
    /** appointment id -> how many times the patient was alerted to join the video session */
    public final Map<String, Integer> alerts = new LinkedHashMap<>();

    static AppointmentsApi register(BackendStub backend) {
        AppointmentsApi api = new AppointmentsApi(backend);
        String admin = "/api/adminServicesClientApi/";
        backend.on(admin + "listAllAppointments", api::list);
        backend.on(admin + "getAppointmentDetails", request -> api.act(request, a -> { }));
        backend.on(admin + "adminConfirmAppointment", request -> api.act(request, a -> {
            // A confirmed reschedule keeps its new time as the appointment's time
            if (a.getString("state").equals("rescheduled")) {
                a.put("requestedDate", a.getString("scheduledDate")).put("requestedTime", a.getString("scheduledTime"))
                        .put("requestedDateString", a.getString("scheduledDateString")).put("requestedDateStringcc", a.getString("scheduledDateStringcc"));
            }
            api.setState(a, "2", "confirmed", "confirmed");
        }));
        backend.on(admin + "rejectAppointment", request -> api.act(request, a -> {
            if (request.param("reason").isBlank()) throw new IllegalArgumentException("A reason is needed to cancel.");
            api.setState(a, "5", "cancelled", "cancelled").put("cancelReason", request.param("reason"));
        }));
        backend.on(admin + "rescheduleAppointment", request -> api.act(request, a -> {
            a.put("scheduledDate", request.param("scheduledDate")).put("scheduledTime", request.param("scheduledTime"));
            api.setState(a, "4", "rescheduled", "rescheduled");
            setDayStrings(a, "scheduled", Long.parseLong(request.param("scheduledDate")));
        }));
        backend.on(admin + "adminMakeNoShowAppointment", request -> api.act(request, a -> api.setState(a, "9", "no_show", "no_show")));
        backend.on(admin + "chargeConsultation", request -> api.act(request, a -> {
            if (a.has("invoice")) throw new IllegalArgumentException("This consultation is already billed.");
            // The invoice is an unpaid bill of the practice's billing; the appointment stays unpaid
            String[] fee = a.getString("consultationFee").split(" ");
            double amount = Double.parseDouble(fee[1]);
            JSONObject bill = backend.billing.addBill(a.getJSONObject("organization").getString("id"), a.getJSONObject("patient").getString("id"),
                    a.getJSONObject("user").getString("name"), a.getString("type").equals("video") ? "VIDEO" : "APPOINTMENT",
                    BILL_DAY.format(LocalDate.now(ZONE)), fee[0], 1, amount)
                    .put("consultationServiceName", a.getString("name")).put("serviceDateTime", BILL_DAY.format(Instant.ofEpochMilli(start(a)).atZone(ZONE)))
                    .put("billingInvoiceItems", new JSONArray().put(new JSONObject().put("title", a.getString("name")).put("amount", amount)));
            a.put("invoice", new JSONObject().put("id", bill.getString("id")));
        }));
        backend.on("/appointments/getAvailableSlots", api::slots);
        backend.on("/i-api/v1.0/employeeInteraction/rating/request", request -> api.act(request, a -> {
            a.put("employeeInteractionRating", new JSONObject().put("id", "rating-" + a.getString("id"))
                    .put("feedBackState", "REQUESTED").put("rating", 0));
            api.feedbackRequests.merge(a.getString("id"), 1, Integer::sum);
        }));
        String video = "/api/videoConsultationClientApi/";
        backend.on(video + "getDoctorVideoConsultationSession", request -> api.act(request, a -> {
            if (!"2".equals(a.getString("stateId")) && !"7".equals(a.getString("stateId"))) {
                throw new IllegalArgumentException("This appointment has no video session to join.");
            }
        }));
        backend.on(video + "startVideoSession", request -> api.act(request, a -> {
            api.setState(a, "7", "in_progress", "in_progress");
            if (!a.has("sessionStartDate")) a.put("sessionStartDate", System.currentTimeMillis());
        }));
        backend.on(video + "alertRemoteParty", request -> api.act(request, a -> api.alerts.merge(a.getString("id"), 1, Integer::sum)));
        backend.on(video + "endVideoSession", request -> api.act(request, a -> api.setState(a, "10", "completed", "completed")));
        try {
            api.seed();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return api;
    }

    private AppointmentsApi(BackendStub backend) {
        this.backend = backend;
    }

    private void seed() throws JSONException {
        ZonedDateTime now = ZonedDateTime.now(ZONE).truncatedTo(ChronoUnit.MINUTES);
        add("a-1", "clinic", "1", "requested", "awaiting_confirmation", now.plusDays(2), "p-1", "Meera Iyer", 2, 4, "9845012345")
                .put("reason", "Follow-up on blood pressure").put("organizationNote", "Please bring your earlier reports.");
        add("a-2", "clinic", "2", "confirmed", "confirmed", now.plusHours(3), "p-2", "Arjun Mehta", 1, 1, "9845023456")
                .put("paymentStatus", "2").put("consultationFee", "INR 400.00 - Paid").put("invoice", new JSONObject().put("id", "bill-2"));
        add("a-3", "clinic", "8", "completed", "consulted", now.minusDays(1), "p-3", "Kavya Nair", 2, 7, "")
                .put("encounter", new JSONObject().put("id", "enc-3"));
        add("a-4", "clinic", "10", "completed", "completed", now.minusDays(3), "p-5", "Suresh Pillai", 1, 8, "9845045678")
                .put("encounter", new JSONObject().put("id", "enc-4"))
                .put("employeeInteractionRating", new JSONObject().put("id", "rating-a-4").put("feedBackState", "COMPLETED")
                        .put("rating", 4).put("comment", "Very patient and clear."));
        add("v-1", "video", "2", "confirmed", "confirmed", now.plusMinutes(3), "p-1", "Meera Iyer", 2, 4, "9845012345")
                .put("paymentStatus", "2").put("consultationFee", "INR 400.00 - Paid");
        add("v-2", "video", "2", "confirmed", "confirmed", now.plusMinutes(10), "p-2", "Arjun Mehta", 1, 1, "9845023456")
                .put("paymentStatus", "2").put("consultationFee", "INR 400.00 - Paid");
        add("v-3", "video", "7", "in_progress", "in_progress", now.minusMinutes(10), "p-3", "Kavya Nair", 2, 7, "")
                .put("paymentStatus", "2").put("consultationFee", "INR 400.00 - Paid")
                .put("sessionStartDate", now.minusMinutes(5).toInstant().toEpochMilli());
        add("v-4", "video", "1", "requested", "awaiting_confirmation", now.plusDays(1), "p-4", "Rohan Iyer", 1, 0, "");
    }

    /** A new appointment of the practice with Dr. Asha Rao, unpaid, starting at start. */
    public JSONObject add(String id, String type, String stateId, String state, String employeeState, ZonedDateTime start,
                          String patientId, String patientName, int gender, int bloodType, String phone) throws JSONException {
        boolean video = type.equals("video");
        String service = video ? "Video Consultation" : "General Consultation";
        JSONObject a = new JSONObject().put("id", id).put("uuid", "appt-uuid-" + id).put("name", service).put("type", type)
                .put("paymentStatus", "1").put("consultationFee", "INR 500.00 - Unpaid").put("timezone", "IST")
                .put("sessionDuration", 15).put("reviewNote", "")
                .put("user", new JSONObject().put("id", "pu-" + patientId.substring(2)).put("name", patientName)
                        .put("profileIcon", JSONObject.NULL).put("phone", phone).put("phoneCallingCode", "+91")
                        .put("phr", new JSONObject().put("dateOfBirth", "12 Mar 1985").put("gender", gender).put("bloodType", bloodType)))
                .put("patient", new JSONObject().put("id", patientId))
                .put("branch", new JSONObject().put("id", "b-1").put("name", "Sunrise Family Practice, Indiranagar"))
                .put("organization", new JSONObject().put("id", "org-1").put("name", "Sunrise Family Practice"))
                .put("organizationTimezone", new JSONObject().put("name", ZONE.getId()))
                .put("requestedForEmployee", new JSONObject().put("id", "user-1").put("uuid", "user-1").put("name", "Dr. Asha Rao"))
                .put("serviceOffering", new JSONObject().put("name", service).put("scheduledDurationInMins", 15));
        ZonedDateTime day = start.toLocalDate().atStartOfDay(ZONE);
        a.put("requestedDate", String.valueOf(day.toInstant().toEpochMilli()))
                .put("requestedTime", String.valueOf(start.toInstant().toEpochMilli() - day.toInstant().toEpochMilli()));
        setDayStrings(a, "requested", day.toInstant().toEpochMilli());
        setState(a, stateId, state, employeeState);
        appointments.put(id, a);
        backend.on("/i-api/v1.0/employeeInteraction/rating/request/retry/" + id, request -> {
            Map<String, String> params = new LinkedHashMap<>(request.params);
            params.put("appointmentId", id);
            return act(new BackendStub.Request(request.method, request.path, params), x -> feedbackRequests.merge(id, 1, Integer::sum));
        });
        backend.on("/i-api/v1.0/employeeInteraction/rating/details/rating-" + id, request -> ratingDetails(request, id));
        return a;
    }

    JSONObject setState(JSONObject a, String stateId, String state, String employeeState) throws JSONException {
        return a.put("stateId", stateId).put("state", state).put("employeeState", employeeState)
                .put("showConfirmButton", stateId.equals("1") || stateId.equals("4") || stateId.equals("6"));
    }

    private static void setDayStrings(JSONObject a, String prefix, long dayMillis) throws JSONException {
        LocalDate day = Instant.ofEpochMilli(dayMillis).atZone(ZONE).toLocalDate();
        a.put(prefix + "DateString", LONG_DAY.format(day)).put(prefix + "DateStringcc", SHORT_DAY.format(day));
    }

    /** When the appointment starts, in millis (its scheduled time once rescheduled). */
    private static long start(JSONObject a) throws JSONException {
        String prefix = a.getString("state").equals("rescheduled") ? "scheduled" : "requested";
        return Long.parseLong(a.getString(prefix + "Date")) + Long.parseLong(a.getString(prefix + "Time"));
    }

    /** The seconds from now until the appointment starts. */
    private static long duetime(JSONObject a) throws JSONException {
        return (start(a) - System.currentTimeMillis()) / 1000;
    }

    private JSONObject answer(JSONObject a) throws JSONException {
        return new JSONObject(a.toString()).put("duetime", duetime(a));
    }

    private interface Change {
        void apply(JSONObject appointment) throws Exception;
    }

    /** Finds the request's appointment (by id or uuid) of the user's practice, changes it and answers it. */
    private BackendStub.Response act(BackendStub.Request request, Change change) throws Exception {
        if (backend.userOf(request) == null) return BackendStub.Response.error(401, "Your session has expired.");
        String key = request.param("appointmentId");
        for (JSONObject a : appointments.values()) {
            if (a.getString("id").equals(key) || a.getString("uuid").equals(key)) {
                try {
                    change.apply(a);
                } catch (IllegalArgumentException e) {
                    return BackendStub.Response.error(400, e.getMessage());
                }
                JSONObject body = new JSONObject().put("status", true).put("appointment", answer(a));
                if (request.path.endsWith("getDoctorVideoConsultationSession")) {
                    body.put("key", "video-key-1").getJSONObject("appointment").put("sessionId", "session-" + a.getString("id"))
                            .put("doctorToken", "doctor-token-" + a.getString("id"))
                            .put("sessionSeconds", a.has("sessionStartDate") ? (System.currentTimeMillis() - a.getLong("sessionStartDate")) / 1000 : 0);
                }
                return BackendStub.Response.ok(body);
            }
        }
        return BackendStub.Response.error(404, "No such appointment.");
    }

    private BackendStub.Response list(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return BackendStub.Response.error(401, "Your session has expired.");
        JSONArray list = new JSONArray();
        for (JSONObject a : appointments.values()) {
            if (a.getJSONObject("organization").getString("id").equals(user.getString("organizationId"))) list.put(answer(a));
        }
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("appointments", list));
    }

    /** The doctor's free slots: the next three days at 10:00 and 16:00, less those taken. */
    private BackendStub.Response slots(BackendStub.Request request) throws JSONException {
        if (backend.userOf(request) == null) return BackendStub.Response.error(401, "Your session has expired.");
        JSONArray slots = new JSONArray();
        LocalDate today = LocalDate.now(ZONE);
        for (int d = 1; d <= 3; d++) {
            ZonedDateTime day = today.plusDays(d).atStartOfDay(ZONE);
            for (int hour : new int[]{10, 16}) {
                String date = String.valueOf(day.toInstant().toEpochMilli());
                String time = String.valueOf(hour * 3600_000L);
                boolean taken = false;
                for (JSONObject a : appointments.values()) {
                    taken |= date.equals(a.optString("scheduledDate")) && time.equals(a.optString("scheduledTime"));
                }
                if (!taken) slots.put(new JSONObject().put("date", date).put("time", time)
                        .put("dateStringcc", SHORT_DAY.format(day)));
            }
        }
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("slots", slots));
    }

    private BackendStub.Response ratingDetails(BackendStub.Request request, String id) throws JSONException {
        if (backend.userOf(request) == null) return BackendStub.Response.error(401, "Your session has expired.");
        JSONObject a = appointments.get(id);
        JSONObject rating = a.optJSONObject("employeeInteractionRating");
        if (rating == null) return BackendStub.Response.error(404, "No feedback yet.");
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("rating", new JSONObject(rating.toString())
                .put("patientName", a.getJSONObject("user").getString("name"))));
    }
}
