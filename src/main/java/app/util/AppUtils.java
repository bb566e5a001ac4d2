package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/** The app's shared helpers for checks, colours, the keyboard and device facts. */
public final class AppUtils {

    private AppUtils() {
    }

    public static int getColorFromRes(Context context, int color) {
        return ContextCompat.getColor(context, color);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) return;
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static boolean isBlankText(TextView textView) {
        return textView.getText().toString().trim().isEmpty();
    }

    /** A phone number: digits with an optional leading +, 7 to 15 digits in all. */
    public static boolean isValidPhone(String phone) {
        return phone.trim().matches("\\+?[0-9]{7,15}");
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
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
}
