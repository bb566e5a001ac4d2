package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A patient's health records: the profile's records (allergies, medications, contraindications,
 * family and social history, health conditions, hospitalisations, procedures, vaccinations) with
 * their lists, saves and deletes, stopping a medication and its history, medical reports, the
 * health journal with the practice's answers, and the questionnaires a patient answered (the
 * practice host's questionnaire page, HTML). Kept in memory by patient id, seeded with a few
 * records of the seeded patients (PatientsApi's p-1 and p-2). The answers carry the keys the app's
 * models read; a save that breaks a rule answers as the app reads it: a field's error under
 * msg.errors, or an error answer with its message.
 */
public final class HealthDataApi {

    /** The kinds of record, as the profile dashboard names its lists, and the key of each one's id. */
    private static final String[][] KINDS = {{"allergies", "allergyId"}, {"medications", "medicationId"},
            {"contraindication", "id"}, {"familyHistory", "familyhistoryid"}, {"socialHistory", "name"},
            {"healthConditions", "healthConditionId"}, {"hospitalizations", "hospitalizationId"},
            {"procedures", "procedureId"}, {"vaccinations", "vaccinationId"}, {"medicalTests", "medicalTestId"}};

    private final BackendStub backend;
    /** patient id -> kind -> records, in the order they were added */
    public final Map<String, Map<String, List<JSONObject>>> records = new LinkedHashMap<>();
    /** patient id -> journal threads, oldest first; each {id, entry, replies: [comments]} */
    public final Map<String, List<JSONObject>> journals = new LinkedHashMap<>();
    /** record id -> what happened to it, one line an event */
    public final Map<String, List<String>> histories = new LinkedHashMap<>();
    private int nextId = 100;

    static HealthDataApi register(BackendStub backend) {
        HealthDataApi api = new HealthDataApi(backend);
        try {
            api.seed();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String doctors = "/api/doctorsClientApi/";
        backend.on(doctors + "getPatientProfileDashboard", request -> api.forPatient(request, api::dashboard));
        backend.on(doctors + "getPatientMedication", request -> api.forPatient(request, patient -> api.list(patient, "medications")));
        backend.on(doctors + "getPatientContraindication", request -> api.forPatient(request, patient -> api.list(patient, "contraindication")));
        backend.on(doctors + "getPatientFamilyHistory", request -> api.forPatient(request, patient -> api.list(patient, "familyHistory")));
        backend.on(doctors + "getPatientSocialHistory", request -> api.forPatient(request, patient -> api.list(patient, "socialHistory")));
        backend.on(doctors + "getPatientVaccination", request -> api.forPatient(request, patient -> api.list(patient, "vaccinations")));
        backend.on(doctors + "getPatientHealthCondition", request -> api.forPatient(request, patient -> api.healthConditions(request, patient)));
        backend.on(doctors + "getPatientMedicalTest", request -> api.forPatient(request, api::medicalTests));
        backend.on(doctors + "getHistoryForPHRItem", request -> api.forPatient(request, patient -> api.history(request)));
        backend.on("/api/patients/getAllHealthCondition", request -> api.signedIn(request, user -> ok().put("healthConditions",
                new JSONArray(List.of("Asthma", "Hypertension", "Hypothyroidism", "Migraine", "Type 2 diabetes")))));
        backend.on(doctors + "saveAllergy", request -> api.forPatient(request, patient -> api.saveAllergy(request, patient)));
        backend.on("/api/patientsClientApi/saveGeneralPhrItem", request -> api.forPatient(request, patient -> api.saveGeneralItem(request, patient)));
        backend.on("/api/patientsClientApi/saveSocialHistory", request -> api.forPatient(request, patient -> api.saveSocialHistory(request, patient)));
        backend.on(doctors + "saveIllness", request -> api.forPatient(request, patient -> api.saveHealthCondition(request, patient)));
        backend.on("/api/patientsClientApi/saveHospitalization", request -> api.forPatient(request, patient -> api.saveHospitalization(request, patient)));
        backend.on(doctors + "saveProcedure", request -> api.forPatient(request, patient -> api.saveProcedure(request, patient)));
        backend.on(doctors + "saveVaccination", request -> api.forPatient(request, patient -> api.saveVaccination(request, patient)));
        backend.on(doctors + "saveMedication", request -> api.forPatient(request, patient -> api.saveMedication(request, patient)));
        backend.on(doctors + "saveMedicalTest", request -> api.forPatient(request, patient -> api.saveMedicalTest(request, patient)));
        backend.on(doctors + "deletePHRItem", api::delete);
        backend.on("/api/dailyLogsClientApi/getAllDailyLogsAdmin", request -> api.forPatient(request, patient -> api.journal(request, patient)));
        backend.on("/api/dailyLogsClientApi/addDailyLogsByAdmin", request -> api.forPatient(request, patient -> api.answer(request, patient)));
        // The practice host's questionnaire page (https:// + host + path), opened in the app's web view
        backend.on("/e/questionnaire/webview", api::questionnairePage);
        return api;
    }

    private HealthDataApi(BackendStub backend) {
        this.backend = backend;
    }

    // ---- The seed ----

    private void seed() throws JSONException {
        // Meera shares her health journal with the practice
        backend.patients.patients.get("p-1").put("showDailyLogsToVp", true);
        add("p-1", "medications", medication("m-1", "Metformin", "1", "Tablet", "500,1", "500 mg", "1", "1", "Morning",
                "After food", "01/02/2023", "", true, "Dr. Asha Rao", "Type 2 diabetes", "Nausea", "With breakfast"));
        add("p-1", "medications", medication("m-2", "Cetirizine", "1", "Tablet", "10,1", "10 mg", "1", "1", "Night",
                "", "05/03/2025", "05/04/2025", false, "Dr. Asha Rao", "Seasonal allergy", "", ""));
        histories.put("m-1", new ArrayList<>(List.of("Added on 01 Feb 2023 by Dr. Asha Rao")));
        add("p-1", "questionnaires", new JSONObject().put("name", "Diabetes intake").put("answeredOn", "15 Jan 2025"));
        add("p-1", "questionnaires", new JSONObject().put("name", "Sleep quality").put("answeredOn", "02 Mar 2025"));
        add("p-1", "allergies", new JSONObject().put("allergyId", "a-1").put("name", "Peanuts").put("triggeredBy", "Food")
                .put("reaction", "Hives").put("howOftenItOccur", "Rarely").put("diagnosedDate", "12").put("diagnosedMonth", "06")
                .put("diagnosedYear", "2015").put("notes", new JSONArray().put(note("Jan 10 2024 10:30 AM", "Carries an epinephrine pen.")))
                .put("medications", new JSONArray().put(new JSONObject().put("id", "m-2"))).put("canDelete", true));
        add("p-1", "contraindication", new JSONObject().put("id", "c-1").put("value", "Avoid NSAIDs")
                .put("dateCreated", "15/03/2024").put("canDelete", true));
        add("p-1", "contraindication", new JSONObject().put("id", "c-2").put("value", "No MRI: cardiac pacemaker")
                .put("dateCreated", "02/09/2023").put("canDelete", false));
        add("p-1", "familyHistory", new JSONObject().put("familyhistoryid", "f-1").put("key", "father").put("value", "diabetes")
                .put("canDelete", true));
        add("p-1", "socialHistory", new JSONObject().put("name", "Smoking").put("value", "Never"));
        add("p-1", "socialHistory", new JSONObject().put("name", "Alcohol").put("value", "Occasionally"));
        add("p-1", "healthConditions", new JSONObject().put("healthConditionId", "hc-1").put("name", "Type 2 diabetes")
                .put("diagnosedDate", "01/02/2023").put("notes", "Diet controlled at first"));
        add("p-1", "hospitalizations", new JSONObject().put("hospitalizationId", "h-1").put("hospitalName", "City Hospital")
                .put("doctorName", "Dr. Kiran Shah").put("reason", "Appendicitis").put("startDate", "10/01/2022")
                .put("endDate", "14/01/2022").put("attachments", new JSONArray()).put("canDelete", true));
        add("p-1", "procedures", new JSONObject().put("procedureId", "pr-1").put("name", "Appendectomy").put("doneBy", "Dr. Kiran Shah")
                .put("implants", "").put("proceduresDate", "11").put("proceduresMonth", "01").put("proceduresYear", "2022")
                .put("notes", new JSONArray()).put("canDelete", true));
        add("p-1", "vaccinations", new JSONObject().put("vaccinationId", "v-1").put("diseaseName", "Influenza").put("name", "Fluarix")
                .put("vaccinatedDate", "15/10/2024").put("lot", "FL123").put("details", "Yearly dose").put("notes", "")
                .put("canDelete", true));
        add("p-1", "medicalTests", new JSONObject().put("medicalTestId", "mt-1").put("name", "HbA1c").put("testTakenDate", "12/05/2024")
                .put("testResults", "6.8%").put("prescribedBy", "Dr. Asha Rao").put("testCentre", "Sunrise Lab").put("notes", "")
                .put("attachments", new JSONArray()));
        add("p-1", "medicalTests", new JSONObject().put("medicalTestId", "mt-2").put("name", "Lipid profile").put("testTakenDate", "20/11/2023")
                .put("testResults", "LDL 128 mg/dL").put("prescribedBy", "Dr. Asha Rao").put("testCentre", "Sunrise Lab").put("notes", "")
                .put("attachments", new JSONArray()));
        add("p-2", "medications", medication("m-3", "Amlodipine", "1", "Tablet", "5,1", "5 mg", "1", "1", "Morning",
                "", "14/06/2024", "", true, "Dr. Asha Rao", "Hypertension", "Ankle swelling", ""));
        add("p-2", "healthConditions", new JSONObject().put("healthConditionId", "hc-2").put("name", "Hypertension")
                .put("diagnosedDate", "14/06/2024").put("notes", ""));
        // Meera's journal: eight entries of hers, the oldest answered by the doctor
        String[] entries = {"Blood sugar was 180 after dinner.", "Walked for 30 minutes today.", "Felt dizzy in the morning.",
                "Skipped the evening dose.", "Sugar 120 fasting.", "Slept badly.", "Started the new diet.", "Feeling better today."};
        for (int i = 0; i < entries.length; i++) {
            JSONObject thread = thread("p-1", "t-" + (i + 1), comment(1, "Meera Iyer", entries[i], String.format(Locale.ENGLISH,
                    "%02d Mar 2025 08:%02d AM", i + 1, i)));
            if (i == 0) thread.getJSONArray("replies").put(comment(3, "Dr. Asha Rao", "Please note your readings for a week.",
                    "01 Mar 2025 10:00 AM").put("commentThreadId", "t-1"));
        }
    }

    private JSONObject medication(String id, String name, String form, String formName, String strength, String medStr,
                                  String quantity, String quantityCode, String time, String dosageTaken, String startDate,
                                  String endDate, boolean longTerm, String prescribedBy, String prescribedFor,
                                  String sideEffects, String howTaken) throws JSONException {
        JSONObject dosages = new JSONObject().put("medicineDosage", new JSONArray().put(new JSONObject()
                .put("dosageQuantityInput", quantity).put("dosageQuantitySelect", quantityCode).put("dosageTime", time)));
        JSONObject medication = new JSONObject().put("medicationId", id).put("uuid", "med-uuid-" + id).put("name", name)
                .put("dosageForm", form).put("dosageFormName", formName).put("dosageStrength", strength).put("medStr", medStr)
                .put("dosageStrengthString", dosages.toString()).put("dosageTaken", dosageTaken).put("startDate", startDate)
                .put("endDate", endDate).put("longTerm", longTerm).put("prescribedBy", prescribedBy)
                .put("prescribedFor", prescribedFor).put("expectedSideEffects", sideEffects).put("howTaken", howTaken)
                .put("medicationStatus", "Ongoing").put("medicationStopped", false).put("canDelete", true);
        onStop(medication);
        return medication;
    }

    private static JSONObject note(String dateCreated, String text) throws JSONException {
        return new JSONObject().put("dateCreated", dateCreated).put("note", text);
    }

    private static JSONObject comment(int type, String creator, String text, String date) throws JSONException {
        return new JSONObject().put("type", type).put("creator", new JSONObject().put("name", creator).put("profileIcon", ""))
                .put("messageText", text).put("dateCreatedTimezone", date).put("attachments", new JSONArray());
    }

    private JSONObject thread(String patientId, String id, JSONObject entry) throws JSONException {
        entry.put("id", id + "-1").put("commentThreadId", id);
        JSONObject thread = new JSONObject().put("id", id).put("entry", entry).put("replies", new JSONArray());
        journals.computeIfAbsent(patientId, key -> new ArrayList<>()).add(thread);
        return thread;
    }

    /** The patient's records of the kind, a list the caller may change. */
    public List<JSONObject> of(String patientId, String kind) {
        return records.computeIfAbsent(patientId, key -> new LinkedHashMap<>()).computeIfAbsent(kind, key -> new ArrayList<>());
    }

    private void add(String patientId, String kind, JSONObject record) {
        of(patientId, kind).add(record);
    }

    // ---- Who asks ----

    private interface UserHandler {
        Object handle(JSONObject user) throws Exception;
    }

    private interface PatientHandler {
        Object handle(JSONObject patient) throws Exception;
    }

    private BackendStub.Response signedIn(BackendStub.Request request, UserHandler handler) throws Exception {
        JSONObject user = backend.userOf(request);
        if (user == null) return BackendStub.Response.error(401, "Your session has expired.");
        return answer(handler.handle(user));
    }

    /** The patient that the request names (by patientId, else by patientUserId), of the user's practice. */
    private BackendStub.Response forPatient(BackendStub.Request request, PatientHandler handler) throws Exception {
        return signedIn(request, user -> {
            JSONObject patient = backend.patients.patients.get(request.param("patientId"));
            if (patient == null) {
                for (JSONObject other : backend.patients.patients.values()) {
                    if (other.getJSONObject("user").getString("id").equals(request.param("patientUserId"))) patient = other;
                }
            }
            if (patient == null || !patient.getString("organizationId").equals(user.getString("organizationId"))) {
                return BackendStub.Response.error(404, "No such patient.");
            }
            return handler.handle(patient);
        });
    }

    private static BackendStub.Response answer(Object answer) {
        return answer instanceof BackendStub.Response ? (BackendStub.Response) answer : BackendStub.Response.ok(answer);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", true);
    }

    /** A save refused for one of its fields, as the screens read it: msg.errors[{field, message}]. */
    private static JSONObject fieldError(String field, String message) throws JSONException {
        return new JSONObject().put("status", false).put("msg", new JSONObject().put("errors",
                new JSONArray().put(new JSONObject().put("field", field).put("message", message))));
    }

    private String newId(String prefix) {
        return prefix + "-" + (nextId++);
    }

    private static String today(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    private String userName(BackendStub.Request request) throws JSONException {
        return backend.userOf(request).getString("name");
    }

    /** The record of the kind with that id, or null. */
    private JSONObject find(String patientId, String kind, String idKey, String id) {
        for (JSONObject record : of(patientId, kind)) {
            if (record.optString(idKey).equals(id)) return record;
        }
        return null;
    }

    // ---- Lists ----

    private JSONObject dashboard(JSONObject patient) throws JSONException {
        JSONObject answer = ok();
        for (String[] kind : KINDS) {
            if (!kind[0].equals("medicalTests")) answer.put(kind[0], new JSONArray(of(patient.getString("id"), kind[0])));
        }
        return answer;
    }

    private JSONObject list(JSONObject patient, String kind) throws JSONException {
        return ok().put(kind, new JSONArray(of(patient.getString("id"), kind)));
    }

    private JSONObject healthConditions(BackendStub.Request request, JSONObject patient) throws JSONException {
        String id = request.param("healthConditionId");
        if (id.isEmpty()) return list(patient, "healthConditions");
        return new JSONObject().put("status", true).put("healthCondition",
                find(patient.getString("id"), "healthConditions", "healthConditionId", id));
    }

    /** The reports year by year, the latest first. */
    private JSONObject medicalTests(JSONObject patient) throws JSONException {
        List<JSONObject> tests = new ArrayList<>(of(patient.getString("id"), "medicalTests"));
        tests.sort((a, b) -> reverseDate(b.optString("testTakenDate")).compareTo(reverseDate(a.optString("testTakenDate"))));
        Map<String, JSONArray> years = new LinkedHashMap<>();
        for (JSONObject test : tests) {
            String year = test.optString("testTakenDate").substring(6);
            years.computeIfAbsent(year, key -> new JSONArray()).put(test);
        }
        JSONArray medicalTest = new JSONArray();
        for (Map.Entry<String, JSONArray> year : years.entrySet()) {
            medicalTest.put(new JSONObject().put("year", year.getKey()).put("value", year.getValue()));
        }
        return ok().put("medicalTest", medicalTest);
    }

    /** "dd/MM/yyyy" as "yyyyMMdd", which sorts. */
    private static String reverseDate(String date) {
        return date.length() < 10 ? "" : date.substring(6) + date.substring(3, 5) + date.substring(0, 2);
    }

    private JSONObject history(BackendStub.Request request) throws JSONException {
        List<String> events = histories.get(request.param("itemId"));
        JSONArray history = new JSONArray();
        if (events != null) history.put(new JSONObject().put("events", new JSONArray(events)));
        return ok().put("history", history);
    }

    // ---- Saves ----

    private Object saveAllergy(BackendStub.Request request, JSONObject patient) throws JSONException {
        String patientId = patient.getString("id");
        String name = request.param("name").trim();
        if (name.isEmpty()) return fieldError("name", "The allergy is required.");
        for (JSONObject other : of(patientId, "allergies")) {
            if (other.getString("name").equalsIgnoreCase(name) && !other.getString("allergyId").equals(request.param("allergyId"))) {
                return fieldError("name", "This allergy is already recorded for the patient.");
            }
        }
        JSONObject allergy = find(patientId, "allergies", "allergyId", request.param("allergyId"));
        if (allergy == null) {
            allergy = new JSONObject().put("allergyId", newId("a")).put("notes", new JSONArray()).put("canDelete", true);
            add(patientId, "allergies", allergy);
        }
        for (String key : new String[]{"name", "triggeredBy", "reaction", "howOftenItOccur", "diagnosedDate", "diagnosedMonth", "diagnosedYear"}) {
            allergy.put(key, request.param(key).trim());
        }
        JSONArray medications = new JSONArray();
        for (String id : request.param("medicationId").split(",")) {
            if (!id.trim().isEmpty()) medications.put(new JSONObject().put("id", id.trim()));
        }
        allergy.put("medications", medications);
        if (!request.param("notes").trim().isEmpty()) {
            allergy.getJSONArray("notes").put(note(today("MMM dd yyyy HH:mm a"), request.param("notes").trim()));
        }
        return ok().put("allergies", allergy);
    }

    /** A contraindication or a family-history entry ("pageName"): entryKey and entryValue. */
    private Object saveGeneralItem(BackendStub.Request request, JSONObject patient) throws JSONException {
        String patientId = patient.getString("id");
        String value = request.param("entryValue").trim();
        if (value.isEmpty()) return BackendStub.Response.error(400, "The entry is empty.");
        if (request.param("pageName").equals("contraindication")) {
            JSONObject item = find(patientId, "contraindication", "id", request.param("id"));
            if (item == null) {
                item = new JSONObject().put("id", newId("c")).put("dateCreated", today("dd/MM/yyyy")).put("canDelete", true);
                add(patientId, "contraindication", item);
            }
            return ok().put("contraindication", item.put("value", value));
        }
        if (request.param("pageName").equals("familyhistory")) {
            JSONObject item = find(patientId, "familyHistory", "familyhistoryid", request.param("id"));
            if (item == null) {
                item = new JSONObject().put("familyhistoryid", newId("f")).put("canDelete", true);
                add(patientId, "familyHistory", item);
            }
            return ok().put("familyHistory", item.put("key", request.param("entryKey").trim()).put("value", value));
        }
        return BackendStub.Response.error(400, "No such page: " + request.param("pageName"));
    }

    /** One line of the social history: a habit (name) and how much (value); the same habit again replaces it. */
    private Object saveSocialHistory(BackendStub.Request request, JSONObject patient) throws JSONException {
        String patientId = patient.getString("id");
        String name = request.param("name").trim();
        if (name.isEmpty()) return fieldError("name", "The habit is required.");
        JSONObject line = find(patientId, "socialHistory", "name", name);
        if (line == null) {
            line = new JSONObject().put("name", name);
            add(patientId, "socialHistory", line);
        }
        line.put("value", request.param("value").trim());
        return ok().put("socialHistory", new JSONArray(of(patientId, "socialHistory")));
    }

    private Object saveHealthCondition(BackendStub.Request request, JSONObject patient) throws JSONException {
        String patientId = patient.getString("id");
        String name = request.param("name").trim();
        if (name.isEmpty()) return fieldError("name", "The health condition is required.");
        for (JSONObject other : of(patientId, "healthConditions")) {
            if (other.getString("name").equalsIgnoreCase(name)
                    && !other.getString("healthConditionId").equals(request.param("healthConditionId"))) {
                return fieldError("name", "This health condition is already recorded for the patient.");
            }
        }
        JSONObject condition = find(patientId, "healthConditions", "healthConditionId", request.param("healthConditionId"));
        if (condition == null) {
            condition = new JSONObject().put("healthConditionId", newId("hc"));
            add(patientId, "healthConditions", condition);
        }
        condition.put("name", name).put("diagnosedDate", request.param("diagnosedDate").trim()).put("notes", request.param("notes").trim());
        return ok().put("healthCondition", condition);
    }

    /** The app sends the days as "dd-MM-yy" (startDateMs, endDateMs) and "0" for a new stay and for no attachment. */
    private Object saveHospitalization(BackendStub.Request request, JSONObject patient) throws JSONException {
        String patientId = patient.getString("id");
        if (request.param("reason").trim().isEmpty()) return ok().put("status", false).put("msg", "The reason is required.");
        JSONObject stay = find(patientId, "hospitalizations", "hospitalizationId", request.param("hospitalizationId"));
        if (stay == null) {
            stay = new JSONObject().put("hospitalizationId", newId("h")).put("attachments", new JSONArray()).put("canDelete", true);
            add(patientId, "hospitalizations", stay);
        }
        stay.put("hospitalName", request.param("hospitalName").trim()).put("doctorName", request.param("doctorName").trim())
                .put("reason", request.param("reason").trim()).put("startDate", fullDate(request.param("startDateMs")))
                .put("endDate", fullDate(request.param("endDateMs")));
        return ok().put("hospitalization", stay);
    }

    /** "dd-MM-yy" as "dd/MM/yyyy"; "" stays "". */
    private static String fullDate(String shortDate) {
        if (shortDate.trim().isEmpty()) return "";
        String[] parts = shortDate.trim().split("-");
        return parts[0] + "/" + parts[1] + "/20" + parts[2];
    }

    private Object saveProcedure(BackendStub.Request request, JSONObject patient) throws JSONException {
        String patientId = patient.getString("id");
        String name = request.param("name").trim();
        if (name.isEmpty()) return fieldError("name", "The procedure is required.");
        if (!request.param("proceduresYear").isEmpty() && reverseDate(request.param("proceduresDate") + "/"
                + request.param("proceduresMonth") + "/" + request.param("proceduresYear")).compareTo(today("yyyyMMdd")) > 0) {
            return fieldError("proceduresDate", "can't be in the future.");
        }
        JSONObject procedure = find(patientId, "procedures", "procedureId", request.param("procedureId"));
        if (procedure == null) {
            procedure = new JSONObject().put("procedureId", newId("pr")).put("notes", new JSONArray()).put("canDelete", true);
            add(patientId, "procedures", procedure);
        }
        procedure.put("name", name);
        for (String key : new String[]{"implants", "doneBy", "proceduresDate", "proceduresMonth", "proceduresYear"}) {
            procedure.put(key, request.param(key).trim());
        }
        if (!request.param("notes").trim().isEmpty()) {
            procedure.getJSONArray("notes").put(note(today("MMM dd yyyy HH:mm a"), request.param("notes").trim()));
        }
        return ok().put("procedure", procedure);
    }

    /** The app sends the disease as "name", the vaccine as "vaccName" and the day as epoch milliseconds. */
    private Object saveVaccination(BackendStub.Request request, JSONObject patient) throws JSONException {
        String patientId = patient.getString("id");
        String disease = request.param("name").trim();
        if (disease.isEmpty()) return fieldError("name", "The disease is required.");
        long day;
        try {
            day = Long.parseLong(request.param("vaccinationDateText"));
        } catch (NumberFormatException e) {
            return fieldError("vaccinationDateText", "is not a date.");
        }
        if (day > System.currentTimeMillis()) return fieldError("vaccinationDateText", "can't be in the future.");
        JSONObject vaccination = find(patientId, "vaccinations", "vaccinationId", request.param("vaccinationId"));
        if (vaccination == null) {
            vaccination = new JSONObject().put("vaccinationId", newId("v")).put("canDelete", true);
            add(patientId, "vaccinations", vaccination);
        }
        vaccination.put("diseaseName", disease).put("name", request.param("vaccName").trim()).put("details", request.param("details").trim())
                .put("lot", request.param("lotNumber").trim()).put("notes", request.param("note").trim())
                .put("vaccinatedDate", new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date(day)));
        return ok().put("vaccination", vaccination);
    }

    private Object saveMedication(BackendStub.Request request, JSONObject patient) throws JSONException {
        String patientId = patient.getString("id");
        String name = request.param("name").trim();
        if (name.isEmpty()) return BackendStub.Response.error(400, "The medication's name is required.");
        JSONObject medication = find(patientId, "medications", "medicationId", request.param("medicationId"));
        boolean added = medication == null;
        if (added) {
            String id = newId("m");
            medication = new JSONObject().put("medicationId", id).put("uuid", "med-uuid-" + id).put("medicationStatus", "Ongoing")
                    .put("medicationStopped", false).put("canDelete", true);
            add(patientId, "medications", medication);
            onStop(medication);
        }
        for (String key : new String[]{"dosageForm", "dosageStrength", "dosageStrengthString", "dosageTaken", "startDate", "endDate",
                "prescribedBy", "prescribedFor", "expectedSideEffects", "howTaken"}) {
            medication.put(key, request.param(key).trim());
        }
        medication.put("name", name).put("longTerm", Boolean.parseBoolean(request.param("isLongTerm")));
        String[] strength = request.param("dosageStrength").split(",");
        medication.put("medStr", strength.length == 2 ? strength[0] + " " + unit(strength[1]) : "");
        medication.put("dosageFormName", form(request.param("dosageForm")));
        histories.computeIfAbsent(medication.getString("medicationId"), key -> new ArrayList<>())
                .add((added ? "Added on " : "Changed on ") + today("dd MMM yyyy") + " by " + userName(request));
        return ok().put("medication", medication);
    }

    private static String unit(String code) {
        String[] units = {"mg", "g", "mcg", "ml", "IU"};
        int index = Integer.parseInt(code.trim()) - 1;
        return index >= 0 && index < units.length ? units[index] : "";
    }

    private static String form(String code) {
        String[] forms = {"Tablet", "Capsule", "Syrup", "Injection", "Drops", "Cream", "Inhaler"};
        int index = code.isEmpty() ? 0 : Integer.parseInt(code.trim()) - 1;
        return index >= 0 && index < forms.length ? forms[index] : "";
    }

    /**
     * Stopping the medication (ccUrl's clinical API, the uuid in the path; the app sends no token):
     * it ends today, and the answer carries the end ("dd-MM-yyyy") and longTerm.
     */
    private void onStop(JSONObject medication) throws JSONException {
        backend.on("/i-api/v1.0/clinical/medication/stop/" + medication.getString("uuid"), request -> {
            if (medication.getBoolean("medicationStopped")) return BackendStub.Response.error(409, "The medication is already stopped.");
            medication.put("medicationStopped", true).put("medicationStatus", "Stopped").put("longTerm", false)
                    .put("endDate", today("dd/MM/yyyy"));
            histories.computeIfAbsent(medication.getString("medicationId"), key -> new ArrayList<>())
                    .add("Stopped on " + today("dd MMM yyyy"));
            return BackendStub.Response.ok(new JSONObject().put("longTerm", false).put("endDate", today("dd-MM-yyyy")));
        });
    }

    /** The app sends the day the test was taken as epoch milliseconds (testTakenDateMs) and "0" for no attachment. */
    private Object saveMedicalTest(BackendStub.Request request, JSONObject patient) throws JSONException {
        String patientId = patient.getString("id");
        String name = request.param("name").trim();
        if (name.isEmpty()) return fieldError("name", "The report's name is required.");
        long day = Long.parseLong(request.param("testTakenDateMs"));
        if (day > System.currentTimeMillis()) return fieldError("testTakenDate", "can't be in the future.");
        JSONObject test = find(patientId, "medicalTests", "medicalTestId", request.param("medicalTestId"));
        if (test == null) {
            test = new JSONObject().put("medicalTestId", newId("mt")).put("attachments", new JSONArray());
            add(patientId, "medicalTests", test);
        }
        test.put("name", name).put("testTakenDate", new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date(day)))
                .put("testResults", request.param("testResults").trim()).put("prescribedBy", request.param("prescribedBy").trim())
                .put("testCentre", request.param("testCentre").trim()).put("notes", request.param("note").trim());
        return ok().put("medicalTest", test);
    }

    /** Deletes the record with that id (itemId) of any kind, of a patient of the user's practice. */
    private BackendStub.Response delete(BackendStub.Request request) throws Exception {
        return signedIn(request, user -> {
            String id = request.param("itemId");
            for (JSONObject patient : backend.patients.patients.values()) {
                if (!patient.getString("organizationId").equals(user.getString("organizationId"))) continue;
                for (String[] kind : KINDS) {
                    JSONObject record = find(patient.getString("id"), kind[0], kind[1], id);
                    if (record == null) continue;
                    if (!record.optBoolean("canDelete", true)) {
                        return new JSONObject().put("status", false).put("message", "This item can't be deleted.");
                    }
                    of(patient.getString("id"), kind[0]).remove(record);
                    return ok();
                }
            }
            return BackendStub.Response.error(404, "No such item.");
        });
    }

    // ---- The questionnaire page ----

    /**
     * The questionnaires that a patient (patientId: the patient's uuid) has answered, as a plain HTML
     * page, for a user signed in (token) to the patient's organization (orgUUID: its uuid).
     */
    private BackendStub.Response questionnairePage(BackendStub.Request request) throws Exception {
        JSONObject user = backend.userOf(request);
        if (user == null) return BackendStub.Response.error(401, "Your session has expired.");
        if (!backend.organizations.get(user.getString("organizationId")).getString("uuid").equals(request.param("orgUUID"))) {
            return BackendStub.Response.error(403, "Not your organization.");
        }
        for (JSONObject patient : backend.patients.patients.values()) {
            if (!patient.getString("uuid").equals(request.param("patientId"))
                    || !patient.getString("organizationId").equals(user.getString("organizationId"))) continue;
            StringBuilder page = new StringBuilder("<html><body><h1>Questionnaires of " + patient.getString("fullName") + "</h1><ul>");
            for (JSONObject questionnaire : of(patient.getString("id"), "questionnaires")) {
                page.append("<li>").append(questionnaire.getString("name")).append(", answered on ")
                        .append(questionnaire.getString("answeredOn")).append("</li>");
            }
            return new BackendStub.Response(200, page.append("</ul></body></html>"), "text/html; charset=utf-8");
        }
        return BackendStub.Response.error(404, "No such patient.");
    }

    // ---- The health journal ----

    /** The rows of the patient's journal, newest thread first: its entry, the answers, a separator. */
    private List<JSONObject> rows(String patientId) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> threads = journals.getOrDefault(patientId, new ArrayList<>());
        for (int i = threads.size() - 1; i >= 0; i--) {
            rows.add(threads.get(i).getJSONObject("entry"));
            JSONArray replies = threads.get(i).getJSONArray("replies");
            for (int j = 0; j < replies.length(); j++) rows.add(replies.getJSONObject(j));
            rows.add(new JSONObject().put("type", 0));
        }
        return rows;
    }

    /** A page (offset, max) of the journal's rows with their count, or one thread's rows (commentThreadId). */
    private Object journal(BackendStub.Request request, JSONObject patient) throws JSONException {
        String patientId = patient.getString("id");
        String threadId = request.param("commentThreadId");
        List<JSONObject> rows = rows(patientId);
        if (!threadId.isEmpty()) {
            JSONArray thread = new JSONArray();
            for (JSONObject row : rows) {
                if (threadId.equals(row.optString("commentThreadId"))) thread.put(row);
            }
            return ok().put("comments", thread).put("count", thread.length());
        }
        int offset = request.param("offset").isEmpty() ? 0 : Integer.parseInt(request.param("offset"));
        int max = request.param("max").isEmpty() ? rows.size() : Integer.parseInt(request.param("max"));
        JSONArray page = new JSONArray();
        for (int i = offset; i < Math.min(rows.size(), offset + max); i++) page.put(rows.get(i));
        return ok().put("comments", page).put("count", rows.size());
    }

    /** The practice's answer in a thread of the patient's journal. */
    private Object answer(BackendStub.Request request, JSONObject patient) throws JSONException {
        String text = request.param("messageText").trim();
        if (text.isEmpty()) return BackendStub.Response.error(400, "The answer is empty.");
        for (JSONObject thread : journals.getOrDefault(patient.getString("id"), new ArrayList<>())) {
            if (thread.getString("id").equals(request.param("commentThreadId"))) {
                JSONObject reply = comment(3, userName(request), text, today("dd MMM yyyy hh:mm a"))
                        .put("id", newId("jc")).put("commentThreadId", thread.getString("id"));
                thread.getJSONArray("replies").put(reply);
                return ok().put("comment", reply);
            }
        }
        return BackendStub.Response.error(404, "No such journal entry.");
    }
}
