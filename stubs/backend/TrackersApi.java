package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The signed-in user's own trackers (monitorClientApi): the trackers there are, the ones the user
 * keeps, the user's entries (add, update, delete, and an entry's details: the plans it is monitored
 * under and its history), the user's units, and clearing the user's unread count of a kind. An entry
 * of a tracker that has units records the unit the user had chosen when it was saved. Seeded with
 * eleven trackers, and with Dr. Asha Rao's units, trackers, plan and a few entries.
 */
public final class TrackersApi {

    private final BackendStub backend;
    /** trackable id -> definition: id, name, fields (label, name, type, refMin/refMax or refVal by unit code), settingKey of a tracker with units */
    public final Map<String, JSONObject> trackables = new LinkedHashMap<>();
    /** user id -> the ids of the trackers the user keeps */
    public final Map<String, Set<String>> activeTrackers = new HashMap<>();
    /** user id -> unit codes: weight, height, temperature, waist, bloodsugar, cholesterol, calorieUnit, bloodKetone, urineGlucose */
    public final Map<String, JSONObject> unitSettings = new HashMap<>();
    /** each: id, userId, trackableId, trackerName, recordedDate, recordedTime, dateCreated, timezone, creatorName, data, attachmentId, reviewComments */
    public final List<JSONObject> entries = new ArrayList<>();
    /** entry id -> its events: title and values */
    public final Map<String, JSONArray> history = new HashMap<>();
    /** each: userId, orgName, name, trackableIds: the monitoring plans a user is subscribed to */
    public final List<JSONObject> plans = new ArrayList<>();
    /** user id -> kind ("tracker" ...) -> unread items */
    public final Map<String, Map<String, Integer>> unreadCounts = new HashMap<>();
    private int lastId;

