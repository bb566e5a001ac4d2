package backend;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The practice's business contact, which the about screen shows. */
public final class AboutApi {

    /** organization id -> its business contact */
    public static final Map<String, JSONObject> businessContacts = new LinkedHashMap<>();

    static void register(BackendStub backend) {
        businessContacts.clear();
        JSONObject sunrise = new JSONObject(Map.ofEntries(Map.entry("businessName", "Sunrise Family Practice"),
                Map.entry("businessAddress", "12 Lake View Road"), Map.entry("businessStreet", "Indiranagar"),
                Map.entry("businessCity", "Bengaluru"), Map.entry("businessStateName", "Karnataka"),
                Map.entry("businessCountryName", "India"), Map.entry("businessZip", "560038"),
                Map.entry("businessEmail", "contact@sunrise.example"), Map.entry("businessPhoneCode", "+91"),
                Map.entry("businessPhone", "8040001234"), Map.entry("businessWebsiteAddress", "www.sunrise.example")));
        businessContacts.put("org-1", sunrise);

        backend.on("/i-api/home/v1/pp-settings/business-contact", request -> {
            JSONObject contact = businessContacts.get(request.param("organizationId"));
            if (contact == null) return BackendStub.Response.error(404, "No business contact for this practice.");
            return BackendStub.Response.ok(new JSONObject(Map.of("result", contact)));
        });
    }

    private AboutApi() {
    }
}
