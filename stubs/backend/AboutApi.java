package backend;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The practice's business contact, which the about screen shows. */
final class AboutApi {

    /** organization id -> its business contact */
    static final Map<String, JSONObject> businessContacts = new LinkedHashMap<>();

    static void register(BackendStub backend) {
        businessContacts.clear();
        JSONObject sunrise = new JSONObject();
        sunrise.put("businessName", "Sunrise Family Practice");
        sunrise.put("businessAddress", "12 Lake View Road");
        sunrise.put("businessStreet", "Indiranagar");
        sunrise.put("businessCity", "Bengaluru");
        sunrise.put("businessStateName", "Karnataka");
        sunrise.put("businessCountryName", "India");
        sunrise.put("businessZip", "560038");
        sunrise.put("businessEmail", "contact@sunrise.example");
        sunrise.put("businessPhoneCode", "+91");
        sunrise.put("businessPhone", "8040001234");
        sunrise.put("businessWebsiteAddress", "www.sunrise.example");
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
