package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The health network: its members' profiles (nodes; a practice user's node id is the user id), the
 * posts and health tips of the timeline with their likes and comments, who follows whom, and the
 * recommendations members make. Seeded with the practice's doctor, a few colleagues, posts and tips.
 */
public final class HealthNetworkApi {

    /** node id -> profile: nodeId, name, qualification, profileImg, type ("HP" or "OTHERS"), created */
    public final Map<String, JSONObject> nodes = new LinkedHashMap<>();
    /** item uuid -> post or tip, newest first: uuid, title, author, authorNode (none for tips), created, post, type */
    public final Map<String, JSONObject> items = new LinkedHashMap<>();
    /** item uuid -> the nodes that like it */
    public final Map<String, Set<String>> likes = new LinkedHashMap<>();
    /** item uuid -> its comments, oldest first: nodeId, comment, created (milliseconds) */
    public final Map<String, List<JSONObject>> comments = new LinkedHashMap<>();
    /** node id -> the nodes it follows */
    public final Map<String, Set<String>> follows = new LinkedHashMap<>();
    /** recommendationMadeByNodeId, recommendationReceivedByNodeId, recommendComment */
    public final List<JSONObject> recommendations = new ArrayList<>();

    static HealthNetworkApi register(BackendStub backend) {
        HealthNetworkApi api = new HealthNetworkApi();
        try {
            api.seed();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        backend.on("/health/getTimelineWithCount/", api::timeline);
        backend.on("/i-api/v1.0/blog/", api::post);
        backend.on("/health/getCommentsOnItem/", request -> api.comments(api.pathPart(request, 0)));
        backend.on("/api/streams/commentsOnItem", api::comment);
        backend.on("/api/healthNetworkClientApi/agreeItem/", request -> api.like(request, true));
        backend.on("/api/healthNetworkClientApi/unagreeItem/", request -> api.like(request, false));
        backend.on("/api/streams/followNode", request -> api.follow(request, true));
        backend.on("/api/streams/unFollowNode", request -> api.follow(request, false));
        backend.on("/api/streams/recommendNode", api::recommend);
        backend.on("/health/getFollowingList/", api::following);
        backend.on("/health/getRecommendedList/", api::recommended);
        return api;
    }

    private HealthNetworkApi() {
    }

    private void seed() throws Exception {
        addNode("user-1", "Dr. Asha Rao", "MBBS, MD (General Medicine)", "HP");
        addNode("user-2", "Ravi Kumar", "Practice assistant", "OTHERS");
        addNode("node-3", "Dr. Meera Iyer", "MBBS, MD (Paediatrics)", "HP");
        addNode("node-4", "Dr. John Mathew", "MBBS, MS (Orthopaedics)", "HP");
        addNode("node-5", "Dr. Sarah Lee", "MBBS, MD (Cardiology)", "HP");
        follows.get("user-1").add("node-3");
        follows.get("node-4").add("user-1");
        follows.get("node-4").add("node-3");
        addRecommendation("node-4", "node-3", "A caring paediatrician.");
        addRecommendation("node-3", "user-1", "Thorough and kind with every patient.");
        addRecommendation("user-1", "node-5", "The cardiologist I refer to.");
        addItem("tip-1", "HEALTHTIP", null, "Stay hydrated in the summer", "10-Jun-2025 08:00",
                "<p>Drink water through the day, before you feel thirsty.</p>");
        addItem("post-1", "POST", "node-3", "Childhood vaccination schedule: what changed", "08-Jun-2025 18:20",
                "<p>The new schedule moves the second measles dose earlier. Read more at https://vaccines.example/schedule</p>");
        addItem("post-2", "POST", "user-1", "Managing blood pressure at home", "05-Jun-2025 11:45",
                "<p>Measure at the same time each day, seated, after five minutes of rest.</p>");
        addItem("tip-2", "HEALTHTIP", null, "Walk 30 minutes a day", "01-Jun-2025 07:30",
                "<p>A brisk daily walk helps your heart, your sleep and your mood.</p>");
        addItem("post-3", "POST", "node-3", "Spotting dehydration in toddlers", "28-May-2025 16:10",
                "<p>Fewer wet nappies and a dry mouth are early signs.</p>");
        addItem("post-4", "POST", "node-4", "Back pain at the desk", "25-May-2025 10:00",
                "<p>Raise the screen to eye level and stand up every half hour.</p>");
        addItem("tip-3", "HEALTHTIP", null, "Sleep on a regular schedule", "20-May-2025 21:00",
                "<p>Going to bed at the same time helps you fall asleep faster.</p>");
        addItem("post-5", "POST", "node-3", "Fever in children: when to worry", "15-May-2025 09:15",
                "<p>See a doctor for a fever above 39 C that lasts more than two days.</p>");
        likes.get("post-1").add("node-4");
        comments.get("post-1").add(new JSONObject().put("nodeId", "node-4").put("comment", "A very useful summary.")
                .put("created", "1749400000000"));
    }

    private void addNode(String id, String name, String qualification, String type) throws Exception {
        nodes.put(id, new JSONObject().put("nodeId", id).put("name", name).put("qualification", qualification)
                .put("type", type).put("profileImg", "").put("created", "01-Jan-2024"));
        follows.put(id, new LinkedHashSet<>());
    }

    private void addRecommendation(String by, String to, String comment) throws Exception {
        recommendations.add(new JSONObject().put("recommendationMadeByNodeId", by)
                .put("recommendationReceivedByNodeId", to).put("recommendComment", comment));
    }

    private void addItem(String uuid, String type, String authorNode, String title, String created, String post) throws Exception {
        items.put(uuid, new JSONObject().put("uuid", uuid).put("type", type).put("authorNode", authorNode == null ? "" : authorNode)
                .put("author", authorNode == null ? "Sunrise Health Desk" : nodes.get(authorNode).getString("name"))
                .put("title", title).put("created", created).put("post", post).put("blogResources", new JSONArray()));
        likes.put(uuid, new LinkedHashSet<>());
        comments.put(uuid, new ArrayList<>());
    }

    /** The part of the path after the registered prefix, split at "/". */
    private String pathPart(BackendStub.Request request, int index) {
        String[] parts = request.path.split("/");
        int start = request.path.startsWith("/i-api/") ? 4 : 3;
        return start + index < parts.length ? parts[start + index] : "";
    }

    private static BackendStub.Response ok(JSONObject body) throws Exception {
        return BackendStub.Response.ok(body.put("status", "0"));
    }

    /** An item as the timeline lists it for a node: with its like and comment counts. */
    private JSONObject row(JSONObject item, String node) throws Exception {
        String uuid = item.getString("uuid");
        return new JSONObject(item.toString()).put("likeCount", likes.get(uuid).size())
                .put("commentCount", comments.get(uuid).size()).put("liked", likes.get(uuid).contains(node));
    }

    /** A node's timeline: its own posts, those of the nodes it follows, and every health tip; a page and the count. */
    private BackendStub.Response timeline(BackendStub.Request request) throws Exception {
        String node = pathPart(request, 0);
        if (!nodes.containsKey(node)) return BackendStub.Response.error(404, "No such profile.");
        int offset = Integer.parseInt(pathPart(request, 1));
        int max = Integer.parseInt(pathPart(request, 2));
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject item : items.values()) {
            String author = item.getString("authorNode");
            if (author.isEmpty() || author.equals(node) || follows.get(node).contains(author)) all.add(row(item, node));
        }
        JSONArray page = new JSONArray(all.subList(Math.min(offset, all.size()), Math.min(offset + max, all.size())));
        return ok(new JSONObject().put("count", all.size()).put("response", page));
    }

