package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the practice's REST backend: a small HTTP server on 127.0.0.1 (port: system property
 * backend.port, default 8089, the port of the app's BASE_URL settings). It keeps the practice's users,
 * organizations and sessions in memory, starting from the seed below, and answers from them: what a
 * screen saves is what it lists afterwards. Each part of the API registers its paths in its own class.
 */
public class BackendStub {

    public static final int PORT = Integer.getInteger("backend.port", 8089);
    /** The HTTPS port of the practice's own host (the organization's "host"), system property backend.tlsPort. */
    public static final int TLS_PORT = Integer.getInteger("backend.tlsPort", 8443);

    /** One request: its path and its parameters, from the query and from a form body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    /** One answer: an HTTP status and a body, JSON unless another content type is given. */
    public static final class Response {
        public final int status;
        public final String body;
        public final String contentType;

        public Response(int status, Object body) {
            this(status, body, "application/json; charset=utf-8");
        }

        public Response(int status, Object body, String contentType) {
            this.status = status;
            this.body = String.valueOf(body);
            this.contentType = contentType;
        }

        public static Response ok(Object body) {
            return new Response(200, body);
        }

        public static Response error(int status, String message) {
            return new Response(status, new JSONObject(Map.of("status", false, "code", status, "message", message)));
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public final Map<String, JSONObject> organizations = new LinkedHashMap<>();
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** token -> user id */
    public final Map<String, String> sessions = new HashMap<>();
    /** The SMS gateway's outbox: mobile number -> the last message sent to it */
    public final Map<String, String> sentSms = new HashMap<>();
    public final AppointmentsApi appointments;
    public final QuestionsApi questions;
    public final BillingApi billing;
    private final Map<String, Handler> handlers = new HashMap<>();
    public final HealthNetworkApi healthNetwork;
    public final PatientsApi patients;
    public final PatientTrackersApi patientTrackers;
    public final HealthDataApi healthData;
    public final ConsultationLogsApi consultationLogs;
    public final TrackersApi trackers;
    public final NotificationsApi notifications;
    public final MonitoringApi monitoring;
    private HttpServer server;
    private HttpsServer practiceHost;

    public BackendStub() {
        seed();
        AuthApi.register(this);
        healthNetwork = HealthNetworkApi.register(this);
        trackers = TrackersApi.register(this);
        appointments = AppointmentsApi.register(this);
        monitoring = MonitoringApi.register(this);
        SettingsApi.register(this);
        patients = PatientsApi.register(this);
        patientTrackers = PatientTrackersApi.register(this);
        healthData = HealthDataApi.register(this);
        AboutApi.register(this);
        notifications = NotificationsApi.register(this);
        questions = QuestionsApi.register(this);
        billing = BillingApi.register(this);
        consultationLogs = ConsultationLogsApi.register(this);
    }

    /** The practice that a fresh backend holds: one organization, its doctor and an assistant. */
    private void seed() {
        addOrganization("org-1", "Sunrise Family Practice");
        addUser("user-1", "org-1", "Dr. Asha Rao", "asha.rao@sunrise.example", "9876543210", true, true, false);
        addUser("user-2", "org-1", "Ravi Kumar", "ravi.kumar@sunrise.example", "9123456780", false, false, true);
    }

    public JSONObject addOrganization(String id, String name) {
        JSONObject organization = new JSONObject(Map.of("id", id, "uuid", UUID.nameUUIDFromBytes(id.getBytes()).toString(),
                "name", name, "isTestVP", false, "host", "127.0.0.1:" + TLS_PORT));
        organizations.put(id, organization);
        return organization;
    }

    public JSONObject addUser(String id, String organizationId, String name, String email, String phone,
                              boolean isAdmin, boolean isDoc, boolean isHPAssistant) {
        JSONObject user = new JSONObject(Map.of("id", id, "organizationId", organizationId, "name", name,
                "email", email, "smsPhone", phone, "isAdmin", isAdmin, "isDoc", isDoc, "isHPAssistant", isHPAssistant,
                "permissions", new JSONArray(AuthApi.permissionsOf(isAdmin))));
        users.put(id, user);
        return user;
    }

    public String newSession(String userId) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, userId);
        return token;
    }

    /** The user whose session the request's token names, or null. */
    public JSONObject userOf(Request request) {
        String userId = sessions.get(request.param("token"));
        return userId == null ? null : users.get(userId);
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Whether a part of the API answers the path already. */
    public boolean handles(String path) {
        return handlers.containsKey(path);
    }

    public BackendStub start() throws IOException {
        // Each test starts a new server: a connection kept alive from the last one must not be reused
        System.setProperty("http.keepAlive", "false");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::serve);
        server.start();
        // The practice's own host answers the same paths over HTTPS
        try {
            practiceHost = HttpsServer.create(new InetSocketAddress("127.0.0.1", TLS_PORT), 0);
            practiceHost.setHttpsConfigurator(new HttpsConfigurator(Tls.context()));
        } catch (IOException e) {
            server.stop(0);
            throw e;
        } catch (Exception e) {
            server.stop(0);
            throw new IOException(e);
        }
        practiceHost.createContext("/", this::serve);
        practiceHost.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (practiceHost != null) practiceHost.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(read(exchange.getRequestBody()), params);
            String path = exchange.getRequestURI().getPath();
            Handler handler = handlers.get(path);
            // A path registered with a trailing "/" also takes the paths below it (ids in the path)
            for (String prefix : handlers.keySet()) {
                if (handler == null && prefix.endsWith("/") && path.startsWith(prefix)) handler = handlers.get(prefix);
            }
            response = handler == null ? Response.error(404, "No such endpoint: " + path)
                    : handler.handle(new Request(exchange.getRequestMethod(), path, params));
        } catch (Exception e) {
            response = Response.error(500, String.valueOf(e));
        }
        byte[] body = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
