package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.format.DateUtils;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.Blogs;
import com.privonex.health.hp.modules.HealthNetworks.healthmodel.HealthNetworkModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.models.Timezone;
import com.privonex.health.hp.modules.mytrackers.models.ECGModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import analytics.AnalyticsTracker;
import app.config.ServerUrls;
import network.ResponseError;
import base.BaseActivity;
import session.SessionHelper;

/**
 * The app's shared helpers: checks, colours, the keyboard, dates and times, tracker values, links
 * and intents, the signed-in user's permissions and the device's facts.
 * <p>
 * Dates are read and written with SimpleDateFormat in the patterns the callers pass, leniently (a
 * picker's "14:5" reads as 14:05), in English. Times given as text in milliseconds ("1617184800000")
 * are epoch milliseconds.
 * <p>
 * The stored organization info (SessionHelper.getOrganizationInfoJson, the JSON that
 * GetOrganizationInfo reads) carries the signed-in user's rights and the practice's features:
 * <pre>
 * {"isAdmin": true, "user": {...}, "organization": {...}, "employeeUser": {...},
 *  "configuration": {"FEEDBACK_APPOINTMENT": true, ...},
 *  "permissions": ["emp.appointment.cancel.edit", "emp.services.consultation_note.add", ...],
 *  "featureMatrix": {"core_settings.provider_patient_poweredby": true, ...}}
 * </pre>
 * A permission is held when its key is in "permissions"; a feature is on when "featureMatrix" maps
 * its key to true. Without organization info nothing is held and nothing is on.
 */
public final class AppUtils {

    public static final Locale DEFAULT_LOCALE = Locale.ENGLISH;
    public static final Locale locale = Locale.ENGLISH;

    private AppUtils() {
    }

    // ---- Checks ----

    public static boolean isBlankText(TextView textView) {
        return textView.getText().toString().trim().isEmpty();
    }

    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    /** Text worth showing: not null, not blank and not "null". */
    public static boolean isMeaningful(String text) {
        return text != null && !text.trim().isEmpty() && !text.trim().equalsIgnoreCase("null");
    }

    public static boolean isNotNullString(String text) {
        return isMeaningful(text);
    }

    public static boolean isUsableValue(String text) {
        return isMeaningful(text);
    }

    /** The key is there with a value: not JSON null and not an empty string. */
    public static boolean hasValue(JSONObject json, String key) {
        return json != null && json.has(key) && !json.isNull(key) && !json.optString(key).isEmpty();
    }

    /** A phone number: digits with an optional leading +, 7 to 15 digits in all. */
    public static boolean isValidPhone(String phone) {
        return phone.trim().matches("\\+?[0-9]{7,15}");
    }

    public static boolean isValidMobileNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The whole text matches the regular expression. */
    public static boolean matchesPattern(String text, String pattern) {
        return Pattern.matches(pattern, text);
    }

    /** "true" when the password may be used, else the message to show: 6 to 16 characters. */
    public static String checkPasswordStrength(String password, Activity activity) {
        int length = password.length();
        return length >= 6 && length <= 16 ? "true" : activity.getString(R.string.core_password_length_error);
    }

    // ---- The signed-in user's rights and the practice's features (see the class comment) ----