    /** One post ("POST", also "HEALTHPOST") or health tip ("HEALTHTIP") by its uuid: path userId/uuid, param type. */
    private BackendStub.Response post(BackendStub.Request request) throws Exception {
        JSONObject item = items.get(pathPart(request, 1));
        String type = request.param("type").equalsIgnoreCase("HEALTHPOST") ? "POST" : request.param("type").toUpperCase();
        if (item == null || !item.getString("type").equals(type)) return BackendStub.Response.error(404, "No such post.");
        return BackendStub.Response.ok(new JSONObject(item.toString()));
    }

    /** An item's comments, oldest first, each with its writer's name and picture. */
    private BackendStub.Response comments(String uuid) throws Exception {
        if (!items.containsKey(uuid)) return BackendStub.Response.error(404, "No such post.");
        JSONArray rows = new JSONArray();
        for (JSONObject comment : comments.get(uuid)) {
            JSONObject writer = nodes.get(comment.getString("nodeId"));
            rows.put(new JSONObject(comment.toString()).put("name", writer.getString("name")).put("profileImg", writer.getString("profileImg")));
        }
        return ok(new JSONObject().put("response", rows));
    }

    /** A node comments on an item (nodeId, itemId, comment); the answer is the item's comments. */
    private BackendStub.Response comment(BackendStub.Request request) throws Exception {
        String uuid = request.param("itemId");
        if (!items.containsKey(uuid) || !nodes.containsKey(request.param("nodeId"))) {
            return BackendStub.Response.error(404, "No such post.");
        }
        if (request.param("comment").trim().isEmpty()) return BackendStub.Response.error(400, "Write a comment first.");
        comments.get(uuid).add(new JSONObject().put("nodeId", request.param("nodeId"))
                .put("comment", request.param("comment").trim()).put("created", String.valueOf(System.currentTimeMillis())));
        return comments(uuid);
    }

