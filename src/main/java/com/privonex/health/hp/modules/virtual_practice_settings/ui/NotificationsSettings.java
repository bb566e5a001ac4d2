/*
 * Android screen that loads an organization's notification settings from the server, lets the user
 * edit the SMS, e-mail and appointment switches and the phone and e-mail contact fields, and posts
 * them back. onCreate binds the views in init, wires the two help icons, then requests the
 * configuration. The success callback fills the fields and only then adds the toolbar save icon. A
 * main-button click runs validateText, which either marks the first bad field or calls
 * saveOrganizationConfiguration to send parallel key and value arrays. One edit permission decides
 * both whether laySub is visible and what lblEmail shows.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import base.BaseActivity;

import aa.ConfirmDialog;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.mediarouter.app.j_2;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.switchview.ThickSwitch;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.consultations.monitoring.ui.ConsultationTextUtils;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetOrganizationConfiguration;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

import app.config.ServerUrls;
import app.util.AppUtils;
import session.SessionHelper;
import analytics.AnalyticsEvents;

import java.util.ArrayList;

public class NotificationsSettings extends BaseActivity implements View.OnClickListener {
    /**
     * Set checked and disabled in init and not changed anywhere in this class, so for non-admins
     * it always supplies "true" as the e-mail flag.
     */
    public ThickSwitch checkBoxEmail;
    public FloatingEditTextExt editTextEmail;
    public LinearLayout laySub;
    public DropDownView ddvMobileCode;
    public FloatingEditTextExt editTextMobileNumber;
    public ThickSwitch checkBoxSms;
    public RelativeLayout imageViewInfoSMS;
    public RelativeLayout imageViewInfoEmail;
    public ThickSwitch checkBoxRequestingAnAppointment;
    public ThickSwitch checkBoxSendMeVitalTracker;
    /**
     * Created in init; saveOrganizationConfiguration asks it whether the user is an admin.
     */
    private OrganizationInfoController organizationInfoController;
    private TextViewBase lblEmail;
    private View checkBoxBaseRequestingAnAppointment;
    private View checkBoxBaseSendMeVitalTracker;
    private View lytEmail;

    /**
     * Reads the current widget state, so it must run after the load callback has filled the
     * fields, or it sends the defaults from init.
     */
    private void saveOrganizationConfiguration() {
        // Admins choose the e-mail notification themselves; others use the fixed e-mail switch
        boolean sendMeEmail = checkBoxSendMeVitalTracker.checked;
        if (!organizationInfoController.isAdmin()) {
            sendMeEmail = checkBoxEmail.checked;
        }

        // keys and values are matched by index, so an entry added to one array must go at the same
        // position in the other. Booleans become "true" or "false" through string concatenation.
        // Only the calling code is trimmed.
        final String[] keys = {"organizationId", "sendNotificationEmail",
                "appointmentRecievedSMSNotification", "phoneCallingCode",
                "smsPhone", "contactEmail", "smsChecked", "configtype", "token"};
        final String[] values = {SessionHelper.getOrganizationId(this),
                sendMeEmail + "", checkBoxRequestingAnAppointment.checked + "", ddvMobileCode.getText().trim(), editTextMobileNumber.getText(), editTextEmail.getText(), checkBoxSms.checked + "",
                "notifications",
                SessionHelper.getToken(this)};

        AllSettingsService.getInstance().saveOrganizationConfiguration(NotificationsSettings.this, keys, values, new AllSettingsService.ServiceListener<ResponseModel>() {
            @Override
            public void serviceSuccess(ResponseModel response) {
                // The toast appears only when the response status is true. A false status, like a
                // failed call, shows nothing.
                if (response.getStatus())
                    AppUtils.showToast(NotificationsSettings.this, getString(R.string.vp_settings_Notifications_settings_saved), Toast.LENGTH_SHORT);
            }

            @Override
            public void serviceFailed() {

            }
        });
    }

    /**
     * At most one error is reported, and the e-mail check wins. The e-mail is required only while
     * it is shown on screen. An empty mobile number passes; a non-empty one must pass
     * isValidMobileNumber, so "12ab" would be rejected.
     */
    private void validateText() {
        View errorView = null;
        if (editTextEmail.isShown() && ConsultationTextUtils.isEmpty(editTextEmail))
            errorView = editTextEmail;
        else if (editTextMobileNumber.getVisibility() == View.VISIBLE && !AppUtils.isEmpty(editTextMobileNumber.getEditText()) && !AppUtils.isValidMobileNumber(editTextMobileNumber
                .getText()))
            errorView = editTextMobileNumber;
        if (errorView != null && errorView instanceof FloatingEditTextExt)
            ((FloatingEditTextExt) errorView).setError(getString(errorView == editTextEmail ? R.string.error_text_email_error_empty : R.string.error_invalid_number));
        else
            saveOrganizationConfiguration();
    }

    public void showInfoDialog(String title, String msg) {
        // Entries are title, message, an empty third text and the OK label, and the four colors
        // match those entries by index. The null last argument passes no listener.
        String[] str = {title, msg, "",
                getString(R.string.health_networks_dialog_sorry_title_buton_ok)};
        int[] color = {AppUtils.getColor(NotificationsSettings.this, R.color.app_label_color),
                AppUtils.getColor(NotificationsSettings.this, R.color.app_label_color_secondary),
                AppUtils.getColor(NotificationsSettings.this, R.color.app_dialog_label_color),
                AppUtils.getColor(NotificationsSettings.this, R.color.app_dialog_label_color)};

        ConfirmDialog dialogFamilyMember = new ConfirmDialog(
                NotificationsSettings.this, str, color, null);
        j_2.c(0, dialogFamilyMember.getWindow(), dialogFamilyMember);
    }

    private void getOrganizationConfiguration() {
        // The parameters are appended with "&", so organizationConfigurationUrl must already
        // contain a query string.
        String url = ServerUrls.organizationConfigurationUrl + "&"
                + "organizationId" + "=" + SessionHelper.getOrganizationId(this) + "&" + "token" + "=" + SessionHelper.getToken(this);
        AllSettingsService.getInstance().getOrganizationConfiguration(false, this, new AllSettingsService.ServiceListener<GetOrganizationConfiguration>() {
            @Override
            public void serviceSuccess(GetOrganizationConfiguration response) {
                if (response.getStatus()) {
                    // The fourth toolbar slot is 0 in setToolBarIcons, so the save icon first
                    // appears here, after a successful load.
                    setActionBarIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
                    // Replaces the default calling code set in initMobileCode with the stored one.
                    ddvMobileCode.setText(response.getUser().getPhoneCallingCode());
                    editTextMobileNumber.setText(response.getUser().getPhone());
                    checkBoxSms.setChecked(response.getUser().getSmsChecked());
                    // Filled whatever the permission, as a save sends them back even while laySub
                    // is hidden.
                    editTextEmail.setText(response.getOrganization().getContactEmail());
                    checkBoxRequestingAnAppointment.setChecked(response.getAppointmentConfiguration().getSendAppointmentRecievedSMSNotifcation());
                    checkBoxSendMeVitalTracker.setChecked(response.getOrganization().getSendNotificationEmail());
                    // This permission also controls laySub's visibility in init. Without it,
                    // lblEmail shows the username.
                    if (!AppUtils.hasPermission("emp.notification.contact_settings.edit")) {
                        lblEmail.setText(response.getUser().getUsername());
                    }

                }
            }

            @Override
            public void serviceFailed() {

            }
        }, url);

    }

    private void setAction() {
        imageViewInfoSMS.setOnClickListener(this);
        imageViewInfoEmail.setOnClickListener(this);
    }

    @Override
    public String getActivityId() {
        return "NotificationsSettings";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_notifications_settings_list_ui;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.settings_label_notification_settings;
    }

    @Override
    public int[] setToolBarIcons() {
        int[] rightIds = {R.drawable.logo_back, 0, 0, 0};
        return rightIds;
    }

    /**
     * Must run before any other method, because every other method uses the fields assigned here.
     */
    public void init() {
        organizationInfoController = new OrganizationInfoController(this);
        checkBoxSms = findViewById(R.id.checkBoxSms);
        ddvMobileCode = findViewById(R.id.ddvMobileCode);
        editTextMobileNumber = findViewById(R.id.editTextMobileNumber);
        imageViewInfoSMS = findViewById(R.id.imageViewInfoSMS);
        checkBoxEmail = findViewById(R.id.checkBoxEmail);
        // Fixed on and locked, so the user cannot turn it off.
        checkBoxEmail.setChecked(true);
        checkBoxEmail.setEnabled(false);
        checkBoxEmail.setClickable(false);
        laySub = findViewById(R.id.laySub);
        editTextEmail = findViewById(R.id.editTextEmail);
        checkBoxRequestingAnAppointment = findViewById(R.id.checkBoxRequestingAnAppointment);
        checkBoxSendMeVitalTracker = findViewById(R.id.checkBoxSendMeVitalTracker);
        imageViewInfoEmail = findViewById(R.id.imageViewInfoEmail);
        lblEmail = findViewById(R.id.lblEmail);
        lytEmail = findViewById(R.id.lytEmail);
        checkBoxBaseRequestingAnAppointment = findViewById(R.id.checkBoxBaseRequestingAnAppointment);
        checkBoxBaseSendMeVitalTracker = findViewById(R.id.checkBoxBaseSendMeVitalTracker);
        initMobileCode();
        // Users without the permission never see laySub. The load callback then shows the username
        // in lblEmail instead.
        laySub.setVisibility(AppUtils.hasPermission("emp.notification.contact_settings.edit") ? View.VISIBLE : View.GONE);
    }

    /**
     * The default code shown here is only temporary until the server response overwrites it.
     */
    public void initMobileCode() {

        ArrayList<DropDownModel> listData = AppUtils.getCountryCodeList(this);

        String text = AppUtils.getDefaultCallingCode(this);

        ddvMobileCode.setText(text);
        ddvMobileCode.setData(this, listData, new DropDownView.OnItemSelectedListener() {

            @Override
            public void OnItemSelected(DropDownModel selectedObject) {
                // The selected object is cast to String and its first comma-separated field gets a
                // "+" prefix, so "44,abc" becomes "+44".
                ddvMobileCode.setText("+" + ((String) selectedObject.getObject()).split(",")[0]);

            }
        });
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onMenuMainButtonClick() {
        validateText();
    }

    @Override
    public void onSearchButtonClick(String text) {
    }

    @Override
    public void searchInitialClicked() {
    }

    @Override
    public void searchBackClicked() {
    }

    @Override
    public void onClick(View view) {
        // Each help icon opens its own message under the same title.
        if (view == imageViewInfoSMS) {
            showInfoDialog(getString(R.string.vp_Help), getString(R.string.vp_Configure_the_settings_of_the_SMS));
        }

        if (view == imageViewInfoEmail) {
            showInfoDialog(getString(R.string.vp_Help), getString(R.string.vp_Configure_the_settings_of_the_email));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. init must bind the views before setAction registers listeners on them
        // and before the load callback writes into them; otherwise those calls hit null fields.
        super.onCreate(savedInstanceState);
        init();
        track(AnalyticsEvents.EVENT_NOTIFICATION_SETTINGS_CLICKED);
        setAction();
        getOrganizationConfiguration();
    }
}
