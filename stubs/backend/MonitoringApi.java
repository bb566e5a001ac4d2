package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The practice's monitoring plans (care packages): the plans of an organization, a plan's details,
 * care teams and subscribed patients, assigning a patient to a plan, a monitored patient's tracker
 * log for a plan, reviewing its readings and notes on its days. Seeded with three plans of org-1,
 * two monitored patients and the first patient's readings of the last weeks.
 */
public final class MonitoringApi {

    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    /** How the app sends the log's From and To dates. */
    private static final DateTimeFormatter FILTER_DATE = DateTimeFormatter.ofPattern("d-M-yyyy");

    private final BackendStub backend;
    /** plan id -> plan, with its organizationId and its teams */
    public final Map<String, JSONObject> packages = new LinkedHashMap<>();
    /** the patients that can be monitored: patient id -> profile (id, fullName, gender, dateOfBirth, user) */
    public final Map<String, JSONObject> patients = new LinkedHashMap<>();
    /** each: id, packageId, status (1 active, 2 expired), startDate, endDate, trackerAdherence, patientId */
    public final List<JSONObject> subscriptions = new ArrayList<>();
    /** each: id, packageId, patientUserId, viewStatus, personalHealthRecordItemEntry */
    public final List<JSONObject> entries = new ArrayList<>();
    private int lastId = 100;

    static MonitoringApi register(BackendStub backend) {
        MonitoringApi api = new MonitoringApi(backend);
        try {
            api.seed();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        backend.on("/api/carePackageClientApi/getAllMonitoredPackagesForOrganization", api::packagesOfOrganization);
        backend.on("/api/carePackageClientApi/getMonitoredPackageDetails", api::packageDetails);
        backend.on("/api/carePackageClientApi/getMonitoredPackageTeam", api::packageTeam);
        backend.on("/api/carePackageClientApi/getMonitoredPatientsForPackage", api::patientsOfPackage);
        backend.on("/api/carePackageClientApi/addSubscriptionForpatient", api::subscribe);
        backend.on("/api/doctorsClientApi/getTrackerEntryStreams", api::trackerLog);
        backend.on("/api/monitorClientApi/addDayNote", api::addDayNote);
        return api;
    }

    private MonitoringApi(BackendStub backend) {
        this.backend = backend;
    }

    private void seed() throws JSONException {
        addPatient("p-1", "Meera Iyer", "Female", "12-03-1985");
        addPatient("p-2", "Arjun Mehta", "Male", "02-07-1979");
        addPatient("p-4", "Rohan Iyer", "Male", "05-05-2012");

        JSONObject diabetes = addPackage("pkg-1", "org-1", "Diabetes Care Plan",
                "Daily blood sugar and weekly weight readings, reviewed by the care team.", 2, 90, "1500",
                "Blood Sugar", "Weight", "ECG");
        diabetes.put("teams", new JSONArray()
                .put(team("team-1", "Doctors", member("user-1", "Dr. Asha Rao", "Primary doctor")))
                .put(team("team-2", "Care coordinators", member("user-2", "Ravi Kumar", "Care coordinator")))
                .put(team("team-3", "Dietitians")));
        addPackage("pkg-2", "org-1", "Hypertension Watch", "Blood pressure twice a day.", 1, 30, "0", "Blood Pressure")
                .put("teams", new JSONArray().put(team("team-4", "Doctors", member("user-1", "Dr. Asha Rao", "Primary doctor"))));
        addPackage("pkg-3", "org-1", "Post-surgery Recovery", "Weight and blood pressure for six weeks after surgery.",
                2, 42, "800", "Weight", "Blood Pressure").put("teams", new JSONArray());

        LocalDate today = LocalDate.now(ZONE);
        addSubscription("pkg-1", "p-1", 1, today.minusDays(30), today.plusDays(60), 80);
        addSubscription("pkg-1", "p-2", 2, today.minusDays(120), today.minusDays(30), 45);

        addReading("pkg-1", "pu-1", today.atTime(8, 0), "0", "Blood Sugar", "1", field("blood_sugar", "Blood sugar", "104", "mg/dL"));
        addReading("pkg-1", "pu-1", today.atTime(7, 30), "0", "Weight", "2", field("weight", "Weight", "58.4", "kg"));
        addReading("pkg-1", "pu-1", today.minusDays(2).atTime(8, 10), "1", "Blood Sugar", "1", field("blood_sugar", "Blood sugar", "118", "mg/dL"));
        addReading("pkg-1", "pu-1", today.minusDays(2).atTime(9, 0), "0", "ECG", "52",
                field("heart_rate", "Heart rate", "72", "bpm"), field("ecg_classification", "Classification", "Sinus rhythm", ""));
        addEntry("pkg-1", "pu-1", today.minusDays(10).atTime(8, 0), "1", "18", new JSONObject()
                .put("trackerName", "Blood Sugar").put("trackerId", "1").put("trackableId", "1"));
        addReading("pkg-1", "pu-1", today.minusDays(20).atTime(8, 5), "1", "Blood Sugar", "1", field("blood_sugar", "Blood sugar", "131", "mg/dL"));
        addReading("pkg-1", "pu-2", today.minusDays(40).atTime(7, 45), "1", "Weight", "2", field("weight", "Weight", "81.0", "kg"));
    }

    private void addPatient(String id, String fullName, String gender, String dateOfBirth) throws JSONException {
        patients.put(id, new JSONObject().put("id", id).put("fullName", fullName).put("gender", gender)
                .put("dateOfBirth", dateOfBirth).put("user", new JSONObject(Map.of("id", "pu-" + id.substring(2), "profileIcon", ""))));
    }

    public JSONObject addPackage(String id, String organizationId, String name, String description, int status,
                                 int duration, String fee, String... trackers) throws JSONException {
        JSONObject plan = new JSONObject().put("id", id).put("organizationId", organizationId).put("name", name)
                .put("description", description).put("packageStatus", status).put("duration", duration).put("fee", fee)
                .put("currencyCode", "INR").put("trackers", new JSONArray(Arrays.asList(trackers)));
        packages.put(id, plan);
        return plan;
    }

    private static JSONObject team(String id, String name, JSONObject... members) throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("members", new JSONArray(Arrays.asList(members)));
    }

