package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A patient's trackers as the practice sees them (doctorsClientApi and the patient's tracker list):
 * the trackers there are, with their fields and the limits a value may take (absMin / absMax, or
 * under refVal by unit code) and the normal range (refMin / refMax); the trackers each patient
 * keeps; the patients' entries, which the practice's professionals add, edit and review; one entry
 * as it is now; and the files uploaded for entries. A value outside its normal range marks the
 * entry "value breached". The signed-in user's units are TrackersApi's. Seeded with entries of the
 * practice's patients Meera Iyer and Arjun Mehta.
 */
public final class PatientTrackersApi {

    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    private final BackendStub backend;
    /** trackable id -> definition: id, name, hasAttachment, fields (label, name, type, limits, unit, mandatory, options, settingKey) */
    public final Map<String, JSONObject> trackables = new LinkedHashMap<>();
    /** patient user id -> the ids of the trackers the patient keeps */
    public final Map<String, Set<String>> patientTrackers = new HashMap<>();
    /** each: id, viewStatus, isValueBreached, patientUserId, createdById, personalHealthRecordItemEntry */
    public final List<JSONObject> entries = new ArrayList<>();
    /** attachment id -> fileName, contentType, size */
    public final Map<String, JSONObject> files = new LinkedHashMap<>();
    private int lastId;

