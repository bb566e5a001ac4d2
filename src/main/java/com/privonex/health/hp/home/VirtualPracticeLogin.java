/*
 * Login screen where a user enters an email address or phone number that is checked locally and
 * sent to the doctor validation endpoint. onCreate runs init to wire the view and consent or
 * permission prompts, may show a session-expired or password-changed dialog, then resets the
 * session and, when a stored auth token exists and the phone-state permission is granted, rebuilds
 * a UserProfile from stored organization JSON and opens VirtualPracticeDashboard instead of
 * showing the form. The login button and onActivityResult both funnel into validateText, and the
 * inputEnabled flag keeps a second submit from starting while a request is pending.
 */
package com.privonex.health.hp.home;

import base.BaseActivity;

import aa.ConfirmDialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.home.model.OrganizationInfo.EmployeeUser;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.home.model.OrganizationInfo.Organization;
import com.privonex.health.hp.home.model.OrganizationInfo.UserInfo;
import com.privonex.health.hp.home.registration.model.CreateAccount;

import network.ApiRequest;

import session.SessionHelper;

import ha.DialogButtonListener;
import ha.LoginResponseHandler;

import app.util.AppUtils;

import analytics.AnalyticsEvents;
import analytics.AnalyticsTracker;

import ua.UserProfile;

import app.config.ServerUrls;

import java.io.IOException;

public class VirtualPracticeLogin extends BaseActivity {
    public FloatingEditText emailOrPhoneInput;
    public RelativeLayout progressLayout;
    /**
     * Set to false when validateText sends a request; only the 1034 and 1999 result branches set
     * it back to true.
     */
    public boolean inputEnabled = true;
    /**
     * Guards the auto-login path in onCreate so the dashboard is started at most once for this
     * instance.
     */
    public boolean loggedIn = false;