    /** A node likes (agrees with) or unlikes an item: nodeId, itemId; the answer has the new count. */
    private BackendStub.Response like(BackendStub.Request request, boolean like) throws Exception {
        String uuid = request.param("itemId");
        String node = request.param("nodeId");
        if (!items.containsKey(uuid) || !nodes.containsKey(node)) return BackendStub.Response.error(404, "No such post.");
        if (like) likes.get(uuid).add(node);
        else likes.get(uuid).remove(node);
        return ok(new JSONObject().put("liked", like).put("likeCount", likes.get(uuid).size()));
    }

    /** followedByNodeId follows or stops following followedNodeId. */
    private BackendStub.Response follow(BackendStub.Request request, boolean follow) throws Exception {
        String by = request.param("followedByNodeId");
        String node = request.param("followedNodeId");
        if (!nodes.containsKey(by) || !nodes.containsKey(node)) return BackendStub.Response.error(404, "No such profile.");
        if (by.equals(node)) return BackendStub.Response.error(400, "You cannot follow yourself.");
        if (follow) follows.get(by).add(node);
        else follows.get(by).remove(node);
        return ok(new JSONObject().put("followedByUser", follow));
    }

    private BackendStub.Response recommend(BackendStub.Request request) throws Exception {
        String by = request.param("recommendationMadeByNodeId");
        String to = request.param("recommendationReceivedByNodeId");
        if (!nodes.containsKey(by) || !nodes.containsKey(to)) return BackendStub.Response.error(404, "No such profile.");
        if (by.equals(to)) return BackendStub.Response.error(400, "You cannot recommend yourself.");
        addRecommendation(by, to, request.param("recommendComment"));
        return ok(new JSONObject());
    }

    /** A profile as the lists show it; followedByUser says whether the viewer's node follows it. */
    private JSONObject profile(String id, String viewer) throws Exception {
        JSONObject node = nodes.get(id);
        return new JSONObject(node.toString()).put("followedByUser", follows.get(viewer).contains(id));
    }

    /** The profiles a node follows: path node/offset/max. */
    private BackendStub.Response following(BackendStub.Request request) throws Exception {
        String node = pathPart(request, 0);
        if (!nodes.containsKey(node)) return BackendStub.Response.error(404, "No such profile.");
        List<String> ids = new ArrayList<>(follows.get(node));
        int offset = Integer.parseInt(pathPart(request, 1));
        int max = Integer.parseInt(pathPart(request, 2));
        JSONArray rows = new JSONArray();
        for (String id : ids.subList(Math.min(offset, ids.size()), Math.min(offset + max, ids.size()))) {
            rows.put(profile(id, node));
        }
        return ok(new JSONObject().put("response", rows));
    }

    /** The profiles a node has recommended (path: the node), each once, in the order it recommended them. */
    private BackendStub.Response recommended(BackendStub.Request request) throws Exception {
        String node = pathPart(request, 0);
        if (!nodes.containsKey(node)) return BackendStub.Response.error(404, "No such profile.");
        Set<String> ids = new LinkedHashSet<>();
        for (JSONObject recommendation : recommendations) {
            if (recommendation.getString("recommendationMadeByNodeId").equals(node)) {
                ids.add(recommendation.getString("recommendationReceivedByNodeId"));
            }
        }
        JSONArray rows = new JSONArray();
        for (String id : ids) rows.put(profile(id, node));
        return ok(new JSONObject().put("response", rows));
    }
}