    static PatientTrackersApi register(BackendStub backend) {
        PatientTrackersApi api = new PatientTrackersApi(backend);
        try {
            api.seed();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        backend.on("/api/monitorClientApi/getAllTrackersForPatient", api::trackersOfPatient);
        backend.on("/api/doctorsClientApi/getTrackerEntries", api::entriesOfTracker);
        backend.on("/api/doctorsClientApi/getTrackerEntry", api::entry);
        backend.on("/api/doctorsClientApi/addTrackerEntry", request -> api.save(request, false));
        backend.on("/api/doctorsClientApi/updateTrackerEntry", request -> api.save(request, true));
        backend.on("/api/doctorsClientApi/reviewTrackerEntriesForPatient", api::review);
        backend.on("/resource/s3/upload", api::upload);
        return api;
    }

    private PatientTrackersApi(BackendStub backend) {
        this.backend = backend;
    }

    // ---- The trackers there are ----

    private void seed() throws JSONException {
        unitTracker("1", "Weight", "weight", new String[][]{{"1", "2", "1000", "lbs", "90", "300"}, {"2", "1", "450", "kg", "40", "135"}});
        unitTracker("2", "Height", "height", new String[][]{{"1", "1", "9", "ft", "4", "7"}, {"2", "30", "275", "cm", "120", "210"}});
        unitTracker("3", "Temperature", "temperature", new String[][]{{"1", "90", "110", "°F", "97", "99.5"}, {"2", "32", "43", "°C", "36.1", "37.5"}});
        unitTracker("4", "Waist Measurement", "waist", new String[][]{{"1", "10", "100", "inch", "20", "40"}, {"2", "25", "250", "cm", "50", "100"}});
        trackable("5", "Steps", false, field("Steps", "steps", "Number", "0", "100000", "steps"));
        trackable("6", "Body Fat", false, field("Body Fat", "bodyFat", "Decimal", "1", "75", "%"),
                field("FatMeasurementMethod", "fatMeasurementMethod", "Text", null, null, null));
        trackable("8", "Exercise", false, field("Date", "date", "Text", null, null, null), field("Time", "time", "Text", null, null, null),
                field("Duration", "duration", "Decimal", "1", "600", "min"), field("Exercise Type", "exerciseType", "Text", null, null, null),
                field("Details", "details", "Text", null, null, null));
        trackable("10", "Joint Stiffness", false, field("Level", "level", "Text", null, null, null),
                field("Location", "location", "Text", null, null, null));
        trackable("11", "Skin Condition", true, field("Details", "details", "Text", null, null, null),
                field("Photos", "photos", "Text", null, null, null));
        JSONObject readingType = field("Reading Type", "readingType", "radio", null, null, null).put("options", options(
                "Fasting", "Before meal", "After meal", "Random", "Basal Insulin"));
        JSONObject sugar = field("Reading", "bloodSugar", "Decimal", null, null, null).put("settingKey", "bloodsugar")
                .put("refVal", refVal(new String[][]{{"1", "20", "600", "mg/dL", "70", "140"}, {"2", "1.1", "33.3", "mmol/L", "3.9", "7.8"}}));
        trackable("12", "Blood Sugar", false, readingType, sugar, field("Time", "time", "Text", null, null, null),
                field("Date", "date", "Text", null, null, null), field("Reading Method", "readingMethod", "Text", null, null, null),
                field("Insulin", "insulin", "Decimal", "0", "100", "units"), field("Insulin at", "insulinAt", "Text", null, null, null),
                field("Basal Insulin", "basalInsulin", "Decimal", "0", "100", "units"));
        trackable("13", "Creatinine", false, field("Serum", "serum", "Decimal", "0.1", "20", "mg/dL"),
                field("eGFR", "egfr", "Decimal", "1", "200", "mL/min"), field("Urine", "urine", "Decimal", "1", "500", "mg/dL"),
                field("Clearance", "clearance", "Decimal", "1", "200", "mL/min"));
        trackable("14", "Oxygen Level", false, field("OxygenLevelReading", "oxygenLevelReading", "Text", null, null, null),
                field("oxygenlevel", "oxygenLevel", "Decimal", "50", "100", "%").put("refMin", "95").put("refMax", "100"));
        JSONObject intensity = field("Intensity", "intensity", "radio", null, null, null).put("options", options(
                "No pain", "Very mild", "Mild", "Uncomfortable", "Moderate", "Distracting", "Distressing", "Intense",
                "Very intense", "Severe", "Worst possible"));
        trackable("15", "Pain", false, intensity, field("Duration", "duration", "Text", null, null, null),
                field("Location", "location", "Text", null, null, null).put("mandatory", true),
                field("trigger", "trigger", "Text", null, null, null), field("Relief", "relief", "Text", null, null, null));
        trackable("16", "Sleep", false, field("Bedtime Date", "bedDate", "Text", null, null, null), field("Bedtime", "bedTime", "Text", null, null, null),
                field("Wake-up Date", "wakeDate", "Text", null, null, null), field("Wake-up Time", "wakeTime", "Text", null, null, null),
                field("Sleep Quality", "sleepQuality", "Text", null, null, null));
        trackable("17", "Thyroid", false, field("TSH", "TSH", "Decimal", "0.01", "100", "mIU/L"), field("TotalT4", "TotalT4", "Decimal", "1", "30", "µg/dL"),
                field("FreeT4", "FreeT4", "Decimal", "0.1", "10", "ng/dL"), field("TotalT3", "TotalT3", "Decimal", "10", "500", "ng/dL"),
                field("FreeT3", "FreeT3", "Decimal", "0.5", "20", "pg/mL"), field("Thyroglobulin", "Thyroglobulin", "Decimal", "0", "500", "ng/mL"),
                field("AntiThyroglobulinantibody", "AntiThyroglobulinantibody", "Decimal", "0", "1000", "IU/mL"),
                field("ThyroidPeroxidaseAntibodies", "ThyroidPeroxidaseAntibodies", "Decimal", "0", "1000", "IU/mL"));
        trackable("18", "Glutathione", false, field("Glutathione", "glutathione", "Decimal", "1", "2000", null)
                        .put("refVal", refVal(new String[][]{{"1", "1", "2000", "mg/dL", "", ""}, {"2", "0.1", "60", "mmol/L", "", ""}})),
                field("TrackedDuring", "trackedDuring", "Text", null, null, null), field("Location", "location", "Text", null, null, null));
        // The entry screen reads limits from every field, by the user's metabolic_rate unit: TrackedDuring's are its two choices
        trackable("19", "Metabolic Rate", false, field("TrackedDuring", "trackedDuring", "Text", null, null, null)
                        .put("refVal", refVal(new String[][]{{"1", "1", "2", "", "", ""}, {"2", "1", "2", "", "", ""}})),
                field("BaseMetabolicRate", "baseMetabolicRate", "Decimal", null, null, null)
                        .put("refVal", refVal(new String[][]{{"1", "500", "5000", "kcal/day", "", ""}, {"2", "2000", "21000", "kJ/day", "", ""}})),
                field("RestingMetabolicRate", "restingMetabolicRate", "Decimal", null, null, null)
                        .put("refVal", refVal(new String[][]{{"1", "500", "5000", "kcal/day", "", ""}, {"2", "2000", "21000", "kJ/day", "", ""}})));
        JSONObject ecg = trackable("52", "ECG", true, field("Heart rate", "heart_rate", "Decimal", null, null, "bpm"),
                field("Classification", "ecg_classification", "Text", null, null, null), field("Rhythm", "rhythm", "Text", null, null, null),
                field("Recording", "recording", "Text", null, null, null));
        ecg.put("hasAttachment", true);
        trackable("51", "Blood Ketone", false, choice("Result", true, "Negative:false", "Trace:true", "Small:true", "Moderate:true", "Large:true"),
                field("Ketone level", "ketone", "Decimal", null, null, null).put("settingKey", "bloodKetone")
                        .put("refVal", refVal(new String[][]{{"1", "0", "10", "mmol/L", "", "0.6"}, {"2", "0", "100", "mg/dL", "", "6"}})));
        trackable("53", "Urine Glucose", false, choice("Result", true, "Negative:false", "Positive:true"),
                field("Glucose level", "glucose", "Decimal", null, null, null).put("settingKey", "urineGlucose")
                        .put("refVal", refVal(new String[][]{{"1", "0", "2000", "mg/dL", "", "15"}, {"2", "0", "111", "mmol/L", "", "0.8"}})));
        trackable("54", "Urine Protein", false, choice("Result", false, "Negative:false", "Trace:false", "Positive:false"),
                field("Details", "details", "Text", null, null, null));
        trackable("55", "Urine Ketone", false, choice("Result", false, "Negative:false", "Positive:true"),
                field("Ketone level", "ketone", "Decimal", "0", "160", "mg/dL"));
        JSONObject severity = field("Severity", "severity", "seekbar", "0", "10", null);
        JSONArray levels = new JSONArray();
        for (int i = 0; i <= 10; i++) {
            levels.put(new JSONObject().put("id", String.valueOf(i)).put("value", String.valueOf(i))
                    .put("label", i == 0 ? "None" : i <= 3 ? "Mild" : i <= 6 ? "Moderate" : "Severe"));
        }
        severity.put("options", levels);
        trackable("71", "Hypoglycemia Episode", true, choice("Episode", true, "No episode:false", "Episode:true"), severity);

        for (String patientUserId : Arrays.asList("pu-1", "pu-2")) patientTrackers.put(patientUserId, new LinkedHashSet<>());
        patientTrackers.get("pu-1").addAll(trackables.keySet());
        patientTrackers.get("pu-2").addAll(Arrays.asList("1", "12"));

        LocalDate today = LocalDate.now(ZONE);
        JSONObject patient = new JSONObject().put("id", "pu-1").put("name", "Meera Iyer");
        addEntry("pu-1", patient, "1", today.minusDays(1).atTime(7, 30), "1", "2", data("After breakfast", value("58.4", "kg")), new JSONArray());
        addEntry("pu-1", patient, "1", today.minusDays(3).atTime(7, 45), "0", "2", data("", value("59.1", "kg")), new JSONArray());
        addEntry("pu-1", patient, "12", today.minusDays(1).atTime(8, 0), "0", "3", data("", value("Fasting", null),
                value("182", "mg/dL"), value("08:00 AM", null), value("", null), value("Glucometer", null)), new JSONArray());
        addEntry("pu-1", patient, "52", today.minusDays(2).atTime(9, 0), "0", "5", data("Palpitations in the morning",
                value("72", "bpm"), value("Sinus rhythm", null), value("Regular", null), value("30 s", null)),
                new JSONArray().put(new JSONObject().put("id", "att-ecg-1").put("title", "ecg-strip.pdf")
                        .put("link", "").put("trackerLink", "")));
        JSONObject note = addEntry("pu-1", patient, "1", today.minusDays(1).atTime(18, 0), "1", "1", null, new JSONArray());
        note.getJSONObject("personalHealthRecordItemEntry").put("itemEntryType", "2").put("noteEntryType", "1")
                .put("note", "Asked to log weight every morning.").put("createdBy", "Dr. Asha Rao");
        addEntry("pu-2", new JSONObject().put("id", "pu-2").put("name", "Arjun Mehta"), "1", today.minusDays(5).atTime(8, 15), "0", "2",
                data("", value("81.0", "kg")), new JSONArray());
    }

    private void unitTracker(String id, String name, String settingKey, String[][] limits) throws JSONException {
        JSONObject field = field(name, settingKey, "Decimal", null, null, null).put("settingKey", settingKey).put("refVal", refVal(limits));
        trackable(id, name, false, field).put("settingKey", settingKey);
    }

    /** {code: {absMin, absMax, unit, refMin, refMax}} from rows of code, absMin, absMax, unit, refMin, refMax. */
    private static JSONObject refVal(String[][] limits) throws JSONException {
        JSONObject refVal = new JSONObject();
        for (String[] row : limits) {
            JSONObject unit = new JSONObject().put("absMin", row[1]).put("absMax", row[2]).put("unit", row[3]);
            if (!row[4].isEmpty()) unit.put("refMin", row[4]);
            if (!row[5].isEmpty()) unit.put("refMax", row[5]);
            refVal.put(row[0], unit);
        }
        return refVal;
    }

    private static JSONObject field(String label, String name, String type, String absMin, String absMax, String unit) throws JSONException {
        JSONObject field = new JSONObject().put("label", label).put("name", name).put("type", type).put("mandatory", false);
        if (absMin != null) field.put("absMin", absMin).put("absMax", absMax);
        if (unit != null) field.put("unit", unit);
        return field;
    }

    /** Options from labels: each label is its value, its id is its position from 1, and its name is the label. */
    private static JSONArray options(String... labels) throws JSONException {
        JSONArray options = new JSONArray();
        for (int i = 0; i < labels.length; i++) {
            options.put(new JSONObject().put("id", String.valueOf(i + 1)).put("value", labels[i]).put("label", labels[i]).put("name", labels[i]));
        }
        return options;
    }

    /** A radio field "result" of "label:showSecondary" options: with showSecondary the value field is asked for. */
    private static JSONObject choice(String label, boolean mandatory, String... options) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < options.length; i++) {
            String[] option = options[i].split(":");
            list.put(new JSONObject().put("id", String.valueOf(i + 1)).put("value", option[0]).put("label", option[0])
                    .put("showSecondary", Boolean.parseBoolean(option[1])));
        }
        String name = label.equalsIgnoreCase("Episode") ? "episode" : "result";
        return field(label, name, "radio", null, null, null).put("mandatory", mandatory).put("options", list)
                .put("defaultValue", options[0].split(":")[0]);
    }

    private JSONObject trackable(String id, String name, boolean hasAttachment, JSONObject... fields) throws JSONException {
        JSONObject trackable = new JSONObject().put("id", id).put("name", name).put("hasAttachment", hasAttachment)
                .put("fields", new JSONArray(Arrays.asList(fields)));
        trackables.put(id, trackable);
        return trackable;
    }

    private static JSONObject value(String value, String unit) throws JSONException {
        JSONObject field = new JSONObject().put("value", value);
        if (unit != null) field.put("unit", unit);
        return field;
    }

    private static JSONObject data(String note, JSONObject... values) throws JSONException {
        return new JSONObject().put("fields", new JSONArray(Arrays.asList(values))).put("note", note);
    }

    /** A seeded entry of the patient (takenFrom: the source code), its fields labelled as the tracker's. */
    private JSONObject addEntry(String patientUserId, JSONObject creator, String trackableId, LocalDateTime recorded, String viewStatus,
                                String takenFrom, JSONObject data, JSONArray attachments) throws JSONException {
        JSONObject trackable = trackables.get(trackableId);
        if (data != null) label(trackable, data);
        JSONObject entry = newEntry(patientUserId, creator, trackable, recorded.atZone(ZONE).toInstant().toEpochMilli(),
                data == null ? new JSONObject() : data, attachments);
        entry.put("viewStatus", viewStatus);
        entry.getJSONObject("personalHealthRecordItemEntry").put("takenFrom", takenFrom);
        return entry;
    }

    /** Gives the data's fields the labels and names of the tracker's fields, position by position. */
    private static void label(JSONObject trackable, JSONObject data) throws JSONException {
        JSONArray fields = data.getJSONArray("fields");
        JSONArray definitions = trackable.getJSONArray("fields");
        for (int i = 0; i < fields.length() && i < definitions.length(); i++) {
            fields.getJSONObject(i).put("label", definitions.getJSONObject(i).getString("label"))
                    .put("name", definitions.getJSONObject(i).getString("name"));
        }
    }

    private JSONObject newEntry(String patientUserId, JSONObject creator, JSONObject trackable, long recorded, JSONObject data,
                                JSONArray attachments) throws JSONException {
        String id = "pt-" + (++lastId);
        JSONObject item = new JSONObject().put("id", "phr-" + id).put("trackerName", trackable.getString("name"))
                .put("trackerId", trackable.getString("id")).put("trackableId", trackable.getString("id")).put("itemEntryType", "1")
                .put("createdBy", creator.getString("name")).put("takenFrom", "1");
        JSONObject entry = new JSONObject().put("id", id).put("viewStatus", "0").put("patientUserId", patientUserId)
                .put("createdById", creator.getString("id")).put("personalHealthRecordItemEntry", item);
        write(entry, trackable, recorded, data, attachments);
        entries.add(entry);
        return entry;
    }

    /** Writes the reading into the entry: its time, data, attachments, and whether a value is outside its normal range. */
    private void write(JSONObject entry, JSONObject trackable, long recorded, JSONObject data, JSONArray attachments) throws JSONException {
        LocalDateTime time = LocalDateTime.ofInstant(Instant.ofEpochMilli(recorded), ZONE);
        LocalDateTime now = LocalDateTime.now(ZONE);
        entry.getJSONObject("personalHealthRecordItemEntry").put("recordedDate", String.valueOf(recorded))
                .put("recordedTime", String.valueOf(recorded)).put("recordedTimeTimezone", time.format(TIME))
                .put("recordedDateTimezone", time.format(DAY)).put("dateCreatedTimezone", now.format(DAY) + " " + now.format(TIME))
                .put("timezone", java.util.TimeZone.getDefault().getDisplayName(false, java.util.TimeZone.SHORT, Locale.ENGLISH))
                .put("data", data).put("attachments", attachments).put("hasAttachment", attachments.length() > 0);
        entry.put("isValueBreached", breached(trackable, data));
    }

    private boolean breached(JSONObject trackable, JSONObject data) throws JSONException {
        JSONArray fields = data.optJSONArray("fields");
        JSONArray definitions = trackable.getJSONArray("fields");
        for (int i = 0; fields != null && i < fields.length() && i < definitions.length(); i++) {
            JSONObject definition = definitions.getJSONObject(i);
            JSONObject range = definition;
            if (definition.has("refVal")) {
                range = definition.getJSONObject("refVal").optJSONObject(unitCodeOf(definition, fields.getJSONObject(i).optString("unit")));
                if (range == null) continue;
            }
            double value;
            try {
                value = Double.parseDouble(fields.getJSONObject(i).optString("value"));
            } catch (NumberFormatException e) {
                continue;
            }
            if (!range.optString("refMin").isEmpty() && value < Double.parseDouble(range.getString("refMin"))) return true;
            if (!range.optString("refMax").isEmpty() && value > Double.parseDouble(range.getString("refMax"))) return true;
        }
        return false;
    }

    /** The unit code of a unit label of the field ("kg" -> "2"); "" when the field has no such unit. */
    private static String unitCodeOf(JSONObject definition, String unit) throws JSONException {
        JSONObject refVal = definition.getJSONObject("refVal");
        for (Iterator<String> codes = refVal.keys(); codes.hasNext(); ) {
            String code = codes.next();
            if (refVal.getJSONObject(code).optString("unit").equals(unit)) return code;
        }
        return "";
    }

    // ---- Requests ----

    private static BackendStub.Response expired() {
        return BackendStub.Response.error(401, "Your session has expired.");
    }

    /** The patient's user id, when the patient is one of the user's practice. */
    private boolean isPatientOf(JSONObject user, String patientUserId) throws JSONException {
        for (JSONObject patient : backend.patients.patients.values()) {
            if (patient.getJSONObject("user").getString("id").equals(patientUserId)) {
                return patient.getString("organizationId").equals(user.getString("organizationId"));
            }
        }
        return false;
    }

    /** The patient id of a patient's user id; "" when there is no such patient. */
    private String patientIdOf(String patientUserId) throws JSONException {
        for (JSONObject patient : backend.patients.patients.values()) {
            if (patient.getJSONObject("user").getString("id").equals(patientUserId)) return patient.getString("id");
        }
        return "";
    }

    /** The user's units, as TrackersApi keeps them. */
    private JSONObject unitsOf(JSONObject user) {
        return backend.trackers.unitSettings.get(user.optString("id"));
    }

    /** The tracker definitions by name, each also under its name without spaces (as the entry screens read them). */
    private JSONObject trackerConfig() throws JSONException {
        JSONObject config = new JSONObject();
        for (JSONObject trackable : trackables.values()) {
            config.put(trackable.getString("name"), trackable);
            config.put(trackable.getString("name").replace(" ", ""), trackable);
        }
        return config;
    }

    private List<JSONObject> readingsOf(String patientUserId, String trackableId) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject entry : entries) {
            if (entry.getString("patientUserId").equals(patientUserId)
                    && entry.getJSONObject("personalHealthRecordItemEntry").getString("trackableId").equals(trackableId)) list.add(entry);
        }
        list.sort(Comparator.comparing((JSONObject entry) -> Long.parseLong(
                entry.optJSONObject("personalHealthRecordItemEntry").optString("recordedTime"))).reversed());
        return list;
    }

    /** The patient's trackers, each with its latest reading; the definitions of all trackers; the user's units. */
    private BackendStub.Response trackersOfPatient(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        String patientUserId = request.param("patientUserId");
        if (!isPatientOf(user, patientUserId)) return BackendStub.Response.error(404, "No such patient.");
        JSONArray list = new JSONArray();
        for (String trackableId : patientTrackers.getOrDefault(patientUserId, new LinkedHashSet<>())) {
            JSONObject trackable = trackables.get(trackableId);
            JSONObject tracker = new JSONObject().put("id", trackableId).put("trackableId", trackableId)
                    .put("name", trackable.getString("name")).put("hasAttachment", trackable.getBoolean("hasAttachment"))
                    .put("canAddReadings", true);
            for (JSONObject entry : readingsOf(patientUserId, trackableId)) {
                if ("1".equals(entry.getJSONObject("personalHealthRecordItemEntry").optString("itemEntryType"))) {
                    tracker.put("lastEntry", entry.getJSONObject("personalHealthRecordItemEntry"));
                    break;
                }
            }
            list.put(tracker);
        }
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("trackers", list)
                .put("trackerConfig", trackerConfig()).put("userSettings", unitsOf(user)));
    }

    /** One tracker's log of the patient, newest first, grouped by day; max entries from offset. */
    private BackendStub.Response entriesOfTracker(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        String patientUserId = request.param("patientUserId");
        if (!isPatientOf(user, patientUserId)) return BackendStub.Response.error(404, "No such patient.");
        List<JSONObject> matching = readingsOf(patientUserId, request.param("trackableId"));
        int offset = request.param("offset").isEmpty() ? 0 : Integer.parseInt(request.param("offset"));
        int max = request.param("max").isEmpty() ? matching.size() : Integer.parseInt(request.param("max"));
        Map<String, JSONArray> days = new LinkedHashMap<>();
        for (JSONObject entry : matching.subList(Math.min(offset, matching.size()), Math.min(offset + max, matching.size()))) {
            JSONObject item = entry.getJSONObject("personalHealthRecordItemEntry");
            days.computeIfAbsent(item.getString("recordedDateTimezone"), key -> new JSONArray()).put(view(entry));
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> day : days.entrySet()) {
            list.put(new JSONObject().put("day", day.getKey()).put("value", day.getValue()));
        }
        boolean doctor = user.getBoolean("isDoc");
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("count", matching.size())
                .put("canReview", doctor).put("canAddNote", doctor).put("userSettings", unitsOf(user)).put("entries", list));
    }

    private static JSONObject view(JSONObject entry) throws JSONException {
        return new JSONObject().put("id", entry.getString("id")).put("viewStatus", entry.getString("viewStatus"))
                .put("isValueBreached", entry.getBoolean("isValueBreached"))
                .put("personalHealthRecordItemEntry", entry.getJSONObject("personalHealthRecordItemEntry"));
    }

    private JSONObject find(String id) throws JSONException {
        for (JSONObject entry : entries) {
            if (entry.getString("id").equals(id) || entry.getJSONObject("personalHealthRecordItemEntry").getString("id").equals(id)) {
                return entry;
            }
        }
        return null;
    }

    /** One entry as it is now; the practice may edit a reading one of its professionals entered. */
    private BackendStub.Response entry(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        JSONObject entry = find(request.param("entryId"));
        if (entry == null || !isPatientOf(user, entry.getString("patientUserId"))) return BackendStub.Response.error(404, "No such entry.");
        boolean canEdit = backend.users.containsKey(entry.getString("createdById"))
                && "1".equals(entry.getJSONObject("personalHealthRecordItemEntry").optString("itemEntryType"));
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("entry", view(entry))
                .put("canReview", user.getBoolean("isDoc")).put("canEdit", canEdit));
    }

    /**
     * Adds a reading for the patient (trackerId "-1" or the tracker's; a new tracker of the patient
     * joins the patient's trackers), or updates one (trackerEntryId, the record's id, with the
     * patient's patientId). The data must be the tracker's fields; a date in the future, or none, is
     * refused; the attachment ids must be of uploaded files.
     */
    private BackendStub.Response save(BackendStub.Request request, boolean update) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        String patientUserId = request.param("patientUserId");
        if (!isPatientOf(user, patientUserId)) return BackendStub.Response.error(404, "No such patient.");
        JSONObject trackable = trackables.get(request.param("trackableId"));
        if (trackable == null) return BackendStub.Response.error(404, "No such tracker.");
        if (!update && request.param("trackerId").isEmpty()) return BackendStub.Response.error(400, "A new reading needs its trackerId.");
        if (update && !patientIdOf(patientUserId).equals(request.param("patientId"))) {
            return BackendStub.Response.error(400, "The reading is not of this patient.");
        }
        JSONObject data;
        try {
            data = new JSONObject(request.param("data"));
        } catch (JSONException e) {
            return BackendStub.Response.error(400, "The reading has no data.");
        }
        if (data.optJSONArray("fields") == null) return BackendStub.Response.error(400, "The reading has no fields.");
        long date;
        try {
            date = Long.parseLong(request.param("date"));
        } catch (NumberFormatException e) {
            return BackendStub.Response.error(400, "The reading has no date.");
        }
        if (date > System.currentTimeMillis() + 60_000) return BackendStub.Response.error(400, "The reading is in the future.");
        String ids = request.param(update ? "updateAttachmentid" : "attachmentId");
        JSONArray attachments = new JSONArray();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty() || "0".equals(id.trim())) continue;
            JSONObject file = files.get(id.trim());
            if (file == null) return BackendStub.Response.error(400, "No such attachment: " + id.trim());
            attachments.put(new JSONObject().put("id", id.trim()).put("title", file.getString("fileName"))
                    .put("link", "").put("trackerLink", ""));
        }
        label(trackable, data);
        units(trackable, data, unitsOf(user));
        JSONObject entry;
        if (update) {
            entry = find(request.param("trackerEntryId"));
            if (entry == null || !entry.getString("patientUserId").equals(patientUserId)) return BackendStub.Response.error(404, "No such entry.");
            write(entry, trackable, date, data, attachments);
        } else {
            entry = newEntry(patientUserId, user, trackable, date, data, attachments);
            patientTrackers.computeIfAbsent(patientUserId, key -> new LinkedHashSet<>()).add(trackable.getString("id"));
        }
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("entry", entry.getJSONObject("personalHealthRecordItemEntry")));
    }

    /** A value's unit: the one the user has chosen for a field with units (settingKey), else the field's own. */
    private static void units(JSONObject trackable, JSONObject data, JSONObject userUnits) throws JSONException {
        JSONArray fields = data.getJSONArray("fields");
        JSONArray definitions = trackable.getJSONArray("fields");
        for (int i = 0; i < fields.length() && i < definitions.length(); i++) {
            JSONObject field = fields.getJSONObject(i);
            JSONObject definition = definitions.getJSONObject(i);
            if (field.optString("value").isEmpty() || !field.optString("unit").isEmpty()) continue;
            if (definition.has("settingKey") && definition.has("refVal") && userUnits != null) {
                JSONObject limits = definition.getJSONObject("refVal").optJSONObject(userUnits.optString(definition.getString("settingKey")));
                if (limits != null) field.put("unit", limits.getString("unit"));
            } else if (definition.has("unit")) {
                field.put("unit", definition.getString("unit"));
            }
        }
    }

    /**
     * Marks the patient's entries of entryIds ("7" or "7,9,") reviewed, of the tracker log and of the
     * monitoring log (MonitoringApi's readings, whose review comes to this same path); only a doctor may.
     */
    private BackendStub.Response review(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        if (!user.getBoolean("isDoc")) return BackendStub.Response.error(403, "Only a doctor can review readings.");
        List<String> ids = Arrays.asList(request.param("entryIds").split(","));
        int reviewed = 0;
        // one review for both logs: the patients' tracker entries and the monitoring plans' readings
        List<JSONObject> all = new ArrayList<>(entries);
        all.addAll(backend.monitoring.entries);
        for (JSONObject entry : all) {
            if (entry.getString("patientUserId").equals(request.param("patientUserId")) && ids.contains(entry.getString("id"))) {
                entry.put("viewStatus", "1").put("reviewedBy", user.getString("id"));
                reviewed++;
            }
        }
        if (reviewed == 0) return BackendStub.Response.error(404, "No such readings.");
        return BackendStub.Response.ok(new JSONObject().put("status", true));
    }

    /** Keeps an uploaded file (base64 content) and answers its attachment id. */
    private BackendStub.Response upload(BackendStub.Request request) throws JSONException {
        if (backend.userOf(request) == null) return expired();
        byte[] content;
        try {
            content = java.util.Base64.getDecoder().decode(request.param("file"));
        } catch (IllegalArgumentException e) {
            return BackendStub.Response.error(400, "The file is not readable.");
        }
        if (content.length == 0) return BackendStub.Response.error(400, "The file is empty.");
        String id = "att-" + (++lastId);
        files.put(id, new JSONObject().put("fileName", request.param("fileName")).put("contentType", request.param("contentType"))
                .put("size", content.length));
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("attachmentId", id).put("url", ""));
    }
}