    /**
     * Called first in onCreate, so the input field and progress layout exist before onCreate
     * clears the field and before any result callback writes to it.
     */
    public final void init() {
        // Until the consent flag in the CONTINUOUSCARE preferences is true, the consent dialog is
        // shown instead of the phone-state permission check.
        if (!getSharedPreferences("CONTINUOUSCARE", MODE_PRIVATE).getBoolean("PATIENT_CONSENT_FOR_DATA_SHARING", false)) {
            doctorDataConsentRequestDialog(this);
        } else {
            checkManifestPermition(Manifest.permission.READ_PHONE_STATE);
        }
        progressLayout = findViewById(R.id.progressBase);
        // Clearing the listener means taps on the progress overlay run no click handler.
        progressLayout.setOnClickListener(null);
        progressLayout.setVisibility(View.GONE);
        // Hands the overlay to the base class; validateText passes getProgressViewLayout() to
        // ApiRequest, so the request uses this same view.
        setProgressViewLayout(progressLayout);
        emailOrPhoneInput = findViewById(R.id.editTextEmailIdOrPhone);
        emailOrPhoneInput.setTextColor(AppUtils.getColorFromRes(this, R.color.app_title_bar_color));
        RipplesButton loginButton = findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new RipplesButton.ClickListener() {
            @Override
            public final void onClick(View v) {
                if (inputEnabled) {
                    // The permission check runs on every tap, and validation only proceeds once it
                    // reports the permission as granted.
                    if(checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
                        validateText();
                    }

                }
            }
        });
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_cc_login_with_user_name;
    }

    @Override
    public final String getActivityId() {
        return "VirtualPracticeLogin";
    }

    @Override
    public final int setActionBarTitle() {
        return R.string.login_title_bar_text;
    }

    @Override
    public final int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit, 0};
    }

    @Override
    public final void onMenuMainButtonClick() {

    }

    @Override
    public final void onMenuItemButtnCalick() {

    }

    @Override
    public final void onBackButtonCLick() {
        finish();
    }

    @Override
    public final void onSearchButtonClick(String fragment) {

    }

    @Override
    public final void searchBackClicked() {

    }

    @Override
    public final void searchInitialClicked() {

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * The order matters: the view is built first, then the optional reason dialog, then the
     * session reset, and only then the auto-login check.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // 1900: session expired, 1901: password changed
        int reason = getIntent().getIntExtra("1", -1);
        String[] text = null;
        if (reason == 1900) {
            text = new String[4];
            text[0] = getString(R.string.session_expired_dialog_title);
            text[1] = getString(R.string.session_expired_dialog_desc);
            text[2] = getString(R.string.session_expired_dialog_button_negative);
            text[3] = getString(R.string.session_expired_dialog_button_positive);
        } else if (reason == 1901) {
            text = new String[4];
            text[0] = getString(R.string.settings_change_password_dialog_title);
            text[1] = getString(R.string.settings_change_password_dialog_dialog);
            text[2] = getString(R.string.settings_change_password_dialog_button_negative);
            text[3] = getString(R.string.settings_change_password_dialog_button_positive);
        }
        if (text != null) {
            // Four colors, one per entry of the four-string text array handed to ConfirmDialog.
            int[] colors = new int[]{AppUtils.getColorFromRes(this, R.color.app_label_color),
                    AppUtils.getColorFromRes(this, R.color.app_label_color_secondary),
                    AppUtils.getColorFromRes(this, R.color.app_label_color),
                    AppUtils.getColorFromRes(this, R.color.app_label_color)
            };
            Dialog dialog = new ConfirmDialog(this, text, colors, new DialogButtonListener());
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            // The isDestroyed check keeps show() from being called on a window whose activity is
            // already destroyed.
            if (!isDestroyed()) dialog.show();
        }

        // The session is cleared on every launch, before the stored token is checked.
        setIgnoreSession(true);
        setPeople(null);
        AppController.getInstance().resetSession();
        // An existing session skips the login form and opens the dashboard directly
        if (SessionHelper.getAuthToken(this).length()!=0&&checkManifestPermition(Manifest.permission.READ_PHONE_STATE) && !loggedIn) {
            UserProfile userProfile = new UserProfile();
            try {

                // If fromJson throws IOException, the catch below swallows it and userId is never
                // set, yet the default-valued profile is still passed to setPeople.
                GetOrganizationInfo getOrganizationInfo = AppController.getJsonMapper().fromJson(SessionHelper.getOrganizationInfoJson(this),GetOrganizationInfo.class);
                userProfile.userId = SessionHelper.getUserId(this);
                if(getOrganizationInfo!=null)
                {
                    userProfile.isAdmin = getOrganizationInfo.getIsAdmin();
                    userProfile.isDoctor = getOrganizationInfo.getIsDoc();
                    userProfile.isHPAssistant = getOrganizationInfo.getIsHPAssistant();
                    UserInfo user = getOrganizationInfo.getUser();
                    if(user!=null) {
                        userProfile.phone = user.getSmsPhone();
                        userProfile.email = user.getEmail();

                    }
                    Organization organization = getOrganizationInfo.getOrganization();
                    if (organization != null) {
                        userProfile.organizationId = organization.getId();
                        userProfile.organizationName = organization.getName();
                        userProfile.isTestVirtualPractice = organization.getIsTestVP();
                    }
                    EmployeeUser employeeUser = getOrganizationInfo.getEmployeeUser();
                    if(employeeUser!=null)
                    {
                        userProfile.employeeName = employeeUser.getName();
                    }

                }
            } catch (IOException e) {
            }
            setPeople(userProfile);
            track(AnalyticsEvents.EVENT_LOGIN);
            loggedIn = true;
            Intent intent = new Intent(this, VirtualPracticeDashboard.class);
            // Forwards this screen's extras, including the reason code, to the dashboard.
            if (getIntent().getExtras() != null)
                intent.putExtras(getIntent().getExtras());
            startActivity(intent);
            finish();
        }
        // Runs on both paths, so the form always opens empty even when finish() was just called.
        emailOrPhoneInput.setText("");
    }

    /**
     * Each handled request code ends in validateText, in finish(), or in an emptied and refocused
     * field.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1034:
                // A result counts only when it is RESULT_OK and carries extras; in every other
                // case only the input is re-enabled.
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    emailOrPhoneInput.setText(data.getExtras().getString("email"));
                    validateText();
                }
                inputEnabled = true;
                break;
            case 1999:
                if (resultCode == Activity.RESULT_OK) {
                    // Returns early, so inputEnabled is not reset on a screen that is closing.
                    finish();
                    return;
                } else {
                    emailOrPhoneInput.setText("");
                    // Posting defers requestFocus until the view's queued work has run, after the
                    // activity has resumed from the result.
                    emailOrPhoneInput.post(new Runnable() {
                        @Override
                        public final void run() {
                            emailOrPhoneInput.requestFocus();
                        }
                    });
                }
                inputEnabled = true;
                break;

            // This branch does not touch inputEnabled and autofills from the serialized
            // CreateAccount's email whatever resultCode is.
            case 201:
                if (data != null && data.getExtras() != null && data.getExtras().getSerializable("MODEL") != null) {
                    CreateAccount createAccount = (CreateAccount) data.getExtras().getSerializable("MODEL");
                    emailOrPhoneInput.setText(createAccount.getEmail());
                    validateText();
                }
                break;
        }
    }

    /**
     * Checks the input format and, when it passes, records analytics and sends the login request.
     * A blank field gets the mandatory-field error.
     */
    public final void validateText() {
        AppUtils.hideKeyboard(this);
        boolean error = false;
        String error_message = null;
        if (!AppUtils.isBlankText(emailOrPhoneInput)) {
            if (emailOrPhoneInput.getText().toString().trim().matches("[0-9+]+")) {
                // The phone check receives the untrimmed text, but the email check below receives
                // trimmed text.
                if (!AppUtils.isValidPhone(emailOrPhoneInput.getText().toString())) {
                    error = true;
                    error_message = getResources().getString(R.string.error_invalid_number);

                }
            } else {
                if (!AppUtils.isValidEmail(emailOrPhoneInput.getText().toString().trim())) {
                    error = true;
                    error_message = getResources().getString(R.string.error_text_email_error);
                }
            }
        } else {
            error = true;
            error_message = getResources().getString(R.string.error_text_mandatory_field);
        }


        if (error) {
            // Shows the error on the field and sends no request, so inputEnabled stays true.
            emailOrPhoneInput.showError(error_message);
        } else {
            String eventName =getResources().getString(R.string.Clicked_login_submit_button);
            setMixPanelEntry(new String[][]{{"type",eventName}});
            AnalyticsTracker.AnalyticsEvent analyticsEvent = trackWithProperties(AnalyticsEvents.EVENT_LOGIN_BUTTON_CLICKED);
            analyticsEvent.properties.put("username", emailOrPhoneInput.getText().toString().trim());
            String userName = emailOrPhoneInput.getText().toString().trim();
            // With an empty stored token, a later onCreate does not take the auto-login path,
            // because that path needs a token of non-zero length.
            SessionHelper.setAuthToken("", this);
            // Blocks further login taps until a result callback re-enables input.
            inputEnabled = false;

            // The name and value arrays are matched by index, so both must keep the same order and
            // length.
            String[] requestType = new String[]{"username", "deviceId", "appVersion", "deviceName", "deviceType"};
            String[] requestValues = new String[]{
                    userName,
                    AppUtils.getFcmId(this),
                    AppUtils.getAppVersionName(this),
                    "Android",
                    "1"
            };
            // LoginResponseHandler receives this activity, so the reply is handled against this
            // screen rather than here.
            new ApiRequest(ServerUrls.doctorValidationUrl, false, getProgressViewLayout()).sendRequest(this, requestType, requestValues, 0, new LoginResponseHandler(this));
        }
    }
}
