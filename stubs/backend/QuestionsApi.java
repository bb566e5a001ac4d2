package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The practice's questions from patients: the filtered list, a question's detail, assigning it to a
 * doctor, the reminders, and the organization's doctors. Each reminder sent is kept on its question
 * under "reminders". Seeded with questions from the practice's patients.
 */
public final class QuestionsApi {

    /** question id -> question, as the list and the detail return it */
    public final Map<String, JSONObject> questions = new LinkedHashMap<>();

    /** Status codes as the app's status filter sends them, and the names the list shows. */
    static final String[] STATUS_NAMES = {null, "unassigned", "pending_reply", "awaiting_patient_reply", "answered",
            "closed", "payment_pending", "cancelled"};

    static QuestionsApi register(BackendStub backend) {
        QuestionsApi api = new QuestionsApi();
        try {
            api.seed();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        backend.on("/api/questionClientApi/filterQuestion", request -> {
            JSONObject user = backend.userOf(request);
            if (user == null) return sessionExpired();
            String status = request.param("status");
            String employeeId = request.param("employeeId");
            String search = request.param("searchString").trim().toLowerCase();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject question : api.questions.values()) {
                if (!question.getString("organizationId").equals(user.getString("organizationId"))) continue;
                if (!status.isEmpty() && !status.equals("-1") && !status.equals(question.getString("questionStatus"))) continue;
                if (!employeeId.isEmpty() && !employeeId.equals(question.optJSONObject("assignedTo") == null ? ""
                        : question.getJSONObject("assignedTo").getString("id"))) continue;
                if (!search.isEmpty() && !question.getString("title").toLowerCase().contains(search)
                        && !question.getJSONObject("creator").getString("fullName").toLowerCase().contains(search)) continue;
                found.add(question);
            }
            int offset = Math.min(intParam(request, "offset", 0), found.size());
            int max = intParam(request, "max", found.size());
            JSONArray page = new JSONArray();
            for (JSONObject question : found.subList(offset, Math.min(found.size(), offset + max))) page.put(question);
            return BackendStub.Response.ok(new JSONObject(Map.of("status", true, "questionCount", found.size(), "questions", page)));
        });
        backend.on("/api/questionClientApi/getQuestionDetailsByAdmin", request -> {
            if (backend.userOf(request) == null) return sessionExpired();
            JSONObject question = api.questions.get(request.param("questionId"));
            if (question == null) return BackendStub.Response.error(404, "This question is no longer available.");
            return BackendStub.Response.ok(new JSONObject(Map.of("status", true, "question", question)));
        });
        backend.on("/api/questionClientApi/assignQuestion", request -> {
            if (backend.userOf(request) == null) return sessionExpired();
            JSONObject question = api.questions.get(request.param("questionId"));
            JSONObject doctor = backend.users.get(request.param("employeeId"));
            if (question == null) return BackendStub.Response.error(404, "This question is no longer available.");
            if (doctor == null || !doctor.getBoolean("isDoc")) return BackendStub.Response.error(400, "Choose a doctor of the practice.");
            question.put("assignedTo", new JSONObject(Map.of("id", doctor.getString("id"), "name", doctor.getString("name"))));
            if (question.getString("questionStatus").equals("1")) setStatus(question, 2);
            return BackendStub.Response.ok(new JSONObject(Map.of("status", true)));
        });
        backend.on("/api/questionClientApi/sendPaymentReminder", request -> api.remind(backend, request, "payment"));
        backend.on("/api/questionClientApi/sendOverDueReminderToDoctorFromAdmin", request -> api.remind(backend, request, "overdue"));
        backend.on("/api/questionClientApi/sendExpectingReplayReminderToPatient", request -> api.remind(backend, request, "expecting_reply"));
        backend.on("/api/employeeClientApi/getAllDoctorsOfOrganization", request -> {
            JSONObject user = backend.userOf(request);
            if (user == null) return sessionExpired();
            JSONArray doctors = new JSONArray();
            for (JSONObject employee : backend.users.values()) {
                if (employee.getString("organizationId").equals(user.getString("organizationId")) && employee.getBoolean("isDoc")) {
                    doctors.put(new JSONObject(Map.of("id", employee.getString("id"), "name", employee.getString("name"))));
                }
            }
            return BackendStub.Response.ok(new JSONObject(Map.of("status", true, "doctors", doctors)));
        });
        return api;
    }

