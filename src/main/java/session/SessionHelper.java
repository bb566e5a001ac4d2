package session;

import android.content.Context;
import android.content.SharedPreferences;

import com.privonex.health.hp.controller.AppController;

import java.util.Locale;

/**
 * The signed-in session, kept in the shared preferences "CONTINUOUSCARE": the token, the user and
 * organization, and the JSON the backend returned for them. Several getter names read the same key;
 * each group below names the key it reads.
 */
public final class SessionHelper {

    public static final String PREFS = "CONTINUOUSCARE";
    public static final String TOKEN = "TOKEN";
    public static final String USER_ID = "USER_ID";
    public static final String ORGANIZATION_ID = "ORGANIZATION_ID";
    public static final String ORGANIZATION_INFO = "ORGANIZATION_INFO";
    /** The practice's own host name, which the https:// page addresses start with. */
    public static final String HOST = "HOST";
    public static final String SERVER_URL = "SERVER_URL";
    /** The organization's UUID, which the questionnaire pages take as orgUUID. */
    public static final String USER_KEY = "USER_KEY";
    public static final String USER_TYPE = "USER_TYPE";
    /** The user's node in the health network. */
    public static final String NODE_ID = "NODE_ID";
    public static final String LANGUAGE = "LANGUAGE";
    public static final String COUNTRY_ID = "COUNTRY_ID";
    public static final String COUNTRY_NAME = "COUNTRY_NAME";
    public static final String VIDEO_BUFFER_MINUTES = "VIDEO_BUFFER_MINUTES";
    public static final String SESSION_VALUE = "SESSION_VALUE";
    /** Tracker definitions: {trackerName: {"fields": [{name, label, absMin, absMax, refVal, ...}]}}. */
    public static final String TRACKER_CONFIG = "TRACKER_CONFIG";
    /** The user's unit choices: {"weight": 1, "bloodsugar": 2, ...}. */
    public static final String USER_SETTINGS = "USER_SETTINGS";
    public static final String TRACKER_DRAFT = "TRACKER_DRAFT_";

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
        SharedPreferences preferences = prefs(context);
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : new String[]{TOKEN, USER_ID, ORGANIZATION_ID, ORGANIZATION_INFO, HOST, SERVER_URL,
                USER_KEY, USER_TYPE, NODE_ID, LANGUAGE, COUNTRY_ID, COUNTRY_NAME, VIDEO_BUFFER_MINUTES, SESSION_VALUE,
                TRACKER_CONFIG, USER_SETTINGS,
                "LOGCONSULTATIONFILTERDATETYPE", "LOGCONSULTATIONFILTERDATERANGE", "LOGCONSULTATIONFILTERDOCTOR",
                "LOGCONSULTATIONFILTERCONSULTATIONTYPE", "LOGCONSULTATIONFILTERBRANCH", "LOG_CONSULTATION_FILTER_APPLIED",
                "MONITORING_DATE_FILTER", "MONITORING_FROM_DATE", "MONITORING_TO_DATE",
                "FILTER_MONTH", "FILTER_YEAR", "FILTER_CATEGORIES", "FILTER_CATEGORIES_NAME", "ENABLED_STATUS_ONLY", "IS_ADMIN_APPROVED"}) {
            editor.remove(key);
        }
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(TRACKER_DRAFT)) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    // ---- The token (TOKEN) ----

    public static String getAuthToken(Context context) {
        return get(context, TOKEN);
    }

    public static void setAuthToken(String token, Context context) {
        put(context, TOKEN, token);
    }

    public static String getToken(Context context) {
        return get(context, TOKEN);
    }

    public static String getSessionToken(Context context) {
        return get(context, TOKEN);
    }

    public static String d(Context context) {
        return get(context, TOKEN);
    }

    // ---- The user and organization ----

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

    public static String getOrganisationId(Context context) {
        return get(context, ORGANIZATION_ID);
    }

    public static String getOrgId(Context context) {
        return get(context, ORGANIZATION_ID);
    }

    public static String getSessionOrgId(Context context) {
        return get(context, ORGANIZATION_ID);
    }

    public static String L(Context context) {
        return get(context, ORGANIZATION_ID);
    }

    /** The organization id as the client-organization list path takes it. */
    public static String getOrganizationPathId(Context context) {
        return get(context, ORGANIZATION_ID);
    }

    public static String getOrganizationInfoJson(Context context) {
        return get(context, ORGANIZATION_INFO);
    }

    public static String getSessionOrganizationInfo(Context context) {
        return get(context, ORGANIZATION_INFO);
    }

    public static String getOrganizationJson(Context context) {
        return get(context, ORGANIZATION_INFO);
    }

    public static void saveOrganizationJson(String json, Context context) {
        put(context, ORGANIZATION_INFO, json);
    }

    public static String getHost(Context context) {
        return get(context, HOST);
    }

    public static void setHost(String host, Context context) {
        put(context, HOST, host);
    }

    /** Its one caller puts it between "https://" and a page path: the practice's host (HOST). */
    public static String getSessionUserId(Context context) {
        return get(context, HOST);
    }

    public static String getServerUrl(Context context) {
        return get(context, SERVER_URL);
    }

    public static String getUserKey(Context context) {
        return get(context, USER_KEY);
    }

    public static void setUserKey(String userKey, Context context) {
        put(context, USER_KEY, userKey);
    }

    /** "1" for a user who may see any bill. */
    public static String getUserType(Context context) {
        return get(context, USER_TYPE);
    }

    public static String getNodeId(Context context) {
        return get(context, NODE_ID);
    }

    /** Both callers send it as the user's health-network node id (NODE_ID). */
    public static String getCallingCode(Context context) {
        return get(context, NODE_ID);
    }

    /** The language of the pages the backend serves, the device's own until the session sets one. */
    public static String getSessionLanguage(Context context) {
        return prefs(context).getString(LANGUAGE, Locale.getDefault().getLanguage());
    }

    /** "0" when no country is set. */
    public static String getCountryId(Context context) {
        return prefs(context).getString(COUNTRY_ID, "0");
    }

    public static String getCountryName(Context context) {
        return get(context, COUNTRY_NAME);
    }

    /** Minutes before a video consultation that it may start; 0 for none. */
    public static Integer getVideoBufferMinutes(Context context) {
        return prefs(context).getInt(VIDEO_BUFFER_MINUTES, 0);
    }

    /** "false" hides the consultation shortcut on the patient list. */
    public static String getSessionValue(Context context) {
        return get(context, SESSION_VALUE);
    }

    // ---- Tracker definitions (TRACKER_CONFIG) and unit settings (USER_SETTINGS) ----

    public static String getTrackerConfig(Context context) {
        return get(context, TRACKER_CONFIG);
    }

    public static String getTrackerJson(Context context) {
        return get(context, TRACKER_CONFIG);
    }

    public static String getTrackerFormJson(Context context) {
        return get(context, TRACKER_CONFIG);
    }

    public static String getTrackersList(Context context) {
        return get(context, TRACKER_CONFIG);
    }

    public static String getTrackersJson(Context context) {
        return get(context, TRACKER_CONFIG);
    }

    public static String getTrackerSettings(Context context) {
        return get(context, TRACKER_CONFIG);
    }

    /** Read as the tracker definitions by its caller (fields under the tracker's name). */
    public static String getUserSettingsJson(Context context) {
        return get(context, TRACKER_CONFIG);
    }

    public static String getUserSettings(Context context) {
        return get(context, USER_SETTINGS);
    }

    public static String getUnitSettings(Context context) {
        return get(context, USER_SETTINGS);
    }

    public static String getUnitSettingsJson(Context context) {
        return get(context, USER_SETTINGS);
    }

    public static void saveUserSettings(String json, Context context) {
        put(context, USER_SETTINGS, json);
    }

    /** The reading typed for a tracker type and not yet saved; "" when there is none. */
    public static String getTrackerDraft(Context context, String type) {
        return get(context, TRACKER_DRAFT + type);
    }

    public static String getSessionTypeLabel(Context context, String type) {
        return get(context, TRACKER_DRAFT + type);
    }

    public static void saveTrackerDraft(String value, Context context, String type) {
        put(context, TRACKER_DRAFT + type, value);
    }

    // ---- The consultation-log filter ----

    /** "-1" all dates, "7" or "30" the last days, "0" the range that getDateRange holds. */
    public static String getDateFilterType(Context context) {
        return prefs(context).getString("LOGCONSULTATIONFILTERDATETYPE", "-1");
    }

    /** "from,to". */
    public static String getDateRange(Context context) {
        return get(context, "LOGCONSULTATIONFILTERDATERANGE");
    }

    /** "" for any doctor, "-1" for none. */
    public static String getDoctorFilter(Context context) {
        return get(context, "LOGCONSULTATIONFILTERDOCTOR");
    }

    public static String getConsultationTypeFilter(Context context) {
        return get(context, "LOGCONSULTATIONFILTERCONSULTATIONTYPE");
    }

    public static String getBranchFilter(Context context) {
        return get(context, "LOGCONSULTATIONFILTERBRANCH");
    }

    public static void saveLogConsultationFilterApplied(boolean applied, Context context) {
        prefs(context).edit().putBoolean("LOG_CONSULTATION_FILTER_APPLIED", applied).commit();
    }

    // ---- The monitoring log's date filter; a null date removes it ----

    public static String getSavedDateFilter(Context context) {
        return get(context, "MONITORING_DATE_FILTER");
    }

    public static void saveDateFilter(String value, Context context) {
        put(context, "MONITORING_DATE_FILTER", value);
    }

    public static String getSavedFromDate(Context context) {
        return prefs(context).getString("MONITORING_FROM_DATE", null);
    }

    public static void saveFromDate(String date, Context context) {
        put(context, "MONITORING_FROM_DATE", date);
    }

    public static String getSavedToDate(Context context) {
        return prefs(context).getString("MONITORING_TO_DATE", null);
    }

    public static void saveToDate(String date, Context context) {
        put(context, "MONITORING_TO_DATE", date);
    }

    // ---- The patient filter; "-1" is no month or no year ----

    /** The month (MMM). */
    public static String s(Context context) {
        return prefs(context).getString("FILTER_MONTH", "-1");
    }

    /** The year. */
    public static String r(Context context) {
        return prefs(context).getString("FILTER_YEAR", "-1");
    }

    /** The category ids, each followed by a comma. */
    public static void p0(String categoryIds, Context context) {
        put(context, "FILTER_CATEGORIES", categoryIds);
    }

    public static void r0(String year, Context context) {
        put(context, "FILTER_YEAR", year);
    }

    public static void q0(String month, Context context) {
        put(context, "FILTER_MONTH", month);
    }

    /** "true" for active patients only. */
    public static void o0(String enabledStatusOnly, Context context) {
        put(context, "ENABLED_STATUS_ONLY", enabledStatusOnly);
    }

    /** "0" all, "1" not approved, "2" approved. */
    public static void Z0(String isAdminApproved, Context context) {
        put(context, "IS_ADMIN_APPROVED", isAdminApproved);
    }

    /** The user's health-network node id, from the sign-in answer. */
    public static void setNodeId(String nodeId, Context context) {
        put(context, NODE_ID, nodeId);
    }

    /** The JSON kept in the session under key (AppController.organizationInfoKey for the organization info). */
    public static String getOrganizationInfoJson(String key) {
        return get(AppController.appContext, key);
    }

    /** The definitions of the trackers by name ({"Weight": {"fields": [...]}, ...}), which getTrackerConfig reads. */
    public static void saveTrackerConfig(String json, Context context) {
        put(context, TRACKER_CONFIG, json);
    }
}