    private static JSONObject organizationInfo() {
        try {
            return new JSONObject(SessionHelper.getOrganizationInfoJson(AppController.appContext));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static boolean hasPermission(String key) {
        JSONArray permissions = organizationInfo().optJSONArray("permissions");
        if (permissions == null) return false;
        for (int i = 0; i < permissions.length(); i++) {
            if (key.equals(permissions.optString(i))) return true;
        }
        return false;
    }

    public static boolean isFeatureEnabled(String key) {
        JSONObject features = organizationInfo().optJSONObject("featureMatrix");
        return features != null && features.optBoolean(key);
    }

    public static Boolean checkfeatureMatrix(String key) {
        return isFeatureEnabled(key);
    }

    /** Whether the practice asks for this kind of feedback (a flag of its "configuration"). */
    public static boolean isFeedbackEnabled(Context context, String type) {
        JSONObject configuration = organizationInfo().optJSONObject("configuration");
        return configuration != null && configuration.optBoolean(type);
    }

    /** The caption of the feedback action: request, resend a request, or view the feedback. */
    public static int getFeedbackStringRes(String feedbackState) {
        if ("REQUESTED".equalsIgnoreCase(feedbackState)) return R.string.feedback_resend_request;
        if ("COMPLETED".equalsIgnoreCase(feedbackState)) return R.string.feedback_view_request;
        return R.string.feedback_request;
    }

    // ---- Server errors ----

    /**
     * Deals with an error answer that is not about the form's fields and returns non-zero then;
     * returns 0 when the caller should show the field errors under "msg"."errors". An answer with
     * "code" 401 means the session expired and signs out; a "msg" (or "message") that is plain text is shown.
     */
    public static int showServerErrors(JSONObject response, Activity activity) {
        if (response.optInt("code") == 401) {
            ((BaseActivity) activity).signout(1900);
            return 2;
        }
        if (response.optJSONObject("msg") == null && (hasValue(response, "msg") || hasValue(response, "message"))) {
            showToast(activity, response.optString("msg", response.optString("message")), Toast.LENGTH_SHORT);
            return 1;
        }
        return 0;
    }

    /** Shows the failed request's message, or a general one when the server gave none, and returns it. */
    public static String getErrorMessageFromResponse(ResponseError error, Activity activity) {
        String message = error != null && isMeaningful(error.getMessage()) ? error.getMessage()
                : activity.getString(R.string.core_error_general);
        showToast(activity, message, Toast.LENGTH_SHORT);
        return message;
    }

    // ---- UI ----

    public static int getColorFromRes(Context context, int color) {
        return ContextCompat.getColor(context, color);
    }

    public static int getColor(Context context, int color) {
        return getColorFromRes(context, color);
    }

    public static int resolveColor(Context context, int color) {
        return getColorFromRes(context, color);
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) return;
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void toggleKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /** Tints the drawable resource, which every later use of it shows. */
    public static Drawable tintDrawable(int drawable, Context context, int color) {
        Drawable tinted = ContextCompat.getDrawable(context, drawable);
        DrawableCompat.setTint(tinted, getColorFromRes(context, color));
        return tinted;
    }

    public static float dpToPixels(int dp, Resources resources) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /** The placeholder picture for a person of this gender ("Male"/"M", "Female"/"F", else neutral). */
    public static int getGenderIcon(String gender) {
        if (gender == null) return R.drawable.app_user_neutral;
        String g = gender.trim().toLowerCase(Locale.ROOT);
        if (g.equals("male") || g.equals("m")) return R.drawable.app_user_male;
        if (g.equals("female") || g.equals("f")) return R.drawable.app_user_female;
        return R.drawable.app_user_neutral;
    }

    public static int getGenderCode(Context context, String gender) {
        return getGenderIcon(gender);
    }

    /** The drawable of that resource name, 0 when there is none. */
    public static int getDrawableId(String name, Context context) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static void showValueBreachedDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.core_value_breached_title)
                .setMessage(R.string.core_value_breached_message)
                .setPositiveButton(R.string.core_ok, null)
                .show();
    }