    /** Keeps the reminder on its question: whom it went to follows from its kind. */
    private BackendStub.Response remind(BackendStub backend, BackendStub.Request request, String kind) throws JSONException {
        JSONObject user = backend.userOf(request);
        if (user == null) return sessionExpired();
        JSONObject question = questions.get(request.param("questionId"));
        if (question == null) return BackendStub.Response.error(404, "This question is no longer available.");
        JSONObject reminder = new JSONObject(Map.of("kind", kind, "sentBy", user.getString("id")));
        if (kind.equals("payment")) reminder.put("message", request.param("message"));
        question.getJSONArray("reminders").put(reminder);
        return BackendStub.Response.ok(new JSONObject(Map.of("status", true)));
    }

    /** Adds a question from a patient of the organization, with its first message. */
    public JSONObject addQuestion(String id, String organizationId, String title, String patientName,
                                  String gender, int status, String asked) throws JSONException {
        JSONObject question = new JSONObject();
        question.put("id", id);
        question.put("organizationId", organizationId);
        question.put("title", title);
        setStatus(question, status);
        question.put("followupPayment", 1);
        question.put("followupPaymentStatus", "unpaid");
        question.put("isNewFollowupAvailable", false);
        question.put("isOverDue", false);
        question.put("isPaid", false);
        question.put("creator", new JSONObject(Map.of("fullName", patientName, "gender", gender, "profileIcon", "")));
        question.put("questionContents", new JSONArray().put(new JSONObject(Map.of("content", title,
                "dateCreated", asked, "dateCreatedTimezone", asked))));
        question.put("reminders", new JSONArray());
        questions.put(id, question);
        return question;
    }

    private static void setStatus(JSONObject question, int status) throws JSONException {
        question.put("questionStatus", String.valueOf(status));
        question.put("questionStatusName", STATUS_NAMES[status]);
    }

    private void seed() throws JSONException {
        addQuestion("question-1", "org-1", "Can I take ibuprofen with my blood pressure tablets?", "Meera Iyer",
                "female", 1, "10 Jan 2025, 09:15 AM").put("isOverDue", true);
        addQuestion("question-2", "org-1", "My sugar readings are high after dinner", "Arjun Mehta",
                "male", 2, "11 Jan 2025, 06:40 PM").put("assignedTo", doctor());
        JSONObject unpaid = addQuestion("question-3", "org-1", "Do I need a follow-up scan?", "Meera Iyer",
                "female", 6, "12 Jan 2025, 11:05 AM");
        unpaid.put("assignedTo", doctor());
        unpaid.put("invoice", new JSONObject(Map.of("id", "inv-q3", "paymentStatus", 1, "currencyCode", "INR", "totalAmount", 300.0)));
        addQuestion("question-4", "org-1", "Is the rash a reaction to the new cream?", "Arjun Mehta",
                "male", 4, "13 Jan 2025, 08:20 AM").put("isPaid", true).put("assignedTo", doctor());
        addQuestion("question-5", "org-1", "When should I repeat the thyroid test?", "Kavya Nair",
                "female", 3, "14 Jan 2025, 04:50 PM").put("assignedTo", doctor());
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

    /** The practice's doctor, user-1, as a question's assignee. */
    private static JSONObject doctor() {
        return new JSONObject(Map.of("id", "user-1", "name", "Dr. Asha Rao"));
    }

    private QuestionsApi() {
    }
}
