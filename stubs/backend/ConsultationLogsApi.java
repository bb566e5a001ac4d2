package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The practice's consultation logs: a patient's log (filtered by dates, type, doctor and branch, a
 * page at a time, grouped by year), a log's summary and its summary PDF, concluding a new log (with
 * the medications, monitoring plans and goals it sets; one logged for an appointment is linked to
 * it), saving a patient's goal, the practice's medication list and, unless the monitoring part
 * answers it, the practice's monitoring plans. Seeded with logs of the seeded patients, among them
 * the logs of the seeded appointments a-3 and a-4.
 */
public final class ConsultationLogsApi {

    public static final ZoneId ZONE = AppointmentsApi.ZONE;
    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH);
    /** How the app sends dates: the filter's range and a goal's date. */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final String PDF_PATH = "/api/logConsultationClientApi/logConsultationSummaryPdfLink/";
    static final String PLANS_PATH = "/api/carePackageClientApi/getAllMonitoredPackagesForOrganization";

    private final BackendStub backend;
    /** the logs, each with its organizationId, patientId, dateCreated (millis) and what the app reads */
    public final List<JSONObject> logs = new ArrayList<>();
    /** goal id -> goal, with its patientId */
    public final Map<String, JSONObject> goals = new LinkedHashMap<>();
    /** medication id -> medication of a practice's list, with its organizationId */
    public final Map<String, JSONObject> medications = new LinkedHashMap<>();
    /** plan id -> monitoring plan, with its organizationId */
    public final Map<String, JSONObject> plans = new LinkedHashMap<>();
    private int lastId = 100;

    static ConsultationLogsApi register(BackendStub backend) {
        ConsultationLogsApi api = new ConsultationLogsApi(backend);
        try {
            api.seed();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String logs = "/api/logConsultationClientApi/";
        backend.on(logs + "getLogConsultationsList", api::list);
        backend.on(logs + "getLogConsultationSummary", api::summary);
        backend.on(logs + "concludeLogConsultationSession", api::conclude);
        backend.on("/api/doctorsClientApi/saveGoals", api::saveGoal);
        backend.on("/api/doctorsClientApi/getOrgnizationMedicationList", api::medicationList);
        if (!backend.handles(PLANS_PATH)) backend.on(PLANS_PATH, api::planList);
        return api;
    }

    private ConsultationLogsApi(BackendStub backend) {
        this.backend = backend;
    }

    private void seed() throws JSONException {
        addMedication("med-1", "Metformin", "1", "Tablet", "500,mg", "500 mg");
        addMedication("med-2", "Amlodipine", "1", "Tablet", "5,mg", "5 mg");
        addMedication("med-3", "Salbutamol", "7", "Inhaler", "100,mcg", "100 mcg");
        addMedication("med-4", "Paracetamol", "3", "Syrup", "120,mg", "120 mg / 5 ml");
        // the plans as the monitoring part seeds them
        addPlan("pkg-1", "Diabetes Care Plan", "Daily blood sugar and weekly weight readings, reviewed by the care team.", 2);
        addPlan("pkg-2", "Hypertension Watch", "Blood pressure twice a day.", 1);
        addPlan("pkg-3", "Post-surgery Recovery", "Weight and blood pressure for six weeks after surgery.", 2);
        ZonedDateTime now = ZonedDateTime.now(ZONE).withHour(10).withMinute(30).truncatedTo(java.time.temporal.ChronoUnit.MINUTES);
        JSONObject walk = addGoal("p-1", "Walk 30 minutes a day", "Brisk walking, five days a week.", now.plusDays(60));

        // Meera's logs: two of this year however early in the year it is (the draft the later), one of last year
        int daysIntoYear = now.getDayOfYear() - 1;
        add("enc-1", "p-1", 1, now.minusDays(Math.min(20, daysIntoYear)), "user-1", "Sugar levels steady; continue the diet.")
                .put("billInvoice", new JSONObject().put("id", "inv-enc-1").put("paymentStatus", 2))
                .put("medications", new JSONArray().put(medications.get("med-1")))
                .put("packages", new JSONArray().put(plans.get("pkg-1")))
                .put("goals", new JSONArray().put(walk));
        add("enc-2", "p-1", 2, now.withDayOfYear(1).minusDays(40), "user-1", "Blood pressure reviewed over video.")
                .put("isLegacy", 1).put("medications", new JSONArray().put(medications.get("med-2")));
        add("enc-5", "p-1", 1, now.plusHours(1).minusDays(Math.min(3, daysIntoYear)), "user-1", "Follow-up notes to finish.")
                .put("publishStatus", "draft");
        add("enc-3", "p-3", 1, now.minusDays(1), "user-1", "Seen at the clinic.").put("appointmentId", "a-3");
        add("enc-4", "p-5", 1, now.minusDays(3), "user-1", "Knee pain; rest and review.").put("appointmentId", "a-4");
        add("enc-6", "p-2", 2, now.minusDays(10), "user-1", "Reviewed the new readings.")
                .put("billInvoice", new JSONObject().put("id", "inv-enc-6").put("paymentStatus", 1));
    }

    private void addMedication(String id, String name, String form, String formName, String strength, String medStr) throws JSONException {
        medications.put(id, new JSONObject().put("medicationId", id).put("organizationId", "org-1").put("name", name)
                .put("dosageForm", form).put("dosageFormName", formName).put("dosageStrength", strength).put("medStr", medStr));
    }

    private void addPlan(String id, String name, String description, int status) throws JSONException {
        plans.put(id, new JSONObject().put("id", id).put("organizationId", "org-1").put("name", name)
                .put("description", description).put("packageStatus", status));
    }

    private JSONObject addGoal(String patientId, String name, String description, ZonedDateTime by) throws JSONException {
        JSONObject goal = new JSONObject().put("id", "goal-" + (++lastId)).put("patientId", patientId).put("name", name)
                .put("description", description).put("proposedAchievementDate", String.valueOf(by.toInstant().toEpochMilli()));
        goals.put(goal.getString("id"), goal);
        return goal;
    }

    /** A published log of the patient, type 1 clinic or 2 video, written by the user at the time. */
    public JSONObject add(String id, String patientId, int type, ZonedDateTime at, String doctorId, String notes) throws JSONException {
        JSONObject patient = backend.patients.patients.get(patientId);
        JSONObject doctor = backend.users.get(doctorId);
        String organizationId = patient.getString("organizationId");
        JSONObject log = new JSONObject().put("id", id).put("organizationId", organizationId).put("patientId", patientId)
                .put("type", String.valueOf(type)).put("typeTxt", type == 2 ? "Video Consultation" : "Clinic Consultation")
                .put("consultation", new JSONObject().put("organizationName", backend.organizations.get(organizationId).getString("name")))
                .put("patient", new JSONObject().put("id", patientId).put("fullName", patient.getString("fullName")))
                .put("doctor", new JSONObject().put("id", doctorId).put("name", doctor.getString("name")))
                .put("dateCreated", at.toInstant().toEpochMilli()).put("dateCreatedTimezone", at.format(CREATED))
                .put("publishStatus", "published").put("isLegacy", 0).put("notes", notes).put("branchId", "")
                .put("medications", new JSONArray()).put("packages", new JSONArray()).put("goals", new JSONArray());
        logs.add(log);
        logs.sort(Comparator.comparingLong((JSONObject l) -> l.optLong("dateCreated")).reversed());
        backend.on(PDF_PATH + id, request -> pdf(request, log));
        return log;
    }

    private static BackendStub.Response expired() {
        return BackendStub.Response.error(401, "Your session has expired.");
    }

    private static BackendStub.Response refused(String message) {
        return BackendStub.Response.error(400, message);
    }

    private static LocalDate day(String text) {
        try {
            return text.isBlank() ? null : LocalDate.parse(text.trim(), DAY);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The time zone the app names (tz), else the practice's. */
    private static ZoneId zoneOf(BackendStub.Request request) {
        try {
            return ZoneId.of(request.param("tz"));
        } catch (Exception e) {
            return ZONE;
        }
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The logs that match, newest first, one page of them by year, and how many match in all. */
    private BackendStub.Response list(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        String organizationId = user.getString("organizationId");
        if (!organizationId.equals(request.param("organizationId"))) {
            return BackendStub.Response.error(403, "You are not a member of this practice.");
        }
        LocalDate from = day(request.param("startDateStr"));
        LocalDate to = day(request.param("endDateStr"));
        String type = request.param("type").trim();
        String doctor = request.param("doctor").trim();
        String branch = request.param("branchId").trim();
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject log : logs) {
            LocalDate created = Instant.ofEpochMilli(log.getLong("dateCreated")).atZone(ZONE).toLocalDate();
            if (!log.getString("organizationId").equals(organizationId)
                    || (!request.param("patientId").isEmpty() && !log.getString("patientId").equals(request.param("patientId")))
                    || (from != null && created.isBefore(from)) || (to != null && created.isAfter(to))
                    || (!type.isEmpty() && !type.equals("-1") && !log.getString("type").equals(type))
                    || (!doctor.isEmpty() && !doctor.equals("-1") && !log.getJSONObject("doctor").getString("id").equals(doctor))
                    || (!branch.isEmpty() && !log.getString("branchId").equals(branch))) {
                continue;
            }
            matching.add(log);
        }
        int offset = Math.max(0, number(request.param("offset"), 0));
        int max = Math.max(0, number(request.param("max"), 25));
        JSONArray years = new JSONArray();
        JSONObject year = null;
        for (JSONObject log : matching.subList(Math.min(offset, matching.size()), Math.min(offset + max, matching.size()))) {
            String title = String.valueOf(Instant.ofEpochMilli(log.getLong("dateCreated")).atZone(ZONE).getYear());
            if (year == null || !year.getString("date").equals(title)) {
                year = new JSONObject().put("date", title).put("value", new JSONArray());
                years.put(year);
            }
            year.getJSONArray("value").put(log);
        }
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("count", matching.size()).put("encounters", years));
    }

    private JSONObject logOf(String id, JSONObject user) throws JSONException {
        for (JSONObject log : logs) {
            if (log.getString("id").equals(id) && log.getString("organizationId").equals(user.getString("organizationId"))) return log;
        }
        return null;
    }

    private BackendStub.Response summary(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        JSONObject log = logOf(request.param("encounterId"), user);
        if (log == null) return BackendStub.Response.error(404, "No such consultation log.");
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("encounter", log));
    }

    /** The log's summary as a one-page PDF document. */
    private BackendStub.Response pdf(BackendStub.Request request, JSONObject log) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null || !log.getString("organizationId").equals(user.getString("organizationId"))) return expired();
        return new BackendStub.Response(200, pdf(log.getString("typeTxt") + " - " + log.getJSONObject("patient").getString("fullName"),
                log.getJSONObject("doctor").getString("name") + " @ " + log.getString("dateCreatedTimezone"), log.getString("notes")),
                "application/pdf");
    }

    /** A one-page PDF document of the lines. */
    static String pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString();
    }

    /** The items of the ids (comma-separated) of the organization, or null when one is not found. */
    private static JSONArray pick(Map<String, JSONObject> items, String ids, String organizationId, String key) throws JSONException {
        JSONArray picked = new JSONArray();
        for (String id : ids.split(",")) {
            if (id.isBlank()) continue;
            JSONObject item = items.get(id.trim());
            if (item == null || !item.optString(key).equals(organizationId)) return null;
            picked.put(item);
        }
        return picked;
    }

    /** A new published log of the patient; with an appointment, the appointment's log. */
    private BackendStub.Response conclude(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        String organizationId = user.getString("organizationId");
        JSONObject patient = backend.patients.patients.get(request.param("patientId"));
        if (patient == null || !patient.getString("organizationId").equals(organizationId)) return refused("No such patient.");
        if (request.param("notes").isBlank()) return refused("Notes are needed to conclude the consultation.");
        JSONArray medicationList = pick(medications, request.param("medicationIds"), organizationId, "organizationId");
        if (medicationList == null) return refused("A medication is not in the practice's list.");
        JSONArray planList = pick(plans, request.param("packageIds"), organizationId, "organizationId");
        if (planList == null) return refused("No such monitoring plan.");
        JSONArray goalList = pick(goals, request.param("goalIds"), request.param("patientId"), "patientId");
        if (goalList == null) return refused("A goal is not this patient's.");
        JSONObject appointment = null;
        if (!request.param("appointmentId").isEmpty()) {
            appointment = backend.appointments.appointments.get(request.param("appointmentId"));
            if (appointment == null || !appointment.getJSONObject("patient").getString("id").equals(request.param("patientId"))) {
                return refused("No such appointment of this patient.");
            }
            if (appointment.has("encounter")) return refused("This appointment is already logged.");
        }
        String doctorId = backend.users.containsKey(request.param("doctorId")) ? request.param("doctorId") : user.getString("id");
        long date = request.param("consultationDate").isEmpty() ? System.currentTimeMillis()
                : Long.parseLong(request.param("consultationDate").trim());
        JSONObject log = add("enc-" + (++lastId), request.param("patientId"), number(request.param("consultationType"), 1),
                Instant.ofEpochMilli(date).atZone(ZONE), doctorId, request.param("notes").trim())
                .put("branchId", request.param("branchId")).put("medications", medicationList)
                .put("packages", planList).put("goals", goalList);
        if (appointment != null) {
            log.put("appointmentId", appointment.getString("id"));
            appointment.put("encounter", new JSONObject().put("id", log.getString("id")));
            // a confirmed appointment is consulted once its log is saved; one that ended (a video call) stays completed
            if ("2".equals(appointment.getString("stateId"))) backend.appointments.setState(appointment, "8", "completed", "consulted");
        }
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("encounter", log));
    }

    /** A new goal (id "0") of the patient, or the goal of the id changed. */
    private BackendStub.Response saveGoal(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        JSONArray errors = new JSONArray();
        JSONObject patient = backend.patients.patients.get(request.param("patientId"));
        if (patient == null || !patient.getString("organizationId").equals(user.getString("organizationId"))) {
            errors.put(new JSONObject().put("field", "patientId").put("message", "No such patient."));
        }
        if (request.param("name").isBlank()) errors.put(new JSONObject().put("field", "name").put("message", "Name the goal."));
        LocalDate by = day(request.param("proposedAchievementDateTxt"));
        if (by == null) {
            errors.put(new JSONObject().put("field", "proposedAchievementDateTxt").put("message", "Give the date as dd-MM-yyyy."));
        }
        JSONObject goal = "0".equals(request.param("id")) ? null : goals.get(request.param("id"));
        if (!"0".equals(request.param("id")) && (goal == null || !goal.getString("patientId").equals(request.param("patientId")))) {
            errors.put(new JSONObject().put("field", "id").put("message", "No such goal of this patient."));
        }
        if (errors.length() > 0) {
            return new BackendStub.Response(400, new JSONObject().put("status", false).put("errors", errors));
        }
        if (goal == null) {
            goal = new JSONObject().put("id", "goal-" + (++lastId)).put("patientId", request.param("patientId"));
            goals.put(goal.getString("id"), goal);
        }
        goal.put("name", request.param("name").trim()).put("description", request.param("description").trim())
                .put("proposedAchievementDate", String.valueOf(by.atStartOfDay(zoneOf(request)).toInstant().toEpochMilli()));
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("goals", goal));
    }

    private BackendStub.Response medicationList(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        JSONArray list = new JSONArray();
        for (JSONObject medication : medications.values()) {
            if (medication.getString("organizationId").equals(user.getString("organizationId"))) list.put(medication);
        }
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("medications", list));
    }

    /** As the monitoring part answers the plans of an organization. */
    private BackendStub.Response planList(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        if (!user.getString("organizationId").equals(request.param("organizationId"))) {
            return BackendStub.Response.error(403, "You are not a member of this practice.");
        }
        JSONArray list = new JSONArray();
        for (JSONObject plan : plans.values()) {
            if (plan.getString("organizationId").equals(request.param("organizationId"))) list.put(plan);
        }
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("ccPackage", list));
    }
}
