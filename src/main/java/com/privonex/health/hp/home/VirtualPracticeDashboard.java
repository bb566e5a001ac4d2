package com.privonex.health.hp.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.bottombar.BottomBar;
import com.privonex.health.hp.customview.bottombar.BottomBarHolder;
import com.privonex.health.hp.customview.bottombar.BottomBarState;
import com.privonex.health.hp.modules.consultations.questions.ui.AskQuestionDetailView;
import com.privonex.health.hp.modules.consultations.questions.ui.QuestionMainListFragment;
import com.privonex.health.hp.modules.payment.ui.PaymentMainListActivity;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.PatientsFragment;
import com.privonex.health.hp.home.termsandconditions.AboutVPActivity;
import com.privonex.health.hp.home.termsandconditions.ContinuousCareTermsAndConditions;
import com.privonex.health.hp.home.termsandconditions.HelpActivity;
import com.privonex.health.hp.home.termsandconditions.PrivacyPolicy;
import com.privonex.health.hp.mobihelp.MobiHelpMainActivity;
import com.privonex.health.hp.modules.inappnotification.ui.InAppActivity;
import com.privonex.health.hp.modules.HealthNetworks.ui.healthfragment.BlogFragmentNew;
import com.privonex.health.hp.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.ViewFeedbackDialog;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentDetailView;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentVideoDetailView;
import com.privonex.health.hp.modules.consultations.appointments.ui.AppointmentsFragment;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringPlanListFragment;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.VirtualPracticeSettings;

import aa.ConfirmDialog;
import app.monitoring.notification.NotificationRouter;
import app.config.ServerUrls;
import app.ui.widget.BottomBarLayoutListener;
import app.util.AppUtils;
import base.BaseActivity;
import logout.LogoutHelper;
import logout.LogoutListener;
import network.ApiRequest;
import network.ResponseError;
import session.SessionHelper;

import org.json.JSONObject;

/**
 * The home screen after sign-in: five tabs (0 patients, 1 appointments, 2 health network, 3
 * monitoring, 4 questions) on a BottomBar, each showing its module's first screen; in the action bar
 * the practice settings and sign-out.
 */
public class VirtualPracticeDashboard extends BaseActivity implements NotificationRouter.NotificationCallback, BottomBarHolder {

    public static final String TAB_INDEX = "TAB_INDEX";
    private static final int[] TABS = {R.id.tabPatients, R.id.tabAppointments, R.id.tabHealthNetwork, R.id.tabMonitoring,
            R.id.tabQuestions};
    private static final int[] TAB_COLORS = {R.color.dashboard_tab_patients, R.color.dashboard_tab_appointments,
            R.color.dashboard_tab_health_network, R.color.dashboard_tab_monitoring, R.color.dashboard_tab_questions};

