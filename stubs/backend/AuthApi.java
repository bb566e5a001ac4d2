package backend;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Sign-in, the signed-in user's organization info, and sign-out. */
final class AuthApi {

    static void register(BackendStub backend) {
        // The app checks the user name and gets a session for a user it holds; a mobile number first gets a code by SMS
        backend.on("/c/api/auth/doctorValidationWithUserName", request -> {
            String userName = request.param("username").trim();
            for (JSONObject user : backend.users.values()) {
                if (user.getString("email").equalsIgnoreCase(userName)) return signIn(backend, user, request);
                if (matchesPhone(user.getString("smsPhone"), userName)) {
                    String code = String.format("%06d", CODES.nextInt(1000000));
                    user.put("verificationCode", code);
                    backend.sentSms.put(user.getString("smsPhone"), "Your ContinuousCare verification code is " + code);
                    return BackendStub.Response.ok(new JSONObject(Map.of("status", true, "otpSent", true)));
                }
            }
            return BackendStub.Response.error(404, "No account is registered with " + userName + ".");
        });
        backend.on("/api/userClientApi/verifyPhone", request -> {
            for (JSONObject user : backend.users.values()) {
                if (matchesPhone(user.getString("smsPhone"), request.param("username").trim())
                        && request.param("otp").equals(user.optString("verificationCode", null))) {
                    user.remove("verificationCode");
                    return signIn(backend, user, request);
                }
            }
            return BackendStub.Response.error(400, "The verification code is not correct.");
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
            info.put("employeeUser", new JSONObject(Map.of("id", user.getString("id"), "uuid", user.getString("id"),
                    "name", user.getString("name"))));
            info.put("permissions", user.getJSONArray("permissions"));
            info.put("featureMatrix", new JSONObject(Map.of("core_settings.provider_patient_poweredby", true,
                    "organization_setup.provider_client_organization_phr_settings", true)));
            JSONObject configuration = new JSONObject(Map.of("FEEDBACK_APPOINTMENT", true));
            // The practice's own settings (SettingsApi), such as the health journal's
            JSONObject settings = backend.organizations.get(user.getString("organizationId")).optJSONObject("configuration");
            for (Iterator<String> keys = settings == null ? new JSONObject().keys() : settings.keys(); keys.hasNext(); ) {
                String key = keys.next();
                configuration.put(key, settings.get(key));
            }
            info.put("configuration", configuration);
            info.put("inGeneralPackage", true);
            return BackendStub.Response.ok(info);
        });
        backend.on("/api/auth/signout", request -> {
            backend.sessions.remove(request.param("token"));
            return BackendStub.Response.ok(new JSONObject(Map.of("status", true)));
        });
    }

    private static final SecureRandom CODES = new SecureRandom();

    private static BackendStub.Response signIn(BackendStub backend, JSONObject user, BackendStub.Request request) throws Exception {
        // The device's push token: where the practice's notifications are sent
        user.put("deviceId", request.param("deviceId"));
        String token = backend.newSession(user.getString("id"));
        return BackendStub.Response.ok(new JSONObject(Map.of("status", true, "token", token, "userId", user.getString("id"),
                "nodeId", user.getString("id"), "orgUUID", backend.organizations.get(user.getString("organizationId")).getString("uuid"))));
    }

    /** The permission keys the app checks: an administrator holds all; others all but the practice's own settings. */
    static List<String> permissionsOf(boolean isAdmin) {
        List<String> held = new ArrayList<>();
        for (String key : PERMISSIONS) {
            if (isAdmin || !(key.startsWith("emp.virtual_practice.") || key.startsWith("emp.user_management.vp_setting"))) held.add(key);
        }
        return held;
    }

    private static final String[] PERMISSIONS = {"emp.appointment.cancel.edit", "emp.appointment.confirm.add",
            "emp.appointment.reschedule.add", "emp.monitoring_plans.add_edit", "emp.monitoring_plans.assign_patient.add",
            "emp.monitoring_plans.patient_list.view", "emp.notification.contact_settings.edit",
            "emp.patient_management.details_access", "emp.patient_management.patient_basic_profile.edit",
            "emp.patient_management.patient_basic_profile.view", "emp.patient_management.patient_details.view",
            "emp.patient_management.patient_enable_disable.edit", "emp.patient_management.patient_health_journal.view",
            "emp.patient_management.patient_health_profile.add",
            "emp.patient_management.patient_health_profile.delete", "emp.patient_management.patient_health_profile.edit",
            "emp.patient_management.patient_health_profile.stop_medication",
            "emp.patient_management.patient_health_profile.view", "emp.patient_management.patient_medical_report.add",
            "emp.patient_management.patient_medical_report_list.view", "emp.patient_management.patient_tracker.edit",
            "emp.patient_management.patient_tracker.view", "emp.patient_portal.home_page_menu.edit",
            "emp.patient_setting.patient_registration.edit", "emp.payment.any_bill.view",
            "emp.service_management.reassign_text_consultation.edit", "emp.service_management.text_consultation.edit",
            "emp.services.clinic_consultation_availability", "emp.services.consultation_note.add",
            "emp.services.consultation_note.download_view", "emp.services.consultation_note.list_view",
            "emp.services.consultation_note.view", "emp.services.monitor_patient_availability",
            "emp.services.text_consultation.details_view", "emp.services.text_consultation.send_reminder",
            "emp.services.video_consultation_availability", "emp.user_management.change_email.edit",
            "emp.user_management.change_password.edit", "emp.user_management.user_level_notification.edit",
            "emp.user_management.user_level_unit.edit", "emp.user_management.vp_setting.all_features",
            "emp.virtual_practice.business_address.edit", "emp.virtual_practice.name.edit",
            "emp.virtual_practice.primary_user.edit", "emp.virtual_practice.timezone.edit"};

    /** A mobile number matches with or without its country code. */
    private static boolean matchesPhone(String phone, String userName) {
        String digits = userName.replace("+", "");
        return !digits.isEmpty() && (digits.equals(phone) || digits.endsWith(phone));
    }

    private AuthApi() {
    }
}
