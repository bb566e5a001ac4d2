package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The practice's patients: the patient list with its search and filter, patient categories,
 * client organizations, a patient's profile info and related users, enable / disable,
 * the patient record, and adding a patient. Seeded with a few patients of org-1.
 */
public final class PatientsApi {

    private final BackendStub backend;
    /** patient id -> patient, as the list returns it plus the profile's own fields */
    public final Map<String, JSONObject> patients = new LinkedHashMap<>();
    public final List<JSONObject> categories = new ArrayList<>();
    public final List<JSONObject> clientOrganizations = new ArrayList<>();
    /** child patient id -> parent patient id */
    public final Map<String, String> parents = new LinkedHashMap<>();

    static PatientsApi register(BackendStub backend) {
        PatientsApi api = new PatientsApi(backend);
        try {
            api.seed();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        backend.on("/patient/search", api::search);
        backend.on("/api/patientCategoryClientApi/getPatientCategoryList", api::categoryList);
        backend.on("/api/doctorsClientApi/getPatientProfileInfo", api::profileInfo);
        backend.on("/api/doctorsClientApi/enablePatient", request -> api.setEnabled(request, true));
        backend.on("/api/doctorsClientApi/disablePatient", request -> api.setEnabled(request, false));
        backend.on("/i-api/v1.1/administration/addPatient", api::addPatient);
        backend.on("/api/doctorsClientApi/saveProfilePatientByAdmin", api::saveBasicProfile);
        for (String organizationId : backend.organizations.keySet()) {
            backend.on("/i-api/v1.0/administration/clientOrganization/list/" + organizationId + "/ACTIVE",
                    request -> api.clientOrganizationList(request, organizationId));
        }
        return api;
    }

    private PatientsApi(BackendStub backend) {
        this.backend = backend;
    }

    private void seed() throws JSONException {
        JSONObject practice = backend.organizations.get("org-1");
        if (practice.optJSONObject("configuration") == null) practice.put("configuration", new JSONObject());
        practice.getJSONObject("configuration").put("clientOrganizationEnabled", 1);
        addCategory("1", "org-1", "Diabetic", 1);
        addCategory("2", "org-1", "Hypertension", 1);
        addCategory("3", "org-1", "Senior", 1);
        addCategory("4", "org-1", "Old programme", 0);
        clientOrganizations.add(new JSONObject(Map.of("id", "11", "name", "Green Valley School", "code", "GVS",
                "organizationId", "org-1")));
        clientOrganizations.add(new JSONObject(Map.of("id", "12", "name", "Metro Transport Corp", "code", "MTC",
                "organizationId", "org-1")));

        JSONObject meera = addPatient("p-1", "org-1", "Meera Iyer", "Female", "12-03-1985", "2025-01-15");
        meera.put("isMonitored", true).put("medicalRecordNumber", "MRN-1001").put("bloodGroup", "O+")
                .put("height", "162").put("weight", "58").put("bmi", "22.1");
        setCategories(meera, "1");
        meera.put("clientOrganization", new JSONObject(Map.of("id", "11", "name", "Green Valley School")));
        setCategories(addPatient("p-2", "org-1", "Arjun Mehta", "Male", "02-07-1979", "2025-06-02")
                .put("isNewPatient", true), "2", "3");
        addPatient("p-3", "org-1", "Kavya Nair", "Female", "21-09-1992", "2024-11-20").put("isUserApproved", false);
        addPatient("p-4", "org-1", "Rohan Iyer", "Male", "05-05-2012", "2025-01-15");
        parents.put("p-4", "p-1");
        addPatient("p-5", "org-1", "Suresh Pillai", "Male", "30-01-1958", "2023-08-09").put("status", false);
    }

    private void addCategory(String id, String organizationId, String name, int status) throws JSONException {
        categories.add(new JSONObject(Map.of("categoryId", id, "name", name, "status", status,
                "organizationId", organizationId)));
    }

    /** A new, enabled and approved patient of the organization, joined on dateCreated (yyyy-MM-dd). */
    public JSONObject addPatient(String id, String organizationId, String fullName, String gender, String dateOfBirth,
                                 String dateCreated) throws JSONException {
        String number = id.replace("p-", "");
        JSONObject patient = new JSONObject();
        patient.put("id", id).put("uuid", "pt-uuid-" + number).put("organizationId", organizationId)
                .put("fullName", fullName).put("gender", gender).put("dateOfBirth", dateOfBirth)
                .put("dateCreated", dateCreated).put("status", true).put("isUserApproved", true)
                .put("isMonitored", false).put("isNewPatient", false).put("medicalRecordNumber", "")
                .put("showDailyLogsToVp", false)
                .put("user", new JSONObject(Map.of("id", "pu-" + number, "profileIcon", "")))
                .put("patientCategories", new JSONArray());
        patients.put(id, patient);
        String uuid = patient.getString("uuid");
        backend.on("/api/relatedUser/" + uuid + "/getParent", request -> parentOf(id));
        for (String userId : backend.users.keySet()) {
            backend.on("/api/relatedUser/" + userId + "/" + uuid + "/listAsDictionary", request -> relatedUsers(id));
        }
        backend.on("/i-api/v1.0/patient/record/" + uuid, request -> saveRecord(request, id));
        return patient;
    }

    private void setCategories(JSONObject patient, String... ids) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject category : categories) {
            if (Arrays.asList(ids).contains(category.getString("categoryId"))) list.put(category);
        }
        patient.put("patientCategories", list);
    }

    private JSONObject organizationUser(BackendStub.Request request) {
        return backend.userOf(request);
    }

    private static BackendStub.Response expired() {
        return BackendStub.Response.error(401, "Your session has expired.");
    }

    /** The patients of the request's organization that pass its search and filter, one page of them. */
    private BackendStub.Response search(BackendStub.Request request) throws JSONException {
        JSONObject user = organizationUser(request);
        if (user == null) return expired();
        String organizationId = user.getString("organizationId");
        if (!request.param("orgId").isEmpty() && !request.param("orgId").equals(organizationId)) {
            return BackendStub.Response.error(403, "You can't see the patients of this practice.");
        }
        String search = request.param("searchString").trim().toLowerCase();
        List<String> categoryIds = new ArrayList<>();
        for (String id : request.param("patientCategoryMultiSelect").split(",")) {
            if (!id.trim().isEmpty()) categoryIds.add(id.trim());
        }
        List<JSONObject> matched = new ArrayList<>();
        for (JSONObject patient : patients.values()) {
            if (!patient.getString("organizationId").equals(organizationId)) continue;
            if (!search.isEmpty() && !patient.getString("fullName").toLowerCase().contains(search)) continue;
            String enabledOnly = request.param("enabledStatusOnly");
            if (!enabledOnly.isEmpty() && patient.getBoolean("status") != Boolean.parseBoolean(enabledOnly)) continue;
            String approved = request.param("isAdminApproved");
            if (approved.equals("1") && patient.getBoolean("isUserApproved")) continue;
            if (approved.equals("2") && !patient.getBoolean("isUserApproved")) continue;
            String[] joined = patient.getString("dateCreated").split("-");
            if (isSet(request.param("joinYear")) && Integer.parseInt(request.param("joinYear")) != Integer.parseInt(joined[0])) continue;
            if (isSet(request.param("joinMonth")) && Integer.parseInt(request.param("joinMonth")) != Integer.parseInt(joined[1])) continue;
            if (!categoryIds.isEmpty() && !hasAnyCategory(patient, categoryIds)) continue;
            // A plan's pick list (avoidPatientsInPackage: the plan's id) leaves out the patients it monitors
            if (backend.monitoring.isMonitored(request.param("avoidPatientsInPackage"), patient.getString("id"))) continue;
            matched.add(patient);
        }
        matched.sort(Comparator.comparing(p -> p.optString("fullName")));
        int offset = intParam(request, "offset", 0);
        int max = intParam(request, "max", matched.size());
        JSONArray page = new JSONArray();
        for (int i = offset; i < Math.min(matched.size(), offset + max); i++) page.put(matched.get(i));
        return BackendStub.Response.ok(new JSONObject().put("count", matched.size()).put("patients", page));
    }

    private static boolean isSet(String value) {
        return !value.isEmpty() && !value.equals("-1");
    }

    private static int intParam(BackendStub.Request request, String key, int otherwise) {
        String value = request.param(key);
        return value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    private static boolean hasAnyCategory(JSONObject patient, List<String> ids) throws JSONException {
        JSONArray list = patient.getJSONArray("patientCategories");
        for (int i = 0; i < list.length(); i++) {
            if (ids.contains(list.getJSONObject(i).getString("categoryId"))) return true;
        }
        return false;
    }

    private BackendStub.Response categoryList(BackendStub.Request request) throws JSONException {
        JSONObject user = organizationUser(request);
        if (user == null) return expired();
        JSONArray list = new JSONArray();
        for (JSONObject category : categories) {
            if (category.getString("organizationId").equals(request.param("organizationId"))) list.put(category);
        }
        return BackendStub.Response.ok(new JSONObject().put("category", list));
    }

    /** The app sends no token with this one; the organization is in the path. */
    private BackendStub.Response clientOrganizationList(BackendStub.Request request, String organizationId) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject organization : clientOrganizations) {
            if (organization.getString("organizationId").equals(organizationId)) list.put(organization);
        }
        return BackendStub.Response.ok(new JSONObject().put("clientOrganizationList", new JSONObject().put("content", list)));
    }

    /** The patient's profile: profileInfo with the record's fields, and the user's unit settings. */
    private BackendStub.Response profileInfo(BackendStub.Request request) throws JSONException {
        JSONObject user = organizationUser(request);
        if (user == null) return expired();
        JSONObject patient = patients.get(request.param("patientId"));
        if (patient == null || !patient.getString("organizationId").equals(user.getString("organizationId"))) {
            return BackendStub.Response.error(404, "No such patient.");
        }
        JSONObject profile = new JSONObject(patient.toString());
        profile.put("categories", profile.remove("patientCategories"));
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("profileInfo", profile)
                .put("userSettings", new JSONObject(Map.of("height", "2", "weight", "2"))));
    }

    private BackendStub.Response parentOf(String id) throws JSONException {
        String parentId = parents.get(id);
        return BackendStub.Response.ok(parentId == null ? "" : patients.get(parentId).toString());
    }

    private BackendStub.Response relatedUsers(String id) throws JSONException {
        JSONArray related = new JSONArray();
        for (Map.Entry<String, String> link : parents.entrySet()) {
            if (link.getValue().equals(id)) related.put(patients.get(link.getKey()));
        }
        return BackendStub.Response.ok(new JSONObject().put("relatedUsers", related));
    }

    private BackendStub.Response setEnabled(BackendStub.Request request, boolean enabled) throws JSONException {
        JSONObject user = organizationUser(request);
        if (user == null) return expired();
        JSONObject patient = patients.get(request.param("patientId"));
        if (patient == null || !patient.getString("organizationId").equals(user.getString("organizationId"))) {
            return BackendStub.Response.ok(new JSONObject().put("status", false).put("message", "No such patient."));
        }
        patient.put("status", enabled);
        return BackendStub.Response.ok(new JSONObject().put("status", true));
    }

    /** The record: medical record number, categories by name, status and client organization. */
    private BackendStub.Response saveRecord(BackendStub.Request request, String id) throws JSONException {
        // The app sends no token with this one: the patient's uuid in the path names the record
        JSONObject patient = patients.get(id);
        patient.put("medicalRecordNumber", request.param("medicalRecordNumber").trim());
        List<String> names = new ArrayList<>();
        for (String name : request.param("selectedCategory").split(",")) {
            if (!name.trim().isEmpty()) names.add(name.trim());
        }
        JSONArray list = new JSONArray();
        for (JSONObject category : categories) {
            if (category.getString("organizationId").equals(patient.getString("organizationId"))
                    && names.contains(category.getString("name"))) list.put(category);
        }
        patient.put("patientCategories", list);
        patient.put("status", request.param("patientStatus").equals("ENABLED"));
        patient.remove("clientOrganization");
        for (JSONObject organization : clientOrganizations) {
            if (organization.getString("id").equals(request.param("clientOrganizationId"))) {
                patient.put("clientOrganization", new JSONObject(Map.of("id", organization.getString("id"),
                        "name", organization.getString("name"))));
            }
        }
        return BackendStub.Response.ok(new JSONObject().put("status", true));
    }

    /** The basic profile: name, gender, date of birth, blood group, height and weight. */
    private BackendStub.Response saveBasicProfile(BackendStub.Request request) throws JSONException {
        JSONObject user = organizationUser(request);
        if (user == null) return expired();
        JSONObject patient = patients.get(request.param("patientId"));
        if (patient == null || !patient.getString("organizationId").equals(user.getString("organizationId"))) {
            return BackendStub.Response.error(404, "No such patient.");
        }
        if (request.param("fullName").trim().isEmpty()) return BackendStub.Response.error(400, "The patient's name is required.");
        for (String key : new String[]{"fullName", "gender", "dateOfBirth", "bloodGroup", "height", "weight"}) {
            patient.put(key, request.param(key).trim());
        }
        return BackendStub.Response.ok(new JSONObject().put("status", true));
    }

    private BackendStub.Response addPatient(BackendStub.Request request) throws JSONException {
        JSONObject user = organizationUser(request);
        if (user == null) return expired();
        String firstName = request.param("firstName").trim();
        String lastName = request.param("lastName").trim();
        if (firstName.isEmpty()) return BackendStub.Response.error(400, "The patient's first name is required.");
        String email = request.param("email").trim();
        for (JSONObject other : patients.values()) {
            if (!email.isEmpty() && email.equalsIgnoreCase(other.optString("email"))) {
                return BackendStub.Response.error(409, "A patient with the e-mail " + email + " already exists.");
            }
        }
        String id = "p-" + (patients.size() + 100);
        JSONObject patient = addPatient(id, user.getString("organizationId"), (firstName + " " + lastName).trim(),
                request.param("gender"), request.param("dateOfBirth"), java.time.LocalDate.now().toString());
        patient.put("email", email).put("phone", request.param("phone")).put("isNewPatient", true);
        patient.put("countryId", request.param("countryId"));
        for (JSONObject organization : clientOrganizations) {
            if (organization.getString("id").equals(request.param("clientOrganizationId"))) {
                patient.put("clientOrganization", new JSONObject(Map.of("id", organization.getString("id"),
                        "name", organization.getString("name"))));
            }
        }
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("patient", patient));
    }
}
