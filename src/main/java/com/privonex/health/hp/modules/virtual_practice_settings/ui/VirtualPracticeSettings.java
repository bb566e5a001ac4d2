/*
 * Builds the virtual practice settings menu. onCreate first requests the user's contact data and
 * picks the account row title from a permission. It then combines the parallel title, icon and
 * subtitle arrays into a permission-filtered list of MainListModel rows, shown in a
 * VerticalRecyclerView. goToSettings later maps a row back to its screen by comparing the row
 * title with the same title strings, or shows a logout confirmation for the logout row. The footer
 * shows the app version and an optional powered-by label.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import base.BaseActivity;

import aa.ConfirmDialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.mediarouter.app.j_2;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.config.ServerUrls;
import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.NextVersionInfoActivity;
import com.privonex.health.hp.modules.virtual_practice_settings.adapter.VirtualPracticeSettingsAdapter;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetContactForUserResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.MainListModel;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

import session.SessionHelper;

import logout.LogoutHelper;
import logout.LogoutListener;

import tracking.ActivityTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VirtualPracticeSettings extends BaseActivity {

    /**
     * Not final because onCreate replaces it with a permission-dependent title, and goToSettings
     * compares against that replaced value, so the row and the routing see the same string. All
     * these title fields read AppController.appContext while the activity is constructed, so that
     * context must already exist by then.
     */
    public String ACCOUNT_SETTINGS=AppController.appContext.getString(R.string.settings_label_virtual_practice_account);
    private final String VIRTUAL_PRACTICE_SETTINGS = AppController.appContext.getString(R.string.settings_label_virtual_practice_web);
    private final String QUESTION_SETTINGS=AppController.appContext.getString(R.string.settings_label_text_consultation_settings);
    private final String PAYMENT_SETTINGS=AppController.appContext.getString(R.string.settings_label_payment_settings);
    private final String NOTIFICATIONS_SETTINGS=AppController.appContext.getString(R.string.settings_label_notification_settings);
    private final String PATIENT_REGISTRATION_SETTINGS = AppController.appContext.getString(R.string.settings_label_patient_settings);
    private final String UNIT_SETTINGS=AppController.appContext.getString(R.string.settings_label_unit_measurements);
    private final String HEALTH_JOURNAL_SETTINGS=AppController.appContext.getString(R.string.settings_label_health_journal_settings);
    private final String GENERAL_USAGE=AppController.appContext.getString(R.string.settings_label_general_usage);

    private final String LOGOUT=AppController.appContext.getString(R.string.settings_label_logout);

    private RelativeLayout lytFooter;

    /**
     * Filled in onCreate in the same order as resIds and subTitleStr, so index i in all three
     * describes one row. init's index-based permission checks rely on this order: 1 is the virtual
     * practice web row and 9 is logout.
     */
    private String [] settings;

    private TextViewBase lblBuildVersion;
    private TextViewBase lblPoweredBy;
    private VerticalRecyclerView recyclerViewSettings;
    private List<MainListModel> settingsModel;


    /**
     * Ten icons, one per entry in settings. init loops up to this length and indexes settings and
     * subTitleStr with the same i, so all three arrays must keep the same length and order.
     */
    private int[] resIds = {

            R.drawable.settings_account_settings_icon,
            R.drawable.virtual_practice_settings_icon,
            R.drawable.settings_ask_questions_icon,
            R.drawable.settings_payment_icon,
            R.drawable.settings_notifications_icon,
            R.drawable.patient_registration_icon,
            R.drawable.settings_unit_settings_icon,
            R.drawable.settings_health_journal_icon,
            R.drawable.settings_general_usage,
            R.drawable.settings_log_out,
    };

    /**
     * Subtitles line up by index with settings and resIds; the second one is localized, the rest
     * are fixed English text.
     */
    private String[] subTitleStr = {
            "Info about Account Settings",
            AppController.appContext.getString(R.string.settings_label_virtual_practice_info),
            "Info about Patient Questions",
            "Info about Payment Settings",
            "Info about Notification Contacts",
            "Info about Patient Registration Settings",
            "Info about Unit Settings",
            "Info about Health Journal Settings",
            "Info about General Usage",
            "Logs out from application"
    };
    /**
     * Static, and overwritten with the application package name each time init runs.
     */
    public static String PACKAGE_NAME;

    // Initializations
    private OrganizationInfoController organizationInfo;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Starts the contact request before the menu is built; its result only reaches
        // responseValue through the success callback.
        getContactForUser();
        // Users who can edit the primary virtual practice user see the virtual practice account
        // label; others see the plain account settings title. This must run before settings is
        // built, because the array stores the string value current at that moment.
        ACCOUNT_SETTINGS=AppUtils.hasPermission("emp.virtual_practice.primary_user.edit") ? AppController.appContext.getString(R.string.settings_label_virtual_practice_account) :
                AppController.appContext.getString(R.string.account_settings_title_bar_text);
        settings=new String[] {ACCOUNT_SETTINGS,VIRTUAL_PRACTICE_SETTINGS,QUESTION_SETTINGS,PAYMENT_SETTINGS,NOTIFICATIONS_SETTINGS,PATIENT_REGISTRATION_SETTINGS,UNIT_SETTINGS,
                HEALTH_JOURNAL_SETTINGS,GENERAL_USAGE,LOGOUT};
        // init reads settings, so it must follow the assignment above; setValues and setAction use
        // views that init looks up.
        init();
        setValues();
        setAction();

    }

    private void init() {
        // Organization info Initialize
        organizationInfo = new OrganizationInfoController(this);

        recyclerViewSettings=(VerticalRecyclerView) findViewById(R.id.recyclerViewSettings);
        lblBuildVersion=(TextViewBase)findViewById(R.id.lblBuildVersion);
        lblPoweredBy=(TextViewBase)findViewById(R.id.lblPoweredBy);
        lytFooter=(RelativeLayout)findViewById(R.id.lytFooter);
        PACKAGE_NAME = getApplicationContext().getPackageName();


        settingsModel=new ArrayList<>();

        ArrayList<String>listStrings=new ArrayList<>();
        listStrings.addAll(Arrays.asList(settings));
        // Rows 0 (account) and 9 (logout) have no permission check, so they always appear; every
        // other index is skipped when its permission is missing. Example: a user lacking only the
        // text consultation permission gets nine rows, with index 2 left out.
        for(int i=0;i<resIds.length;i++) {

            if(listStrings.contains(settings[i])) {

                //VirtualPractice
                if(i==1&&!AppUtils.hasPermission("emp.patient_portal.home_page_menu.edit")){
                    continue;
                }
                //Text Consultation
                if(i==2&&!AppUtils.hasPermission("emp.service_management.text_consultation.edit")){
                    continue;
                }
                //Payment
                if(i==3&&!AppUtils.hasPermission("emp.user_management.vp_setting.all_features")){
                    // Payment, health journal and general usage all depend on the same
                    // all-features permission, so they appear or disappear together.
                    continue;
                }
                //Notifications
                if(i==4&&!AppUtils.hasPermission("emp.user_management.user_level_notification.edit")){
                    continue;
                }
                //PatientRegistration
                if(i==5&&!AppUtils.hasPermission("emp.patient_setting.patient_registration.edit")){
                    continue;
                }
                //Unit
                if(i==6&&!AppUtils.hasPermission("emp.user_management.user_level_unit.edit")){
                    continue;
                }

                //Health Journal
                if(i==7&&!AppUtils.hasPermission("emp.user_management.vp_setting.all_features")){
                    continue;
                }

                //General Usage
                if(i==8&&!AppUtils.hasPermission("emp.user_management.vp_setting.all_features")){
                    continue;
                }

                // Each index that passes the checks becomes one row, so list positions stop
                // matching array indexes once rows are skipped. This is why goToSettings routes by
                // title rather than by position.
                MainListModel model = new MainListModel();
                model.setRes(resIds[i]);
                model.setTitle(settings[i]);
                model.setSubTitle(subTitleStr[i]);
                settingsModel.add(model);
            }
        }

        VirtualPracticeSettingsAdapter practiceSettingsAdapter=new VirtualPracticeSettingsAdapter(this,settingsModel);

        // The layout manager is set on the inner RecyclerView before the adapter is attached and
        // the list refreshed.
        recyclerViewSettings.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(this));
        recyclerViewSettings.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        recyclerViewSettings.setInfoText(R.string.settings__text_allergies_1,R.string.settings__list__text__2,R.string.settings__list__buton_text);
        recyclerViewSettings.getDoActionButtonVList().setVisibility(View.GONE);
        recyclerViewSettings.setAdapter(practiceSettingsAdapter);
        recyclerViewSettings.refresh();

    }

    private void setValues() {
        // Shows the version name prefixed with "v.".
        lblBuildVersion.setText("v."+ AppUtils.getAppVersionName(this));
        // The powered-by label is shown only when the feature flag is enabled; otherwise it is
        // removed from the layout.
        lblPoweredBy.setVisibility(AppUtils.isFeatureEnabled("core_settings.provider_patient_poweredby")?View.VISIBLE:View.GONE);
    }

    private void setAction() {
        lytFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openUrlInChrome(VirtualPracticeSettings.this, "");


            }
        });
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_settings;
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.getInstance().register(this);
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[] {
                R.drawable.logo_back,
                0,
                0,
                0
        };
    }

    @Override
    public int setActionBarTitle() {
        return R.string.Virtual_Practice_Settings;
    }

    @Override
    public void onSearchButtonClick(String text) {

    }

    /**
     * The system back press and the toolbar back button both just finish this screen.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public String getActivityId() {
        return "VirtualPracticeSettings";
    }

    private void getContactForUser() {
        // The base URL is joined directly to "token=", so it must already end with its own query
        // separator. The token and organization id come from the saved session and are appended
        // without URL encoding.
        String url = ServerUrls.contactForUserUrl+"token=" + SessionHelper.getToken(this) + "&organizationId=" + SessionHelper.getOrganizationId(this);

        AllSettingsService.getInstance().getContactForUser(true,this, new AllSettingsService.ServiceListener<GetContactForUserResponseModel>() {

            @Override
            public void serviceSuccess(GetContactForUserResponseModel getContactForUserResponseModel) {
                // A response whose status is false is ignored, and a failure does nothing, so
                // responseValue stays null in both cases.
                if (getContactForUserResponseModel.getStatus()) {
                    responseValue=getContactForUserResponseModel;
                }
            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    /**
     * Holds the last successful contact response; it stays null until the request started in
     * onCreate succeeds.
     */
    public GetContactForUserResponseModel responseValue;
    /**
     * Routes a settings row by comparing its title, ignoring case, with each title field in turn.
     * The first match wins, so two sections with the same localized label would both open the
     * first one.
     */
    public void goToSettings(MainListModel value){
        Intent intent=null;

        if(ACCOUNT_SETTINGS.equalsIgnoreCase(value.getTitle())){

            intent=new Intent(this,MyAccountSettingsV2.class);

        }else if(VIRTUAL_PRACTICE_SETTINGS.equalsIgnoreCase(value.getTitle())){
            intent=new Intent(this,VirtualPracticeSettingsActivity.class);
        }else if(QUESTION_SETTINGS.equalsIgnoreCase(value.getTitle())){
            // Text consultation and general usage both open NextVersionInfoActivity and differ
            // only in the integer "context" extra.
            intent =new Intent(this,NextVersionInfoActivity.class);
            intent.putExtra("context",9);

        }else if(PAYMENT_SETTINGS.equalsIgnoreCase(value.getTitle())){
            intent=new Intent(this,PaymentSettingsActivity.class);
        }else if(NOTIFICATIONS_SETTINGS.equalsIgnoreCase(value.getTitle())){
            intent=new Intent(this,NotificationsSettings.class);
        }else if(PATIENT_REGISTRATION_SETTINGS.equalsIgnoreCase(value.getTitle())){
            intent =new Intent(this,PatientRegistrationSettings.class);
        } else if(UNIT_SETTINGS.equalsIgnoreCase(value.getTitle())){
            intent =new Intent(this,UnitSettings.class);
        }else if(HEALTH_JOURNAL_SETTINGS.equalsIgnoreCase(value.getTitle())){
            intent =new Intent(this, HealthJournalSettingsActivity.class);
        }else if(GENERAL_USAGE.equalsIgnoreCase(value.getTitle())){
            intent =new Intent(this,NextVersionInfoActivity.class);
            intent.putExtra("context",8);
        }else if(LOGOUT.equalsIgnoreCase(value.getTitle())){
            // Logout starts no activity. It builds a confirm dialog whose title, subtitle, cancel
            // and OK strings line up index by index with the four colors, and passes a
            // LogoutListener wrapping the helper as the dialog callback.
            LogoutHelper logoutHelper = new LogoutHelper(this);
            String[] titles = {getString(R.string.logout_dialog_title), logoutHelper.context.getString(R.string.logout_dialog_sub), logoutHelper.context.getString(R.string.logout_dialog_cancel), logoutHelper.context.getString(R.string.logout_dialog_ok)};
            int[] colors = {AppUtils.getColorFromRes(logoutHelper.context, R.color.app_label_color), AppUtils.getColorFromRes(logoutHelper.context, R.color.app_label_color_secondary), AppUtils.getColorFromRes(logoutHelper.context, R.color.app_dialog_label_color), AppUtils.getColorFromRes(logoutHelper.context, R.color.app_dialog_label_color)};
            ConfirmDialog confirmDialog = new ConfirmDialog(logoutHelper.context, titles,colors, new LogoutListener(logoutHelper));
            j_2.c(0,confirmDialog.getWindow(),confirmDialog);
        }
        // The intent stays null for logout or for a title that matches no field, so nothing is
        // started in those cases.
        if(intent!=null)
            startActivity(intent);
    }
}