    /** 1882 while the patient list is in multi-selection, which changes the action bar; 0 otherwise. */
    public int menuState;
    public int selectedTab = -1;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_virtual_practice_dashboard;
    }

    @Override
    public String getActivityId() {
        return "VirtualPracticeDashboard";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.app_name;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{0, R.drawable.ic_info, R.drawable.ic_settings, R.drawable.ic_logout};
    }

    @Override
    public void onMenuMainButtonClick() {
        if (menuState != 0) return;
        LogoutHelper logoutHelper = new LogoutHelper(this);
        String[] titles = {getString(R.string.logout_dialog_title), getString(R.string.logout_dialog_sub),
                getString(R.string.logout_dialog_cancel), getString(R.string.logout_dialog_ok)};
        int[] colors = {AppUtils.getColorFromRes(this, R.color.app_label_color), AppUtils.getColorFromRes(this, R.color.app_label_color_secondary),
                AppUtils.getColorFromRes(this, R.color.app_label_color), AppUtils.getColorFromRes(this, R.color.app_label_color)};
        new ConfirmDialog(this, titles, colors, new LogoutListener(logoutHelper)).show();
    }

    @Override
    public void onMenuItemButtnCalick() {
        if (menuState != 0) return;
        startActivity(new Intent(this, VirtualPracticeSettings.class));
    }

    @Override
    public void onBackButtonCLick() {
        if (menuState != 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.dashboardContent);
            if (fragment instanceof PatientsFragment) ((PatientsFragment) fragment).restoreFragmentToNormalMode();
            restoreActionBar();
        } else finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int i = 0; i < TABS.length; i++) {
            final int index = i;
            findViewById(TABS[i]).setOnClickListener(v -> selectTab(index));
        }
        findViewById(R.id.dashboardBilling).setOnClickListener(v -> startActivity(new Intent(this, PaymentMainListActivity.class)));
        // After a recreation the bar gets its saved tab back once it is laid out
        BottomBarState state = savedInstanceState == null ? null : (BottomBarState) savedInstanceState.getSerializable("BOTTOM_BAR");
        if (state == null) selectTab(getIntent().getIntExtra(TAB_INDEX, 0));
        else {
            BottomBar bar = findViewById(R.id.dashboardBottomBar);
            bar.getViewTreeObserver().addOnGlobalLayoutListener(new BottomBarLayoutListener(this, bar, state));
        }
        // A tapped notification (the login passes its extras on) opens what it names, once: not again on a recreation
        if (savedInstanceState == null) new NotificationRouter(this).handleNotification(this);
        // The search slot holds the info menu: about, terms, privacy policy, help, support and the user's own trackers
        getApplicationActionBar().icons[1].setOnClickListener(v -> showInfoMenu());
        // The bell beside the tabs opens the in-app notifications
        findViewById(R.id.dashboardNotifications).setOnClickListener(v -> startActivity(new Intent(this, InAppActivity.class)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("BOTTOM_BAR", new BottomBarState(selectedTab));
    }

    @Override
    public void applyState(BottomBarState state) {
        selectTab(state.selectedTab);
    }

    /** The bell shows how many notifications are unread. */
    @Override
    protected void onResume() {
        super.onResume();
        TextView unreadCount = findViewById(R.id.dashboardUnreadCount);
        new ApiRequest(ServerUrls.notificationUnreadCountUrl, false, null).sendRequest(this,
                new String[]{"userId", "userType"}, new Object[]{SessionHelper.getUserId(this), "EMPLOYEE"},
                new ApiRequest.FormResponseListener() {
                    @Override
                    public void responseSuccess(String successString) {
                        int count = 0;
                        try {
                            count = new JSONObject(successString).optInt("count");
                        } catch (Exception e) {
                        }
                        unreadCount.setText(String.valueOf(count));
                        unreadCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void responseFailure(ResponseError error) {
                    }
                });
    }

    /** The info menu's screens, which nothing else in the app opens. */
    public void showInfoMenu() {
        int[] titles = {R.string.about_virtual_practice_title_bar_text, R.string.terms_and_use__title_bar_text,
                R.string.nav_item_privacy_policy, R.string.nav_item_help, R.string.dashboard_menu_support, R.string.my_tracker_title_text};
        Class<?>[] screens = {AboutVPActivity.class, ContinuousCareTermsAndConditions.class, PrivacyPolicy.class,
                HelpActivity.class, MobiHelpMainActivity.class, MyTrackersActivity.class};
        PopupMenu menu = new PopupMenu(this, getApplicationActionBar().icons[1]);
        for (int i = 0; i < titles.length; i++) menu.getMenu().add(0, i, i, titles[i]);
        menu.setOnMenuItemClickListener(item -> {
            Intent intent = new Intent(this, screens[item.getItemId()]);
            if (screens[item.getItemId()] == HelpActivity.class) intent.putExtra("url", ServerUrls.helpBaseUrl);
            startActivity(intent);
            return true;
        });
        menu.show();
    }

    public void selectTab(int index) {
        selectedTab = index;
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(AppUtils.getColorFromRes(this,
                    i == index ? R.color.app_title_bar_color : R.color.app_label_color_secondary));
        }
        ((BottomBar) findViewById(R.id.dashboardBottomBar)).setBarColor(AppUtils.getColorFromRes(this, TAB_COLORS[index]));
        Fragment fragment = tabFragment(index);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.dashboardContent, fragment).commitNow();
        }
    }

    /**
     * The notification's module picks the tab; an appointment, question or feedback that it names opens
     * as its tab opens a row (the router opens the other screens it names).
     */
    @Override
    public void notificationHandlerCallBack(NotificationRouter.NotificationTarget target) {
        if (target.tabIndex != selectedTab) selectTab(target.tabIndex);
        if (target.itemId == null || target.itemId.isEmpty()) return;
        if ("VIDEO_CONSULTATION".equals(target.screen) || "MY_APPOINTMENTS".equals(target.screen)) {
            // Opened for the tab's result, as its own rows are, so that a change made there reloads the list
            getSupportFragmentManager().findFragmentById(R.id.dashboardContent).startActivityForResult(new Intent(this,
                    "VIDEO_CONSULTATION".equals(target.screen) ? AppointmentVideoDetailView.class : AppointmentDetailView.class)
                    .putExtra("ID", target.itemId), AppointmentsFragment.REQUEST_DETAILS);
        } else if ("HEALTH_QUESTIONS".equals(target.screen)) {
            startActivity(new Intent(this, AskQuestionDetailView.class).putExtra("QUESTION_ID", target.itemId));
        } else if ("patientFeedback".equals(target.screen)) {
            ViewFeedbackDialog.display(getSupportFragmentManager(), null, this, target.itemId);
        }
    }

    /** The first screen of the module behind a tab; each module's issue adds its own. */
    private Fragment tabFragment(int index) {
        if (index == 0) return new PatientsFragment();
        if (index == 4) return new QuestionMainListFragment();
        if (index == 1) return new AppointmentsFragment();
        if (index == 3) return new MonitoringPlanListFragment();
        if (index == getInteger(R.integer.default_dashboard_tab_selection)) {
            // The health network's screen is an activity (BlogAdapter's host must be one): the tab opens it
            startActivity(new Intent(this, BlogFragmentNew.class));
        }
        return null;
    }

    /** Back to the dashboard's own action bar after the patient list's multi-selection. */
    public void restoreActionBar() {
        menuState = 0;
        int[] icons = setToolBarIcons();
        setActionBarIcons(icons[0], icons[1], icons[2], icons[3]);
        getApplicationActionBar().setTitle(setActionBarTitle());
    }
}
