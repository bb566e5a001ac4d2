package session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in session, kept in the shared preferences "CONTINUOUSCARE": the token, the user and
 * organization, and the JSON the backend returned for them.
 */
public final class SessionHelper {

    public static final String PREFS = "CONTINUOUSCARE";
    public static final String TOKEN = "TOKEN";
    public static final String USER_ID = "USER_ID";
    public static final String ORGANIZATION_ID = "ORGANIZATION_ID";
    public static final String ORGANIZATION_INFO = "ORGANIZATION_INFO";

    private SessionHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    /** Forgets the session: everything but the device's own settings (consent, push token). */
    public static void clearSession(Context context) {
        prefs(context).edit().remove(TOKEN).remove(USER_ID).remove(ORGANIZATION_ID).remove(ORGANIZATION_INFO).commit();
    }

    public static String getAuthToken(Context context) {
        return get(context, TOKEN);
    }

    public static void setAuthToken(String token, Context context) {
        put(context, TOKEN, token);
    }

    public static String getToken(Context context) {
        return get(context, TOKEN);
    }

    public static String getUserId(Context context) {
        return get(context, USER_ID);
    }

    public static void setUserId(String userId, Context context) {
        put(context, USER_ID, userId);
    }

    public static String getOrganizationId(Context context) {
        return get(context, ORGANIZATION_ID);
    }

    public static void setOrganizationId(String organizationId, Context context) {
        put(context, ORGANIZATION_ID, organizationId);
    }

    public static String getOrganizationInfoJson(Context context) {
        return get(context, ORGANIZATION_INFO);
    }

    public static void saveOrganizationJson(String json, Context context) {
        put(context, ORGANIZATION_INFO, json);
    }
}