    private static JSONObject member(String id, String name, String role) throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("role", role).put("profileIcon", "");
    }

    private JSONObject addSubscription(String packageId, String patientId, int status, LocalDate start, LocalDate end, int adherence) throws JSONException {
        JSONObject subscription = new JSONObject().put("id", "sub-" + (++lastId)).put("packageId", packageId)
                .put("patientId", patientId).put("status", status).put("startDate", start.format(DAY))
                .put("endDate", end.format(DAY)).put("trackerAdherence", adherence);
        subscriptions.add(subscription);
        return subscription;
    }

    private static JSONObject field(String name, String label, String value, String unit) throws JSONException {
        return new JSONObject().put("name", name).put("label", label).put("value", value).put("unit", unit);
    }

    private void addReading(String packageId, String patientUserId, LocalDateTime recorded, String viewStatus,
                            String trackerName, String trackableId, JSONObject... fields) throws JSONException {
        addEntry(packageId, patientUserId, recorded, viewStatus, "1", new JSONObject().put("trackerName", trackerName)
                .put("trackerId", trackableId).put("trackableId", trackableId).put("hasAttachment", false)
                .put("attachments", new JSONArray()).put("data", new JSONObject().put("fields", new JSONArray(Arrays.asList(fields)))));
    }

    private JSONObject addEntry(String packageId, String patientUserId, LocalDateTime recorded, String viewStatus,
                                String itemEntryType, JSONObject item) throws JSONException {
        String id = String.valueOf(++lastId);
        long millis = recorded.atZone(ZONE).toInstant().toEpochMilli();
        item.put("id", "phr-" + id).put("itemEntryType", itemEntryType).put("recordedTime", String.valueOf(millis))
                .put("recordedTimeTimezone", recorded.format(TIME)).put("recordedDateTimezone", recorded.format(DAY))
                .put("dateCreatedTimezone", recorded.format(DAY) + " " + recorded.format(TIME));
        JSONObject entry = new JSONObject().put("id", id).put("packageId", packageId).put("patientUserId", patientUserId)
                .put("viewStatus", viewStatus).put("personalHealthRecordItemEntry", item);
        entries.add(entry);
        return entry;
    }

    private static BackendStub.Response expired() {
        return BackendStub.Response.error(401, "Your session has expired.");
    }

    /** The plan as the app reads it, with the number of patients subscribed to it. */
    private JSONObject view(JSONObject plan) throws JSONException {
        JSONObject view = new JSONObject(plan.toString());
        view.remove("teams");
        view.remove("organizationId");
        view.put("patientCount", subscriptionsOf(plan.getString("id"), "0").size());
        return view;
    }

    private List<JSONObject> subscriptionsOf(String packageId, String activeFilter) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject subscription : subscriptions) {
            if (!subscription.getString("packageId").equals(packageId)) continue;
            if (("1".equals(activeFilter) || "2".equals(activeFilter))
                    && subscription.getInt("status") != Integer.parseInt(activeFilter)) continue;
            list.add(subscription);
        }
        return list;
    }

    private BackendStub.Response packagesOfOrganization(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        if (!user.getString("organizationId").equals(request.param("organizationId"))) {
            return BackendStub.Response.error(403, "You are not a member of this practice.");
        }
        JSONArray list = new JSONArray();
        for (JSONObject plan : packages.values()) {
            if (plan.getString("organizationId").equals(request.param("organizationId"))) list.put(view(plan));
        }
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("ccPackage", list));
    }

    /** The plan the request names, if it is one of the user's practice. */
    private JSONObject planOf(BackendStub.Request request, JSONObject user) throws JSONException {
        JSONObject plan = packages.get(request.param("packageId"));
        return plan != null && plan.getString("organizationId").equals(user.getString("organizationId")) ? plan : null;
    }

    private BackendStub.Response packageDetails(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        JSONObject plan = planOf(request, user);
        if (plan == null) return BackendStub.Response.error(404, "No such monitoring plan.");
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("ccPackage", view(plan)));
    }

    private BackendStub.Response packageTeam(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        JSONObject plan = planOf(request, user);
        if (plan == null) return BackendStub.Response.error(404, "No such monitoring plan.");
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("teams", plan.getJSONArray("teams")));
    }

    private BackendStub.Response patientsOfPackage(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        JSONObject plan = planOf(request, user);
        if (plan == null) return BackendStub.Response.error(404, "No such monitoring plan.");
        List<JSONObject> matching = subscriptionsOf(plan.getString("id"), request.param("activefilter"));
        int offset = Integer.parseInt(request.param("offset"));
        int max = Integer.parseInt(request.param("max"));
        JSONArray page = new JSONArray();
        for (JSONObject subscription : matching.subList(Math.min(offset, matching.size()), Math.min(offset + max, matching.size()))) {
            JSONObject patient = patients.get(subscription.getString("patientId"));
            JSONObject row = new JSONObject(subscription.toString());
            row.remove("patientId");
            row.put("patient", new JSONObject().put("profileInfo", patient));
            row.put("unreviewedCount", unreviewedCount(plan.getString("id"), patient.getJSONObject("user").getString("id")));
            page.put(row);
        }
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("totalCount", matching.size())
                .put("subscriptions", page));
    }

    private int unreviewedCount(String packageId, String patientUserId) throws JSONException {
        int count = 0;
        for (JSONObject entry : entries) {
            if (entry.getString("packageId").equals(packageId) && entry.getString("patientUserId").equals(patientUserId)
                    && "1".equals(entry.getJSONObject("personalHealthRecordItemEntry").getString("itemEntryType"))
                    && "0".equals(entry.getString("viewStatus"))) count++;
        }
        return count;
    }

    /** Subscribes a patient to an active plan from today, for the plan's duration; one running subscription a plan. */
    private BackendStub.Response subscribe(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        JSONObject plan = planOf(request, user);
        if (plan == null) return BackendStub.Response.error(404, "No such monitoring plan.");
        if (plan.getInt("packageStatus") != 2) return BackendStub.Response.error(400, "Patients can be assigned only to an active plan.");
        JSONObject patient = patients.get(request.param("patientId"));
        if (patient == null) return BackendStub.Response.error(404, "No such patient.");
        if (isMonitored(plan.getString("id"), patient.getString("id"))) {
            return BackendStub.Response.error(409, patient.getString("fullName") + " is already monitored under this plan.");
        }
        LocalDate today = LocalDate.now(ZONE);
        JSONObject subscription = addSubscription(plan.getString("id"), patient.getString("id"), 1, today,
                today.plusDays(plan.getInt("duration")), 0);
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("subscriptionId", subscription.getString("id")));
    }

    /** Whether the patient is monitored under the plan now (a running subscription); a patient list leaves them out. */
    public boolean isMonitored(String packageId, String patientId) throws JSONException {
        for (JSONObject subscription : subscriptionsOf(packageId, "1")) {
            if (subscription.getString("patientId").equals(patientId)) return true;
        }
        return false;
    }

    private static LocalDate filterDate(String value) {
        try {
            return value.trim().isEmpty() ? null : LocalDate.parse(value.trim(), FILTER_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static LocalDate dayOf(JSONObject entry) throws JSONException {
        long millis = Long.parseLong(entry.getJSONObject("personalHealthRecordItemEntry").getString("recordedTime"));
        return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate();
    }

    /**
     * A patient's log for a plan, newest first, between the From and To days (each optional), grouped by day;
     * only the entries of one tracker when the request names it (trackerName, the graph's).
     */
    private BackendStub.Response trackerLog(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        LocalDate from = filterDate(request.param("startDate"));
        LocalDate to = filterDate(request.param("endDate"));
        String trackerName = request.param("trackerName");
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject entry : entries) {
            if (!entry.getString("packageId").equals(request.param("packageId"))
                    || !entry.getString("patientUserId").equals(request.param("patientUserId"))) continue;
            if (!trackerName.isEmpty()
                    && !trackerName.equals(entry.getJSONObject("personalHealthRecordItemEntry").optString("trackerName"))) continue;
            LocalDate day = dayOf(entry);
            if ((from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to))) matching.add(entry);
        }
        matching.sort(Comparator.comparing((JSONObject entry) -> Long.parseLong(
                entry.optJSONObject("personalHealthRecordItemEntry").optString("recordedTime"))).reversed());
        int offset = Integer.parseInt(request.param("offset"));
        int max = Integer.parseInt(request.param("max"));
        Map<String, JSONArray> days = new LinkedHashMap<>();
        for (JSONObject entry : matching.subList(Math.min(offset, matching.size()), Math.min(offset + max, matching.size()))) {
            JSONObject row = new JSONObject().put("id", entry.getString("id")).put("viewStatus", entry.getString("viewStatus"))
                    .put("personalHealthRecordItemEntry", entry.getJSONObject("personalHealthRecordItemEntry"));
            days.computeIfAbsent(dayOf(entry).format(DAY), key -> new JSONArray()).put(row);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> day : days.entrySet()) {
            list.put(new JSONObject().put("day", day.getKey()).put("value", day.getValue()));
        }
        boolean doctor = user.getBoolean("isDoc");
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("count", matching.size())
                .put("canReview", doctor).put("canAddNote", doctor).put("userSettings", new JSONObject()).put("entries", list));
    }

    /** A note on the day of "date" (millis) of a patient's log for a plan. */
    private BackendStub.Response addDayNote(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        JSONObject plan = planOf(request, user);
        if (plan == null) return BackendStub.Response.error(404, "No such monitoring plan.");
        if (request.param("note").trim().isEmpty()) return BackendStub.Response.error(400, "The note is empty.");
        LocalDateTime recorded = LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(request.param("date"))), ZONE);
        LocalDateTime now = LocalDateTime.now(ZONE);
        JSONObject entry = addEntry(plan.getString("id"), request.param("patientUserId"), recorded, "1", "2",
                new JSONObject().put("note", request.param("note")).put("noteEntryType", "1").put("createdBy", user.getString("name")));
        entry.getJSONObject("personalHealthRecordItemEntry").put("dateCreatedTimezone", now.format(DAY) + " " + now.format(TIME));
        return BackendStub.Response.ok(new JSONObject().put("status", true));
    }
}
