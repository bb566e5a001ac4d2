package base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.home.VirtualPracticeLogin;

import a9.ModelBase;
import actionbar.ActionBarView;
import analytics.AnalyticsTracker;
import app.config.ServerUrls;
import app.util.AppUtils;
import filters.FilterCallback;
import network.ApiRequest;
import popup.PopupHelper;
import session.SessionHelper;
import ua.UserProfile;

import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;

import java.util.ArrayList;
import java.util.List;

import java.util.Calendar;

/**
 * The base of every screen: the layout from getLayoutResourceId() under the app's own action bar,
 * whose four icons (back, search, menu item, main menu) call the abstract callbacks, a progress
 * view, permissions and analytics.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The help icon that screens put in the action bar's main-menu slot. */
    public final int HELP_ICON = R.drawable.ic_help;

    private ActionBarView applicationActionBar;
    private View progressViewLayout;
    private boolean ignoreSession;

    public abstract int getLayoutResourceId();

    public abstract String getActivityId();

    public abstract int setActionBarTitle();

    public abstract int[] setToolBarIcons();

    /** The action bar's icons and search; a screen overrides those it uses, and back closes it. */
    public void onMenuMainButtonClick() {
    }

    public void onMenuItemButtnCalick() {
    }

    public void onBackButtonCLick() {
        finish();
    }

    public void onSearchButtonClick(String text) {
    }

    public void searchBackClicked() {
    }

    public void searchInitialClicked() {
    }

    /** Receives a text that a screen has worked out, such as HTML read as plain text. */
    public interface TextCallback {
        void appendText(String text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OPEN_SCREENS.add(getActivityId());
        setContentView(R.layout.base_layout);
        ViewGroup content = findViewById(R.id.baseContent);
        LayoutInflater.from(this).inflate(getLayoutResourceId(), content, true);
        applicationActionBar = new ActionBarView(this);
        int[] icons = setToolBarIcons();
        applicationActionBar.setIcons(icons[0], icons[1], icons[2], icons[3]);
        if (setActionBarTitle() != 0) applicationActionBar.setTitle(setActionBarTitle());
        applicationActionBar.setActionBarListener(new ActionBarView.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {
                BaseActivity.this.onBackButtonCLick();
            }

            @Override
            public void onMenuItemButtnCalick() {
                BaseActivity.this.onMenuItemButtnCalick();
            }

            @Override
            public void onMenuMainButtonClick() {
                BaseActivity.this.onMenuMainButtonClick();
            }

            @Override
            public void onSearchButtonClick(String text) {
                BaseActivity.this.onSearchButtonClick(text);
            }
        });
        applicationActionBar.searchListener = new ActionBarView.SearchListener() {
            @Override
            public void searchInitialClicked() {
                BaseActivity.this.searchInitialClicked();
            }

            @Override
            public void searchBackClicked() {
                BaseActivity.this.searchBackClicked();
            }
        };
        progressViewLayout = applicationActionBar.progressView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().setCurrentActivity(this);
    }

    public ActionBarView getApplicationActionBar() {
        return applicationActionBar;
    }

    public void setActionBarTitle(String title) {
        applicationActionBar.setTitle(title);
    }

    /** The four icons: back, search, menu item and main menu; 0 hides one. */
    public void setActionBarIcons(Integer... icons) {
        applicationActionBar.setIcons(icons[0], icons[1], icons[2], icons[3]);
    }

    public View getProgressViewLayout() {
        return progressViewLayout;
    }

    public void setProgressViewLayout(View progressViewLayout) {
        this.progressViewLayout = progressViewLayout;
    }

    /** The organization info has come (its JSON): it is the session's organization info from now on. */
    public void onOrganizationInfoCallComplete(String result) {
        SessionHelper.saveOrganizationJson(result, this);
    }

    public void setIgnoreSession(boolean ignoreSession) {
        this.ignoreSession = ignoreSession;
    }

    /** True when the permission is held; otherwise it is asked for and false is returned. */
    public boolean checkManifestPermition(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        return false;
    }

    /**
     * Asks the professional to consent to data sharing; the answer is stored, and on consent the
     * phone-state permission is asked for.
     */
    public void doctorDataConsentRequestDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.data_consent_title)
                .setMessage(R.string.data_consent_message)
                .setCancelable(false)
                .setPositiveButton(R.string.data_consent_agree, (dialog, which) -> {
                    SharedPreferences.Editor editor = getSharedPreferences("CONTINUOUSCARE", MODE_PRIVATE).edit();
                    editor.putBoolean("PATIENT_CONSENT_FOR_DATA_SHARING", true).apply();
                    checkManifestPermition(android.Manifest.permission.READ_PHONE_STATE);
                })
                .setNegativeButton(R.string.data_consent_decline, null)
                .show();
    }

    public void setPeople(UserProfile userProfile) {
        AnalyticsTracker.people = userProfile;
    }

    public void track(String event) {
        AnalyticsTracker.track(event);
    }

    public AnalyticsTracker.AnalyticsEvent trackWithProperties(String event) {
        return AnalyticsTracker.track(event);
    }

    /** Records one event a row; each row is {key, value}, and the "type" value names the event. */
    public void setMixPanelEntry(String[][] entries) {
        AnalyticsTracker.AnalyticsEvent event = AnalyticsTracker.track(getActivityId());
        for (String[] entry : entries) {
            event.properties.put(entry[0], entry[1]);
        }
    }

    public int getInteger(int id) {
        return getResources().getInteger(id);
    }

    /** The connection came or went (NetworkChangedBroadcastReceiver); a lost connection is told. */
    public void onNetworkChanged(boolean connected) {
        if (!connected) Toast.makeText(this, R.string.network_connection_lost, Toast.LENGTH_SHORT).show();
    }

    /**
     * Forgets the session on this device and opens the login screen alone; reason (extra "1") 1900
     * tells it that the session expired, 1901 that the password changed, others show nothing.
     */
    public void signout(int reason) {
        SessionHelper.clearSession(this);
        Intent intent = new Intent(this, VirtualPracticeLogin.class);
        intent.putExtra("1", reason);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /** The time a person picked in the time dialog. */
    public interface OnTimeReceiveListener {
        void onTimeReceive(TimePicker view, int hourOfDay, int minute);
    }

    /** Asks for a time of day, starting at the current time, and hands the pick to the listener. */
    public void showTimeDialog(OnTimeReceiveListener listener) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(this, listener::onTimeReceive, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false).show();
    }

    /** The screen's root: the action bar and the screen's own layout. */
    public View getBaseLayout() {
        return findViewById(R.id.baseLayout);
    }

    private static FilterCallback filterCallback;

    /** Registers who receives the picks of the FilterListActivity that is started next. */
    public static void setFilter(FilterCallback callback) {
        filterCallback = callback;
    }

    public static FilterCallback getFilter() {
        return filterCallback;
    }

    /** Hears the date picked in showDateDialog; monthOfYear counts from 1. */
    public interface DateSelectListener {
        void onDateReceive(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Asks for a date, starting at the calendar's. mode names the part the caller reads from the
     * pick ("MONTH_ONLY", "YEAR_ONLY", "ALL"); the dialog offers the whole date.
     */
    public void showDateDialog(String mode, Calendar calendar, DateSelectListener listener) {
        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> listener.onDateReceive(view, year, month + 1, dayOfMonth),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** The ids (getActivityId) of the screens that are open now, oldest first. */
    private static final List<String> OPEN_SCREENS = new ArrayList<>();

    @Override
    protected void onDestroy() {
        OPEN_SCREENS.remove(getActivityId());
        super.onDestroy();
    }

    /** Whether a screen with that id (getActivityId) is open, here or below this one. */
    public boolean containsActivity(String activityId) {
        return OPEN_SCREENS.contains(activityId);
    }

    /**
     * Asks for a date, starting at the field's ("dd MMM yyyy") or today, and writes the pick into
     * the field in that form.
     */
    public void DateCustomDialog(Activity activity, final FloatingEditTextExt field) {
        Calendar calendar = Calendar.getInstance();
        if (!field.getText().trim().isEmpty()) {
            calendar.setTimeInMillis(app.util.AppUtils.parseMillisDefault(field.getText().trim(), "dd MMM yyyy"));
        }
        new DatePickerDialog(activity, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, dayOfMonth);
            field.setText(app.util.AppUtils.formatDate(picked.getTime(), "dd MMM yyyy"));
            field.setError(null);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** The patient's details changed: a screen that shows the patient takes them; others ignore them. */
    public void updatePatientDetails(ModelBase modelBase) {
    }

    /** As showDateDialog above, offering no date before minDate (millis). */
    public void showDateDialog(String mode, Calendar calendar, long minDate, DateSelectListener listener) {
        DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> listener.onDateReceive(view, year, month + 1, dayOfMonth),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(minDate);
        dialog.show();
    }

    /** Tells the server that the user has seen the unread items of a kind ("tracker" ...), which clears their count. */
    public void clearUserUnreadNotificationBubbleCount(String type) {
        new ApiRequest(ServerUrls.clearUserUnreadCountUrl, false, null)
                .send(this, new String[]{"type", "token"}, new Object[]{type, SessionHelper.getToken(this)}, null);
    }

    /** A short text in a popup at the view, until it is touched outside. */
    public void showSingleTextPopup(String text, PopupHelper.PopupPosition position, View anchor) {
        TextView content = new TextView(this);
        content.setText(text);
        content.setPadding(24, 16, 24, 16);
        content.setBackgroundColor(AppUtils.getColorFromRes(this, R.color.app_label_color));
        content.setTextColor(Color.WHITE);
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor, 0, -anchor.getHeight() - content.getMeasuredHeight());
    }

    /** True when every permission is held; otherwise the missing ones are asked for (the answer comes to onRequestPermissionsResult with the request code) and false is returned. */
    public static boolean checkNeededPermissions(Activity activity, String[] permissions, int requestCode) {
        java.util.List<String> missing = new java.util.ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty()) return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    /** Asks for the whole date, starting at the calendar's. */
    public void showDateDialog(Calendar calendar, DateSelectListener listener) {
        showDateDialog("ALL", calendar, listener);
    }
}