    static TrackersApi register(BackendStub backend) {
        TrackersApi api = new TrackersApi(backend);
        try {
            api.seed();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        backend.on("/api/monitorClientApi/getAllTrackables", api::allTrackables);
        backend.on("/api/monitorClientApi/getTrackers", api::trackers);
        backend.on("/api/monitorClientApi/getTrackerEntries", api::entries);
        backend.on("/api/monitorClientApi/addTrackerEntry", api::addEntry);
        backend.on("/api/monitorClientApi/updateTrackerEntry", api::updateEntry);
        backend.on("/api/monitorClientApi/deleteTrackerEntry", api::deleteEntry);
        backend.on("/api/monitorClientApi/getTrackerDetails", api::details);
        backend.on("/api/getUnitSettingsUsingToken", api::units);
        backend.on("/api/setUnitSettingsUsingToken", api::setUnits);
        backend.on("/api/patients/clearUserUnreadCount", api::clearUnread);
        return api;
    }

    private TrackersApi(BackendStub backend) {
        this.backend = backend;
    }

    private void seed() throws JSONException {
        unitTracker("1", "Weight", "weight", "2", "1000", "lbs", "1", "450", "kg");
        unitTracker("2", "Height", "height", "1", "9", "ft", "30", "275", "cm");
        unitTracker("3", "Temperature", "temperature", "90", "110", "°F", "32", "43", "°C");
        unitTracker("4", "Waist Measurement", "waist", "10", "100", "inch", "25", "250", "cm");
        trackable("5", "Steps", field("Steps", "steps", "Number", "0", "100000", "steps"));
        trackable("6", "Body Fat", field("Body Fat", "bodyFat", "Decimal", "1", "75", "%"));
        trackable("7", "Blood Pressure", field("Systolic", "systolic", "Decimal", "70", "250", "mmHg"),
                field("Diastolic", "diastolic", "Decimal", "40", "150", "mmHg"));
        trackable("8", "Exercise", field("Date", "date", "Text", null, null, null), field("Time", "time", "Text", null, null, null),
                field("Duration", "duration", "Decimal", null, null, "min"), field("Exercise Type", "exerciseType", "Text", null, null, null));
        trackable("9", "Food and Fluid Intake", field("Food Item", "food", "Text", null, null, null),
                field("Fluid Intake", "fluid", "Text", null, null, null));
        trackable("10", "Joint Stiffness", field("Level", "level", "Text", null, null, null),
                field("Location", "location", "Text", null, null, null));
        trackable("11", "Skin Condition", field("Details", "details", "Text", null, null, null),
                field("Photos", "photos", "Text", null, null, null));
        trackable("12", "Menstrual Cycle", field("Day Type", "dayType", "Text", null, null, null),
                field("Bleeding Level", "bleedingLevel", "Text", null, null, null), field("Flow", "flow", "Text", null, null, null),
                field("Period Pain", "periodPain", "Text", null, null, null));

        for (String userId : backend.users.keySet()) {
            unitSettings.put(userId, new JSONObject(Map.of("weight", 2, "height", 2, "temperature", 2, "waist", 2,
                    "bloodsugar", 1, "cholesterol", 1, "calorieUnit", 1, "bloodKetone", 1, "urineGlucose", 1, "metabolic_rate", 1)));
            activeTrackers.put(userId, new LinkedHashSet<>());
        }
        activeTrackers.get("user-1").addAll(List.of("1", "7", "5"));
        plans.add(new JSONObject(Map.of("userId", "user-1", "orgName", "Sunrise Family Practice", "name", "Heart Health Programme",
                "trackableIds", new JSONArray(List.of("1", "7")))));
        unreadCounts.put("user-1", new HashMap<>(Map.of("tracker", 2)));
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        save(null, backend.users.get("user-1"), trackables.get("1"), data("", "72.5"), now - 2 * day, "UTC");
        JSONObject pressure = save(null, backend.users.get("user-1"), trackables.get("7"), data("After a morning walk", "128", "84"), now - day, "UTC");
        pressure.getJSONArray("reviewComments").put("Slightly high; keep logging daily.");
    }

    private void unitTracker(String id, String name, String settingKey, String min1, String max1, String unit1,
                             String min2, String max2, String unit2) throws JSONException {
        JSONObject field = field(name, settingKey, "Decimal", null, null, null);
        field.put("refVal", new JSONObject()
                .put("1", new JSONObject(Map.of("refMin", min1, "refMax", max1, "unit", unit1)))
                .put("2", new JSONObject(Map.of("refMin", min2, "refMax", max2, "unit", unit2))));
        trackable(id, name, field).put("settingKey", settingKey);
    }

    private static JSONObject field(String label, String name, String type, String refMin, String refMax, String unit) throws JSONException {
        JSONObject field = new JSONObject(Map.of("label", label, "name", name, "type", type));
        if (refMin != null) field.put("refMin", refMin).put("refMax", refMax);
        if (unit != null) field.put("unit", unit);
        return field;
    }

    private JSONObject trackable(String id, String name, JSONObject... fields) throws JSONException {
        JSONObject trackable = new JSONObject(Map.of("id", id, "name", name, "fields", new JSONArray(List.of(fields))));
        trackables.put(id, trackable);
        return trackable;
    }

    private static JSONObject data(String note, String... values) throws JSONException {
        JSONArray fields = new JSONArray();
        for (String value : values) fields.put(new JSONObject(Map.of("value", value)));
        return new JSONObject(Map.of("fields", fields, "note", note));
    }

    // ---- Trackers ----

    private BackendStub.Response allTrackables(BackendStub.Request request) throws JSONException {
        if (backend.userOf(request) == null) return expired();
        return ok().put("trackables", new JSONArray(trackables.values())).toResponse();
    }

    private BackendStub.Response trackers(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        JSONArray kept = new JSONArray();
        for (String id : activeTrackers.get(user.getString("id"))) kept.put(trackables.get(id));
        return ok().put("trackers", kept).put("userSettings", unitSettings.get(user.getString("id"))).toResponse();
    }

    // ---- Entries ----

    /** The user's entries, the latest recorded first. */
    private BackendStub.Response entries(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        List<JSONObject> own = new ArrayList<>();
        for (JSONObject entry : entries) {
            if (entry.getString("userId").equals(user.getString("id"))) own.add(entry);
        }
        own.sort((a, b) -> Long.compare(b.optLong("recordedTime"), a.optLong("recordedTime")));
        return ok().put("entries", new JSONArray(own)).toResponse();
    }

    private BackendStub.Response addEntry(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        JSONObject trackable = trackables.get(request.param("trackableId"));
        if (trackable == null) return BackendStub.Response.error(404, "No such tracker.");
        JSONObject entry = save(null, user, trackable, new JSONObject(request.param("data")), date(request), request.param("tz"));
        if (entry == null) return BackendStub.Response.error(400, "The entry has no date.");
        entry.put("attachmentId", request.param("attachmentId"));
        activeTrackers.get(user.getString("id")).add(trackable.getString("id"));
        return ok().put("entry", entry).toResponse();
    }

    private BackendStub.Response updateEntry(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        JSONObject entry = find(request.param("trackerEntryId"));
        if (entry == null) return BackendStub.Response.error(404, "No such entry.");
        if (!entry.getString("userId").equals(user.getString("id"))) return BackendStub.Response.error(403, "This entry is not yours.");
        entry = save(entry, user, trackables.get(entry.getString("trackableId")), new JSONObject(request.param("data")), date(request), request.param("tz"));
        if (entry == null) return BackendStub.Response.error(400, "The entry has no date.");
        return ok().put("entry", entry).toResponse();
    }

    private BackendStub.Response deleteEntry(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        JSONObject entry = find(request.param("trackerEntryId"));
        if (entry == null) return BackendStub.Response.error(404, "No such entry.");
        if (!entry.getString("userId").equals(user.getString("id"))) return BackendStub.Response.error(403, "This entry is not yours.");
        entries.remove(entry);
        history.remove(entry.getString("id"));
        return ok().toResponse();
    }

    /** The plans of the user that monitor the entry's tracker, by organization, and the entry's history. */
    private BackendStub.Response details(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        JSONObject entry = find(request.param("entryId"));
        if (entry == null) return BackendStub.Response.error(404, "No such entry.");
        Map<String, JSONArray> byOrganization = new LinkedHashMap<>();
        for (JSONObject plan : plans) {
            if (!plan.getString("userId").equals(entry.getString("userId"))) continue;
            if (!contains(plan.getJSONArray("trackableIds"), entry.getString("trackableId"))) continue;
            JSONObject ccPackage = new JSONObject(Map.of("name", plan.getString("name")));
            JSONObject mhr = new JSONObject(Map.of("packageSubscription", new JSONObject(Map.of("ccPackage", ccPackage))));
            byOrganization.computeIfAbsent(plan.getString("orgName"), k -> new JSONArray()).put(mhr);
        }
        JSONArray monitoredPackages = new JSONArray();
        for (Map.Entry<String, JSONArray> organization : byOrganization.entrySet()) {
            monitoredPackages.put(new JSONObject(Map.of("orgName", organization.getKey(), "mhrs", organization.getValue())));
        }
        JSONArray events = new JSONArray();
        JSONArray entryHistory = history.get(entry.getString("id"));
        for (int i = 0; i < entryHistory.length(); i++) events.put(new JSONObject(Map.of("history", entryHistory.get(i))));
        return ok().put("monitoredPackages", monitoredPackages).put("events", events).toResponse();
    }

    private static boolean contains(JSONArray ids, String id) {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.optString(i).equals(id)) return true;
        }
        return false;
    }

    private JSONObject find(String id) {
        for (JSONObject entry : entries) {
            if (entry.optString("id").equals(id)) return entry;
        }
        return null;
    }

    private static long date(BackendStub.Request request) {
        try {
            return Long.parseLong(request.param("date"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Writes the data into the entry (a new one when entry is null), as many fields as the tracker
     * has, and adds the event to its history. The first field of a tracker with units gets the label
     * of the unit the user has now; a field of one fixed unit gets that unit, unless the app sent
     * one. A date of 0 saves nothing.
     */
    private JSONObject save(JSONObject entry, JSONObject user, JSONObject trackable, JSONObject data, long date, String timezone) throws JSONException {
        if (date <= 0) return null;
        JSONArray fields = data.getJSONArray("fields");
        JSONArray definitions = trackable.getJSONArray("fields");
        // fields past the tracker's own (a template's extra ones, empty here) are not kept
        while (fields.length() > definitions.length()) fields.remove(fields.length() - 1);
        for (int i = 0; i < fields.length() && i < definitions.length(); i++) {
            JSONObject field = fields.getJSONObject(i);
            JSONObject definition = definitions.getJSONObject(i);
            field.put("label", definition.getString("label"));
            if (i == 0 && trackable.has("settingKey")) {
                String code = unitSettings.get(user.getString("id")).optString(trackable.getString("settingKey"));
                field.put("unit", definition.getJSONObject("refVal").getJSONObject(code).getString("unit"));
            } else if (definition.has("unit") && field.optString("unit").isEmpty()) {
                field.put("unit", definition.getString("unit"));
            }
        }
        boolean added = entry == null;
        if (added) {
            entry = new JSONObject().put("id", "te-" + (++lastId)).put("userId", user.getString("id"))
                    .put("trackableId", trackable.getString("id")).put("trackerName", trackable.getString("name"))
                    .put("dateCreated", String.valueOf(System.currentTimeMillis())).put("creatorName", user.getString("name"))
                    .put("reviewComments", new JSONArray());
            entries.add(entry);
            history.put(entry.getString("id"), new JSONArray());
        }
        entry.put("recordedDate", String.valueOf(date)).put("recordedTime", String.valueOf(date))
                .put("timezone", timezone).put("data", data);
        JSONArray values = new JSONArray();
        for (int i = 0; i < fields.length(); i++) {
            JSONObject field = fields.getJSONObject(i);
            if (field.optString("value").isEmpty()) continue;
            values.put(field.getString("label") + ": " + field.getString("value") + (field.has("unit") ? " " + field.getString("unit") : ""));
        }
        if (!data.optString("note").isEmpty()) values.put("Note: " + data.getString("note"));
        String when = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH).format(new Date());
        history.get(entry.getString("id")).put(new JSONObject(Map.of("title", (added ? "Added by " : "Edited by ")
                + user.getString("name") + " on " + when, "values", values)));
        return entry;
    }

    // ---- Units and unread counts ----

    private BackendStub.Response units(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        return ok().put("userSettings", unitSettings.get(user.getString("id"))).toResponse();
    }

    /** The app sends the unit codes (the patient screens all but the calories unit); the calories unit comes as caloriesburned. */
    private BackendStub.Response setUnits(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        JSONObject settings = unitSettings.get(user.getString("id"));
        String[][] keys = {{"height", "height"}, {"weight", "weight"}, {"waist", "waist"}, {"temperature", "temperature"},
                {"bloodsugar", "bloodsugar"}, {"cholesterol", "cholesterol"}, {"caloriesburned", "calorieUnit"},
                {"bloodKetone", "bloodKetone"}, {"urineGlucose", "urineGlucose"}};
        for (String[] key : keys) {
            // a screen that does not send a unit leaves it as it is
            if (!request.params.containsKey(key[0])) continue;
            if (!request.param(key[0]).matches("[12]")) return BackendStub.Response.error(400, "Unknown unit for " + key[0] + ".");
        }
        for (String[] key : keys) {
            if (request.params.containsKey(key[0])) settings.put(key[1], Integer.parseInt(request.param(key[0])));
        }
        return ok().put("userSettings", settings).toResponse();
    }

    private BackendStub.Response clearUnread(BackendStub.Request request) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return expired();
        unreadCounts.computeIfAbsent(user.getString("id"), k -> new HashMap<>()).put(request.param("type"), 0);
        return ok().toResponse();
    }

    private static BackendStub.Response expired() {
        return BackendStub.Response.error(401, "Your session has expired.");
    }

    private static Answer ok() throws JSONException {
        return new Answer();
    }

    /** A {"status": true, ...} answer being built. */
    private static final class Answer {
        private final JSONObject body = new JSONObject();

        Answer() throws JSONException {
            body.put("status", true);
        }

        Answer put(String key, Object value) throws JSONException {
            body.put(key, value);
            return this;
        }

        BackendStub.Response toResponse() {
            return BackendStub.Response.ok(body);
        }
    }
}
