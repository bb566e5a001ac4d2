package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.Instant;
import java.time.ZoneId;

/**
 * The practice settings: account details (the user and the practice with its primary user,
 * location and time zone), the practice's name and web addresses, e-mail and password changes,
 * notification contacts, the health-journal setting, the country list of the address form, and
 * the payment settings (the currency the practice bills in, one of the supported currencies; no
 * payment gateway).
 * It keeps its data on the stand-in's users and organizations (fields added to their JSON, and
 * their passwords); what a screen saves is what the next read answers.
 */
final class SettingsApi {

    private static final String[][] COUNTRIES = {{"1", "India"}, {"2", "United Kingdom"}, {"3", "United States"}};
    private static final String[][] CURRENCIES = {{"INR", "Indian Rupee (INR)"}, {"GBP", "Pound Sterling (GBP)"}, {"USD", "US Dollar (USD)"}};

    static void register(BackendStub backend) {
        try {
            seed(backend);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        backend.on("/api/userClientApi/getContactForUser", request -> signedIn(backend, request, user -> {
            JSONObject organization = organizationOf(backend, user);
            JSONObject answer = ok();
            answer.put("isEditable", user.getBoolean("isAdmin"));
            answer.put("user", person(user));
            JSONObject practice = new JSONObject();
            practice.put("orgid", organization.getString("id"));
            practice.put("name", organization.getString("name"));
            practice.put("creator", person(backend.users.get(organization.getString("creatorId"))));
            practice.put("location", organization.getJSONObject("location"));
            practice.put("configuration", new JSONObject().put("timezone", organization.getJSONObject("configuration").getJSONObject("timezone")));
            answer.put("organization", practice);
            return answer;
        }));
        backend.on("/api/userClientApi/getOrganizationForUser", request -> signedIn(backend, request, user -> {
            JSONObject organization = organizationOf(backend, user);
            return ok().put("organization", new JSONObject().put("patientPortal", organization.getString("patientPortal"))
                    .put("adminPortalUrl", organization.getString("adminPortalUrl")));
        }));
        backend.on("/api/doctorsClientApi/changeOrganizationName", request -> signedIn(backend, request, user -> {
            JSONObject organization = backend.organizations.get(request.param("organizationId"));
            String name = request.param("organizationName").trim();
            if (organization == null || !organization.getString("id").equals(user.getString("organizationId"))) {
                return refusal("organizationId", "This practice is not yours to rename.");
            }
            for (JSONObject other : backend.organizations.values()) {
                if (other != organization && other.getString("name").equalsIgnoreCase(name)) {
                    return refusal("organizationName", "Another practice already has this name.");
                }
            }
            organization.put("name", name);
            return ok();
        }));
        backend.on("/api/userClientApi/changeEmailWithPassword", request -> signedIn(backend, request, user -> {
            String email = request.param("newEmail").trim();
            if (!request.param("password").equals(user.getString("password"))) {
                return outcome("incorrect_password").put("err", "The password is not correct.");
            }
            for (JSONObject other : backend.users.values()) {
                if (other.getString("email").equalsIgnoreCase(email)) {
                    return outcome("email_already_exist").put("err", "This e-mail address is already in use.");
                }
            }
            // The login e-mail changes once the new address is confirmed; until then it waits
            user.put("changeNewEmail", email);
            return outcome("success").put("msg", "A verification link has been sent to " + email + ".");
        }));
        backend.on("/api/auth/updatePasswordUsingTokenV3", request -> signedIn(backend, request, user -> {
            String current = user.getString("password");
            if (!request.param("currentPassword").equals(current)) {
                return outcome("password_mismatch_error").put("err", "The current password is not correct.");
            }
            if (request.param("newPassword").equals(current)) {
                return outcome("password_same").put("err", "The new password must differ from the current one.");
            }
            user.put("password", request.param("newPassword"));
            return outcome("success");
        }));
        backend.on("/api/registration/saveContactInfoForUser", request -> signedIn(backend, request, user -> {
            // The practice's primary contact (with its address and time zone) is kept by an admin;
            // any other user keeps only their own name and phone
            JSONObject organization = organizationOf(backend, user);
            boolean admin = user.getBoolean("isAdmin");
            JSONObject person = admin ? backend.users.get(organization.getString("creatorId")) : user;
            person.put("honorific", "-1".equals(request.param("honorific")) ? JSONObject.NULL : request.param("honorific"));
            for (String key : new String[]{"firstName", "lastName", "phoneCallingCode", "phone"}) {
                person.put(key, request.param(key));
            }
            if (admin) {
                JSONObject location = organization.getJSONObject("location");
                for (String key : new String[]{"address", "street", "zip", "city", "stateName", "countryId", "countryName"}) {
                    location.put(key, request.param(key));
                }
                if (!request.param("timezone").isEmpty()) {
                    organization.getJSONObject("configuration").put("timezone", timezone(request.param("timezone")));
                }
            }
            return ok();
        }));
        backend.on("/api/patients/getCountries", request -> signedIn(backend, request, user -> {
            JSONArray countries = new JSONArray();
            for (String[] country : COUNTRIES) {
                countries.put(new JSONObject().put("id", country[0]).put("name", country[1]));
            }
            return ok().put("countries", countries);
        }));
        backend.on("/api/settingsClientApi/getOrganizationConfiguration", request -> signedIn(backend, request, user -> {
            JSONObject organization = organizationOf(backend, user);
            JSONObject answer = ok();
            answer.put("user", new JSONObject().put("phoneCallingCode", user.getString("smsCallingCode"))
                    .put("phone", user.getString("smsPhone")).put("smsChecked", user.getBoolean("smsChecked"))
                    .put("username", user.getString("email")));
            answer.put("organization", new JSONObject().put("contactEmail", organization.getString("contactEmail"))
                    .put("sendNotificationEmail", organization.getBoolean("sendNotificationEmail")));
            answer.put("appointmentConfiguration", new JSONObject().put("sendAppointmentRecievedSMSNotifcation",
                    organization.getBoolean("appointmentRecievedSMSNotification")));
            return answer;
        }));
        backend.on("/api/settingsClientApi/saveOrganizationConfiguration", request -> signedIn(backend, request, user -> {
            String phone = request.param("smsPhone").trim();
            if (!phone.isEmpty() && !phone.matches("[0-9]{7,15}")) {
                return BackendStub.Response.error(400, "The SMS number is not valid.");
            }
            user.put("smsCallingCode", request.param("phoneCallingCode"));
            user.put("smsPhone", phone);
            user.put("smsChecked", Boolean.parseBoolean(request.param("smsChecked")));
            // The practice's own contact settings are an admin's
            if (user.getBoolean("isAdmin")) {
                JSONObject organization = organizationOf(backend, user);
                organization.put("contactEmail", request.param("contactEmail"));
                organization.put("sendNotificationEmail", Boolean.parseBoolean(request.param("sendNotificationEmail")));
                organization.put("appointmentRecievedSMSNotification", Boolean.parseBoolean(request.param("appointmentRecievedSMSNotification")));
            }
            return ok();
        }));
        backend.on("/api/paymentSettingsClientAPI/getPaymentSettings", request -> signedIn(backend, request, user ->
                ok().put("currencyCode", organizationOf(backend, user).getString("currencyCode"))));
        backend.on("/api/doctorsClientApi/getSupportedCurrencyList", request -> signedIn(backend, request, user -> {
            JSONArray currencies = new JSONArray();
            for (String[] currency : CURRENCIES) {
                currencies.put(new JSONObject().put("id", currency[0]).put("name", currency[1]));
            }
            return ok().put("currencies", currencies);
        }));
        backend.on("/api/paymentSettingsClientAPI/savePaymentSettings", request -> signedIn(backend, request, user -> {
            for (String[] currency : CURRENCIES) {
                if (currency[0].equals(request.param("currencyCode"))) {
                    organizationOf(backend, user).put("currencyCode", currency[0]);
                    return ok();
                }
            }
            return BackendStub.Response.error(400, "This currency is not supported.");
        }));
        backend.on("/api/dailyLogsClientApi/getHealthJournalSettings", request -> signedIn(backend, request, user ->
                ok().put("viewDailyLogFromPatient", configurationOf(backend, user).getBoolean("viewDailyLogFromPatient"))));
        backend.on("/api/dailyLogsClientApi/updateHealthJournalSettings", request -> signedIn(backend, request, user -> {
            configurationOf(backend, user).put("viewDailyLogFromPatient", Boolean.parseBoolean(request.param("viewDailyLogFromPatient")));
            return ok();
        }));
    }

    /** The seeded practice's settings: its doctor is its primary user. */
    private static void seed(BackendStub backend) throws JSONException {
        JSONObject organization = backend.organizations.get("org-1");
        organization.put("creatorId", "user-1");
        organization.put("patientPortal", "https://sunrise-family-practice.portal.example/");
        organization.put("adminPortalUrl", "https://admin.portal.example/sunrise-family-practice");
        organization.put("contactEmail", "contact@sunrise.example");
        organization.put("currencyCode", "INR");
        organization.put("sendNotificationEmail", true);
        organization.put("appointmentRecievedSMSNotification", false);
        organization.put("location", new JSONObject().put("address", "14 Lake View Road").put("street", "Indiranagar")
                .put("city", "Bengaluru").put("stateName", "Karnataka").put("countryId", "1").put("countryName", "India")
                .put("zip", "560038"));
        organization.put("configuration", new JSONObject().put("timezone", timezone("Asia/Kolkata"))
                .put("viewDailyLogFromPatient", false).put("patientPortalEnabled", true));
        person(backend, "user-1", "Dr", "Asha", "Rao", "Sunrise@2024");
        person(backend, "user-2", "Mr", "Ravi", "Kumar", "Ravi@2024");
    }

    private static void person(BackendStub backend, String id, String honorific, String firstName, String lastName, String password) throws JSONException {
        JSONObject user = backend.users.get(id);
        user.put("honorific", honorific).put("firstName", firstName).put("lastName", lastName);
        user.put("phoneCallingCode", "+91").put("phone", user.getString("smsPhone"));
        user.put("smsCallingCode", "+91").put("smsChecked", true).put("password", password);
    }

    /** A person as the account details show one. */
    private static JSONObject person(JSONObject user) throws JSONException {
        JSONObject person = new JSONObject();
        person.put("username", user.getString("email"));
        for (String key : new String[]{"changeNewEmail", "honorific", "firstName", "lastName", "phoneCallingCode", "phone"}) {
            person.put(key, user.opt(key));
        }
        return person;
    }

    private static JSONObject timezone(String name) throws JSONException {
        String offset;
        try {
            offset = ZoneId.of(name).getRules().getOffset(Instant.now()).getId().replace("Z", "+00:00");
        } catch (Exception e) {
            offset = "";
        }
        return new JSONObject().put("name", name).put("timeDifference", offset);
    }

    private static JSONObject organizationOf(BackendStub backend, JSONObject user) throws JSONException {
        return backend.organizations.get(user.getString("organizationId"));
    }

    private static JSONObject configurationOf(BackendStub backend, JSONObject user) throws JSONException {
        return organizationOf(backend, user).getJSONObject("configuration");
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", true);
    }

    private static JSONObject outcome(String errCode) throws JSONException {
        return ok().put("errCode", errCode);
    }

    private static BackendStub.Response refusal(String field, String message) throws JSONException {
        return BackendStub.Response.ok(new JSONObject().put("status", false)
                .put("errors", new JSONArray().put(new JSONObject().put("field", field).put("message", message))));
    }

    interface UserHandler {
        Object handle(JSONObject user) throws Exception;
    }

    /** Answers for the user of the request's token, or refuses a request without a session. */
    private static BackendStub.Response signedIn(BackendStub backend, BackendStub.Request request, UserHandler handler) throws Exception {
        JSONObject user = backend.userOf(request);
        if (user == null) return BackendStub.Response.error(401, "Your session has expired.");
        Object answer = handler.handle(user);
        return answer instanceof BackendStub.Response ? (BackendStub.Response) answer : BackendStub.Response.ok(answer);
    }

    private SettingsApi() {
    }
}
