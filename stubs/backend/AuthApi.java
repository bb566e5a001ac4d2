package backend;

import org.json.JSONObject;

import java.util.Map;

/** Sign-in, the signed-in user's organization info, and sign-out. */
final class AuthApi {

    static void register(BackendStub backend) {
        // The app checks the user name (an e-mail or a mobile number) and gets a session for a user it holds
        backend.on("/c/api/auth/doctorValidationWithUserName", request -> {
            String userName = request.param("username").trim();
            for (JSONObject user : backend.users.values()) {
                if (user.getString("email").equalsIgnoreCase(userName) || matchesPhone(user.getString("smsPhone"), userName)) {
                    String token = backend.newSession(user.getString("id"));
                    return BackendStub.Response.ok(new JSONObject(Map.of("status", true, "token", token, "userId", user.getString("id"))));
                }
            }
            return BackendStub.Response.error(404, "No account is registered with " + userName + ".");
        });
        backend.on("/api/doctorsClientApi/getOrganizationInfo", request -> {
            JSONObject user = backend.userOf(request);
            if (user == null) return BackendStub.Response.error(401, "Your session has expired.");
            JSONObject info = new JSONObject();
            info.put("isAdmin", user.getBoolean("isAdmin"));
            info.put("isDoc", user.getBoolean("isDoc"));
            info.put("isHPAssistant", user.getBoolean("isHPAssistant"));
            info.put("user", new JSONObject(Map.of("id", user.getString("id"), "smsPhone", user.getString("smsPhone"),
                    "email", user.getString("email"))));
            info.put("organization", backend.organizations.get(user.getString("organizationId")));
            info.put("permissions", user.optJSONArray("permissions"));
            info.put("employeeUser", new JSONObject(Map.of("id", user.getString("id"), "uuid", user.getString("id"),
                    "name", user.getString("name"))));
            return BackendStub.Response.ok(info);
        });
        backend.on("/api/auth/signout", request -> {
            backend.sessions.remove(request.param("token"));
            return BackendStub.Response.ok(new JSONObject(Map.of("status", true)));
        });
    }

    /** A mobile number matches with or without its country code. */
    private static boolean matchesPhone(String phone, String userName) {
        String digits = userName.replace("+", "");
        return !digits.isEmpty() && (digits.equals(phone) || digits.endsWith(phone));
    }

    private AuthApi() {
    }
}
