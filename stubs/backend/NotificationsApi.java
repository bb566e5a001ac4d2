package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-app notifications: each user's list (newest first), its unread count, marking one read and
 * marking all read. Seeded with a few notifications for the doctor (user-1) that name seeded items:
 * her post post-2, Arjun Mehta's appointment a-2, Suresh Pillai's feedback rating-a-4, Meera Iyer's
 * journal (p-1) and a plain practice notice.
 */
public final class NotificationsApi {

    /** user id -> notifications, newest first: id, content, createdTs (milliseconds), module, readStatus, parseMessage */
    public final Map<String, List<JSONObject>> notifications = new LinkedHashMap<>();
    private int lastId;

    static NotificationsApi register(BackendStub backend) {
        NotificationsApi api = new NotificationsApi();
        try {
            api.seed();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        backend.on("/api/v4/inapp/notification", request -> api.list(backend, request));
        backend.on("/api/v4/inapp/notification/unreadCount", request -> {
            int count = 0;
            for (JSONObject n : api.of(backend, request)) if (n.getString("readStatus").equals("0")) count++;
            return BackendStub.Response.ok(new JSONObject().put("status", true).put("count", count));
        });
        backend.on("/api/v4/inapp/notification/read/all", request -> {
            for (JSONObject n : api.of(backend, request)) n.put("readStatus", "1");
            return BackendStub.Response.ok(new JSONObject().put("status", true));
        });
        backend.on("/api/v4/inapp/notification/read/", request -> {
            String id = request.path.substring("/api/v4/inapp/notification/read/".length());
            for (JSONObject n : api.of(backend, request)) {
                if (n.getString("id").equals(id)) {
                    n.put("readStatus", "1");
                    return BackendStub.Response.ok(new JSONObject().put("status", true));
                }
            }
            return BackendStub.Response.error(404, "No such notification.");
        });
        return api;
    }

    private NotificationsApi() {
    }

    private void seed() throws JSONException {
        long now = System.currentTimeMillis(), hour = 3600_000L;
        add("user-1", "", "Your practice profile is now visible to patients.", now - 72 * hour, "{}");
        add("user-1", "healthjournal", "Meera Iyer added an entry to her health journal.", now - 30 * hour,
                "{\"module\":\"healthjournal\",\"patientId\":\"p-1\",\"patientUserId\":\"pu-1\"}");
        add("user-1", "patientFeedback", "Suresh Pillai left feedback on his clinic consultation.", now - 26 * hour,
                "{\"module\":\"patientFeedback\",\"patientFeedbackId\":\"rating-a-4\"}");
        add("user-1", "appointment", "Arjun Mehta's clinic appointment is confirmed.", now - 2 * hour,
                "{\"module\":\"appointment\",\"action\":\"viewappointment\",\"appointmentId\":\"a-2\",\"appointmentType\":\"1\"}");
        add("user-1", "healthnetwork", "Dr. Meera Iyer liked your post \u201cManaging blood pressure at home\u201d.", now - hour,
                "{\"module\":\"healthnetwork\",\"action\":\"viewitem\",\"itemId\":\"post-2\",\"profileId\":\"user-1\",\"itemType\":\"POST\"}");
    }

    /** A new unread notification for the user, at the top of the list. */
    public JSONObject add(String userId, String module, String content, long createdTs, String parseMessage) throws JSONException {
        JSONObject n = new JSONObject().put("id", "n-" + (++lastId)).put("content", content)
                .put("createdTs", String.valueOf(createdTs)).put("module", module).put("readStatus", "0")
                .put("parseMessage", parseMessage);
        notifications.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, n);
        return n;
    }

    /** The notifications of the request's userId; an unknown user has none to read. */
    private List<JSONObject> of(BackendStub backend, BackendStub.Request request) {
        if (!backend.users.containsKey(request.param("userId"))) return new ArrayList<>();
        return notifications.computeIfAbsent(request.param("userId"), k -> new ArrayList<>());
    }

    /** One page: limit notifications from offset. */
    private BackendStub.Response list(BackendStub backend, BackendStub.Request request) throws JSONException {
        if (!backend.users.containsKey(request.param("userId"))) return BackendStub.Response.error(404, "No such user.");
        List<JSONObject> all = of(backend, request);
        int offset = Integer.parseInt(request.param("offset").isEmpty() ? "0" : request.param("offset"));
        int limit = Integer.parseInt(request.param("limit").isEmpty() ? "20" : request.param("limit"));
        JSONArray page = new JSONArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) page.put(all.get(i));
        return BackendStub.Response.ok(new JSONObject().put("status", true).put("notifications", page)
                .put("total", all.size()));
    }
}