    // ---- Dates and times ----

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, DEFAULT_LOCALE);
    }

    /** The date or time from the pattern "from" written in the pattern "to"; "" when it does not read. */
    public static String reformatDate(String value, String to, String from) {
        try {
            return format(to).format(format(from).parse(value));
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    public static String newFormat(String value, String to, String from) {
        return reformatDate(value, to, from);
    }

    /** Epoch milliseconds given as text, in the pattern, in the named time zone (null or "": the device's). */
    public static String formatTimestamp(String millis, String pattern, String timeZone) {
        try {
            SimpleDateFormat format = format(pattern);
            if (timeZone != null && !timeZone.trim().isEmpty()) format.setTimeZone(TimeZone.getTimeZone(timeZone.trim()));
            return format.format(new Date(Long.parseLong(millis.trim())));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    public static String reformatDateString(String millis, String pattern) {
        return formatTimestamp(millis, pattern, null);
    }

    public static String formatMillis(long millis, String pattern) {
        return format(pattern).format(new Date(millis));
    }

    public static String formatDate(Date date, String pattern) {
        return format(pattern).format(date);
    }

    /** A time of day given in milliseconds from midnight, as "hh:mm a". */
    public static String formatTime12h(long millis) {
        SimpleDateFormat format = format("hh:mm a");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    public static String currentTimeMillisString() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static Date getCurrentDateTime() {
        return new Date();
    }

    public static Date toLocalDate(long millis) {
        return new Date(millis);
    }

    /** Today in "d MMM yyyy", the form the lists compare their dates with. */
    public static String getTodayDateLabel() {
        return formatDate(new Date(), "d MMM yyyy");
    }

    /** Now moved by that many days (negative for the past). */
    public static Date getDateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }

    /** The text in the pattern as epoch milliseconds; now when it does not read. */
    public static long parseMillisDefault(String value, String pattern) {
        try {
            return format(pattern).parse(value).getTime();
        } catch (ParseException | NullPointerException e) {
            return System.currentTimeMillis();
        }
    }

    /** The text in the pattern as epoch milliseconds in text; "0" when it does not read. */
    public static String dateToMillisString(String value, String pattern) {
        try {
            return String.valueOf(format(pattern).parse(value).getTime());
        } catch (ParseException | NullPointerException e) {
            return "0";
        }
    }

    /** "dd-MM-yyyy hh:mm a", as the appointment screens join a date and a time; null when it does not read. */
    public static Date parseDateTime(String value) {
        try {
            return format("dd-MM-yyyy hh:mm a").parse(value);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** Later than now; false for text that does not read (an empty optional date passes). */
    public static boolean isFutureDate(String value, String pattern) {
        try {
            return format(pattern).parse(value).getTime() > System.currentTimeMillis();
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /** The time from first to second (both in the pattern) in the unit ("seconds", "minutes" ...); 0 when one does not read. */
    public static long getDiffInUnit(String first, String second, String unit, String pattern) {
        try {
            long diff = format(pattern).parse(second).getTime() - format(pattern).parse(first).getTime();
            return TimeUnit.valueOf(unit.toUpperCase(Locale.ROOT)).convert(diff, TimeUnit.MILLISECONDS);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Whole days from first to second, both "MM/dd/yyyy hh:mm a". */
    public static String getDaysBetween(String first, String second) {
        return String.valueOf(getDiffInUnit(first, second, "days", "MM/dd/yyyy hh:mm a"));
    }

    /** Whether the date ("dd MMMM yyyy, EEEE", as appointments give it) is today in that time zone. */
    public static boolean isDateInRange(String date, String timeZone) {
        SimpleDateFormat today = format("dd MMMM yyyy");
        if (timeZone != null && !timeZone.trim().isEmpty()) today.setTimeZone(TimeZone.getTimeZone(timeZone.trim()));
        String day = reformatDate(date, "dd MMMM yyyy", "dd MMMM yyyy, EEEE");
        return !day.isEmpty() && day.equals(today.format(new Date()));
    }

    /** A duration such as "1 hr 5 min" or "15 min". */
    public static String formatDurationLabel(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        Context context = AppController.appContext;
        return minutes >= 60 ? context.getString(R.string.core_duration_hours_minutes, minutes / 60, minutes % 60)
                : context.getString(R.string.core_duration_minutes, minutes);
    }

    /** Epoch milliseconds in text as "5 minutes ago"; other text as it is. */
    public static String formatTimeAgo(String millis) {
        try {
            return DateUtils.getRelativeTimeSpanString(Long.parseLong(millis.trim()), System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (NumberFormatException | NullPointerException e) {
            return millis;
        }
    }

    /** A note's "dd MMM yyyy hh:mm a" time as "dd MMM yyyy, hh:mm a"; other text as it is. */
    public static String formatNoteDate(String dateTime) {
        String shown = reformatDate(dateTime, "dd MMM yyyy, hh:mm a", "dd MMM yyyy hh:mm a");
        return shown.isEmpty() ? dateTime : shown;
    }

    public static String formatDisplayDate(String dateTime) {
        return formatNoteDate(dateTime);
    }

    public static String getTimezoneId() {
        return TimeZone.getDefault().getID();
    }

    /** The device's offset from UTC now, "+05:30". */
    public static String getUtcOffsetLabel() {
        int seconds = ZonedDateTime.now().getOffset().getTotalSeconds();
        return String.format(DEFAULT_LOCALE, "%s%02d:%02d", seconds < 0 ? "-" : "+", Math.abs(seconds) / 3600, Math.abs(seconds) / 60 % 60);
    }

    /** The device's time zone as people read it, "IST" or "GMT+05:30". */
    public static String getTimezoneAbbreviation() {
        TimeZone zone = TimeZone.getDefault();
        return zone.getDisplayName(zone.inDaylightTime(new Date()), TimeZone.SHORT, DEFAULT_LOCALE);
    }

    /** The region time zones of the device, each with its current offset. */
    public static List<Timezone> loadTimezones(Context context) {
        List<Timezone> timezones = new ArrayList<>();
        for (String id : TimeZone.getAvailableIDs()) {
            if (!id.matches("(Africa|America|Asia|Atlantic|Australia|Europe|Indian|Pacific)/.*")) continue;
            TimeZone zone = TimeZone.getTimeZone(id);
            Timezone timezone = new Timezone();
            timezone.setId(id);
            timezone.setName(id);
            timezone.setCode_meaning(zone.getDisplayName(DEFAULT_LOCALE));
            timezone.setTimezone_code(zone.getDisplayName(false, TimeZone.SHORT, DEFAULT_LOCALE));
            ZoneOffset offset = ZonedDateTime.now(zone.toZoneId()).getOffset();
            timezone.setTime_difference(offset.equals(ZoneOffset.UTC) ? "+00:00" : offset.getId());
            timezones.add(timezone);
        }
        return timezones;
    }

    // ---- Tracker values and text ----

    public static String removeSpaces(String text) {
        return text.replaceAll(" ", "");
    }

    public static CharSequence removeWhitespace(CharSequence text) {
        return text.toString().replaceAll("\\s", "");
    }

    public static String getFirstCsvField(String text) {
        return text.split(",")[0];
    }

    /** A decimal typed with a comma ("2,5") as Java reads it ("2.5"). */
    public static String normalizeDecimal(String text) {
        return text.trim().replace(',', '.');
    }

    /** Cuts a typed number to at most that many digits before and after the point. */
    public static String ApplyLimitInput(String text, int integerDigits, int decimalDigits) {
        int point = text.indexOf('.');
        String whole = point < 0 ? text : text.substring(0, point);
        if (whole.length() > integerDigits) whole = whole.substring(0, integerDigits);
        if (point < 0) return whole;
        String fraction = text.substring(point + 1);
        return whole + "." + (fraction.length() > decimalDigits ? fraction.substring(0, decimalDigits) : fraction);
    }

    /** First letter upper case, the rest lower case: "NOT VISITED" gives "Not visited". */
    public static String capitalizeFirst(String text) {
        if (text == null || text.isEmpty()) return text;
        return text.substring(0, 1).toUpperCase(Locale.ROOT) + text.substring(1).toLowerCase(Locale.ROOT);
    }

    public static String stripHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    /** A value of a tracker's field from the stored tracker definitions, e.g. ("Thyroid", "TSH", "absMax"); "" when missing. */
    public static String getTrackableFieldValue(String trackerName, String fieldName, String key) {
        try {
            JSONArray fields = new JSONObject(SessionHelper.getTrackerConfig(AppController.appContext))
                    .getJSONObject(trackerName).getJSONArray("fields");
            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);
                if (fieldName.equals(field.optString("name"))) return field.optString(key);
            }
        } catch (JSONException e) {
            // no definitions for this tracker
        }
        return "";
    }

    /** The code a tracker is known by: its trackable id, or its name when it has none. */
    public static String getTrackerCode(String trackerName, String trackableId) {
        return isMeaningful(trackableId) ? trackableId : trackerName;
    }

    private static String unitKey(String type) {
        return type.toLowerCase(Locale.ROOT).replaceAll(" ", "_");
    }

    /** The unit chosen for the tracker type (its position in the unit list), 0 when none is. */
    public static int loadUnitSettings(Activity activity, String type) {
        try {
            return new JSONObject(SessionHelper.getUserSettings(activity)).optInt(unitKey(type));
        } catch (JSONException e) {
            return 0;
        }
    }

    /** Keeps the unit chosen for the tracker type in the user's settings. */
    public static void updateMonitoringUnit(int unit, String type, Activity activity) {
        JSONObject settings;
        try {
            settings = new JSONObject(SessionHelper.getUserSettings(activity));
        } catch (JSONException e) {
            settings = new JSONObject();
        }
        try {
            settings.put(unitKey(type), unit);
        } catch (JSONException e) {
            return;
        }
        SessionHelper.saveUserSettings(settings.toString(), activity);
    }

    /**
     * The label of a coded menstrual-cycle value: the string array named after the field ("Flow",
     * "DayType" ...) holds "label,code" items. A value without a label is returned as it is.
     */
    public static String translateDayOrFlow(Context context, String value, String fieldName) {
        int array = context.getResources().getIdentifier(fieldName, "array", context.getPackageName());
        if (array != 0) {
            for (String item : context.getResources().getStringArray(array)) {
                String[] parts = item.split(",");
                if (parts.length > 1 && parts[1].equals(value)) return parts[0];
            }
        }
        return value;
    }

    // The backend's names for metrics, units, trackers and invoice types are the English labels
    // this app shows, so these give them back as they are (null as "").

    public static String translateMetricName(Context context, String name) {
        return name == null ? "" : name;
    }

    public static String translateUnit(Context context, String unit) {
        return unit == null ? "" : unit;
    }

    public static String translateUnitTypeLabel(Context context, String type) {
        return type == null ? "" : type;
    }

    public static String translateTrackerName(Context context, String name) {
        return name == null ? "" : name;
    }

    public static String translateInvoiceType(Context context, String type) {
        return type == null ? "" : type;
    }

    public static String translateWeightUnit(String unit) {
        return unit == null ? "" : unit;
    }

    // ---- Links and intents ----

    /**
     * The address of an attachment. The server's link is used when it gave one; otherwise a
     * tracker entry's ("TRACKER") attachment is fetched by entry, any other by health-record item.
     */
    public static String buildAttachmentUrl(Context context, String link, Object itemId, Object attachmentId, String source) {
        String token = SessionHelper.getToken(context);
        if (isMeaningful(link)) return link + (link.contains("?") ? "&" : "?") + "token=" + token;
        if ("TRACKER".equals(source)) {
            return ServerUrls.phrItemEntryAttachmentUrl + "&token=" + token + "&phrItemEntryId=" + itemId + "&attachmentId=" + attachmentId;
        }
        return ServerUrls.phrItemAttachmentUrl + "&token=" + token + "&phrItemId=" + itemId + "&attachmentId=" + attachmentId;
    }

    private static void view(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(activity, activity.getString(R.string.core_no_app_to_open), Toast.LENGTH_SHORT);
        }
    }

    /** Opens the PDF at the address in the device's viewer. */
    public static void openPdfReport(String url, Activity activity) {
        view(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens the bill of an appointment's invoice as a PDF. */
    public static void openAppointmentReport(Activity activity, Object invoiceId, Object patientId) {
        openPdfReport(ServerUrls.billingReportUrl + "?invoiceId=" + invoiceId + "&patientId=" + patientId
                + "&token=" + SessionHelper.getToken(activity), activity);
    }

    /** Opens the address in Chrome, or in another browser without it; an empty address opens nothing. */
    public static void openUrlInChrome(Activity activity, String url) {
        if (url == null || url.trim().isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.android.chrome");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            view(activity, intent.setPackage(null));
        }
    }

    /** Web pages load in the view; mail, phone and other links go to the app that handles them. */
    public static void handleUrlNavigation(String url, WebView webView, Activity activity) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            webView.loadUrl(url);
        } else {
            view(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /** Opens the dialler with the number. */
    public static void dialPhone(String phone, Activity activity) {
        view(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void callPhone(String phone, Activity activity) {
        dialPhone(phone, activity);
    }

    /** Opens the camera to take a picture into the file; the screen hears of it with request code 1. */
    public static void openCamera(Activity activity, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        try {
            activity.startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            showToast(activity, activity.getString(R.string.core_no_app_to_open), Toast.LENGTH_SHORT);
        }
    }

    /** Records a change to the signed-in person's profile (such as "fullname") with the analytics. */
    public static void updateProfileField(String key, String value) {
        AnalyticsTracker.track("PROFILE_UPDATE").properties.put(key, value);
    }

    public interface LinkClickListener {
        void onLinkClicked(String url);
    }

    /** A link inside a text: a tap hands its address to the listener. */
    public static class LinkSpan extends ClickableSpan {
        public String url;
        public LinkClickListener listener;

        @Override
        public void onClick(View widget) {
            if (listener != null) listener.onLinkClicked(url);
        }
    }

    // ---- The account and the device ----

    /** The title ("Dr.") of an honorific code ("Dr"); "" for none ("-1") or an unknown one. */
    public static String getNameTitle(Context context, Object honorific) {
        for (String item : context.getResources().getStringArray(R.array.name_title)) {
            String[] parts = item.split(",");
            if (!"-1".equals(parts[1]) && parts[1].equals(String.valueOf(honorific))) return parts[0];
        }
        return "";
    }

    /** Calling codes: each item's object is "code,ISO country,name", its text "+code name". */
    public static ArrayList<DropDownModel> getCountryCodeList(Context context) {
        ArrayList<DropDownModel> list = new ArrayList<>();
        for (String item : context.getResources().getStringArray(R.array.core_country_calling_codes)) {
            String[] parts = item.split(",");
            DropDownModel model = new DropDownModel();
            model.setObject(item);
            model.setText("+" + parts[0] + " " + parts[2]);
            list.add(model);
        }
        return list;
    }

    /** "+code" of the device's country (its SIM or network, else its locale), else of the first listed. */
    public static String getDefaultCallingCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony != null ? telephony.getSimCountryIso() : null;
        if (!isMeaningful(country) && telephony != null) country = telephony.getNetworkCountryIso();
        if (!isMeaningful(country)) country = Locale.getDefault().getCountry();
        String[] items = context.getResources().getStringArray(R.array.core_country_calling_codes);
        for (String item : items) {
            String[] parts = item.split(",");
            if (parts[1].equalsIgnoreCase(country)) return "+" + parts[0];
        }
        return "+" + items[0].split(",")[0];
    }

    public static String getCallingCode(Context context) {
        return getDefaultCallingCode(context);
    }

    /** The push token that GcmTokenCallback stored, or "" before there is one. */
    public static String getFcmId(Context context) {
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("GCMTOKEN", "");
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The attachments' ids joined by commas, "12,15", for a record's save. */
    public static String joinAttachmentIds(ArrayList<com.privonex.health.hp.models.AttachImageModel> attachImages) {
        StringBuilder ids = new StringBuilder();
        for (com.privonex.health.hp.models.AttachImageModel model : attachImages) {
            if (ids.length() > 0) ids.append(',');
            ids.append(model.getAttachmentId());
        }
        return ids.toString();
    }

    // ---- Appointments ----

    /** The colour of an appointment's state: waiting for an answer, confirmed, in a video session, done, or closed. */
    public static int getAppointmentColor(com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment appointment, Context context) {
        String state = appointment.getStateId() == null ? "" : appointment.getStateId();
        switch (state) {
            case "1":
            case "4":
            case "6":
            case "12":
                return getColorFromRes(context, R.color.appointments_state_waiting);
            case "2":
                return getColorFromRes(context, R.color.appointments_state_confirmed);
            case "7":
                return getColorFromRes(context, R.color.appointments_state_in_session);
            case "8":
            case "10":
                return getColorFromRes(context, R.color.appointments_state_done);
            default:
                return getColorFromRes(context, R.color.appointments_state_closed);
        }
    }

    /** Whether the appointment starts later than now. */
    public static boolean isAppointmentUpcoming(com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment appointment) {
        long start = getAppointmentStart(appointment);
        return start >= 0 && start > System.currentTimeMillis();
    }

    /** Whether the appointment starts within the hour (or has started). */
    public static boolean isAppointmentSoon(com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment appointment) {
        long start = getAppointmentStart(appointment);
        return start >= 0 && start - System.currentTimeMillis() <= TimeUnit.HOURS.toMillis(1);
    }

    /** The name of the organization's time zone that the appointment's times are in; "" when it has none. */
    public static String getOrganizationTimezoneName(com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment appointment) {
        if (appointment.getOrganizationTimezone() == null || appointment.getOrganizationTimezone().getName() == null) return "";
        return appointment.getOrganizationTimezone().getName().trim();
    }

    /** The start in epoch milliseconds: the scheduled day and time of a rescheduled appointment, else the requested; -1 when unknown. */
    private static long getAppointmentStart(com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment appointment) {
        boolean rescheduled = "rescheduled".equalsIgnoreCase(appointment.getState());
        try {
            return Long.parseLong(rescheduled ? appointment.getScheduledDate() : appointment.getRequestedDate())
                    + Long.parseLong(rescheduled ? appointment.getScheduledTime() : appointment.getRequestedTime());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The placeholder picture for a gender code of a health record (1 male, 2 female, else neutral). */
    public static int getGenderIcon(Integer gender) {
        return getGenderIcon(gender == null ? null : gender == 1 ? "Male" : gender == 2 ? "Female" : "");
    }

    /**
     * Shares a health-network post: its title, its text without the HTML, and its web address. With
     * a package (Facebook, Twitter, LinkedIn) that app is asked, and when it is not installed the
     * fallback web address opens instead; without one, the share sheet opens.
     */
    public static void shareBlog(Activity activity, String packageName, String fallbackUrl, Blogs blog) {
        if (blog == null) return;
        String title = stripHtml(blog.getTitle());
        String text = title + "\n\n" + stripHtml(blog.getPost())
                + (isMeaningful(blog.getProfileFullUrl()) ? "\n\n" + blog.getProfileFullUrl() : "");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text);
        if (packageName == null) {
            activity.startActivity(Intent.createChooser(send, title));
        } else if (send.setPackage(packageName).resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(send);
        } else if (isMeaningful(fallbackUrl)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
        }
    }

    /** The kind of a health-network item, for analytics: "Link" with a link, "Image" with a picture, else "Text". */
    public static String getPostTypeLabel(HealthNetworkModel model) {
        if (isMeaningful(model.getUrl())) return "Link";
        if (isMeaningful(model.getImageDet()) || isMeaningful(model.getContentImage())) return "Image";
        return "Text";
    }

    /** The heart rate (field "heart_rate", with its unit) and classification ("ecg_classification") of an ECG reading. */
    public static ECGModel buildEcgModel(List<Field> fields) {
        ECGModel ecgModel = new ECGModel();
        if (fields == null) return ecgModel;
        for (Field field : fields) {
            if ("heart_rate".equalsIgnoreCase(field.getName())) {
                try {
                    ecgModel.setHr((int) Math.round(Double.parseDouble(field.getValue())));
                } catch (NumberFormatException | NullPointerException e) {
                    ecgModel.setHr(0);
                }
                ecgModel.setHeartrate_unit(field.getUnit() == null ? "" : field.getUnit());
            } else if ("ecg_classification".equalsIgnoreCase(field.getName())) {
                ecgModel.setClassification(field.getValue());
            }
        }
        return ecgModel;
    }

    /** Shows the attachments: the first one in the device's viewer (the title names them). */
    public static void openGallery(Activity activity, ArrayList<Attachments> attachments, String title) {
        if (attachments == null || attachments.isEmpty()) return;
        view(activity, Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(attachments.get(0).getUrl())), title));
    }

    /** The ids of the uploaded attachments joined with commas: "12,15". */
    public static String joinAttachmentIds(List<com.privonex.health.hp.models.AttachImageModel> attachments) {
        StringBuilder ids = new StringBuilder();
        for (com.privonex.health.hp.models.AttachImageModel attachment : attachments) {
            if (ids.length() > 0) ids.append(',');
            ids.append(attachment.getAttachmentId());
        }
        return ids.toString();
    }

    /** The unit as the screen shows it (the activity's language; the units are shown as given). */
    public static String translateWeightUnit(String unit, Activity activity) {
        return translateWeightUnit(unit);
    }
}
