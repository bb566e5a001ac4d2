/*
 * Lets the user enter a new email address and the current password, then submits them to change
 * the account email. validate checks, in order, that the email is not blank, that it is valid, and
 * that the password is not blank; only then does updateEmailAddress post the request. The
 * response's error code decides whether the screen finishes with RESULT_OK or marks the password
 * or email field with the server's message. isSent blocks a repeat submit, and leaving the screen,
 * while a request is pending.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import base.BaseActivity;

import android.os.Bundle;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.modules.virtual_practice_settings.model.ChangeEmailWithPasswordResponse;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

import app.util.AppUtils;
import session.SessionHelper;

public class ChangeEmailActivity extends BaseActivity {

    /**
     * These are compared against the response's errCode in a String switch, which needs an exact,
     * case-sensitive match.
     */
    private final String EMAIL_ALREADY_EXIST = "email_already_exist";
    private final String INCORRECT_PASSWORD = "incorrect_password";
    private final String SUCCESS = "success";
    private FloatingMultiLineEditTextExt txtEmail;
    private FloatingEditTextExt txtPassword;

    //SAVE
    private String UPDATING_EMAIL;
    /**
     * True while a change request is in flight; cleared on every outcome except success, where the
     * activity finishes instead.
     */
    private boolean isSent;

    @Override
    public int setActionBarTitle() {
        return R.string.vp_update_email_address_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onBackButtonCLick() {
        preFinish();
    }

    @Override
    public void onMenuMainButtonClick() {
        if (!isSent)
            validate();
        else
            AppUtils.showToast(this, UPDATING_EMAIL, Toast.LENGTH_SHORT);
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String string) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public String getActivityId() {
        return "ChangeEmailActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_settings_change_email;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        txtEmail = findViewById(R.id.txtEmail);
        txtEmail.setText("");
        txtPassword = findViewById(R.id.txtPassword);
        isSent = false;
        UPDATING_EMAIL = getString(R.string.vp_updating_email);
    }

    private void updateEmailAddress() {
        isSent = true;
        // Keys and values are matched by index. isFromAdmin is always "true", and neither the
        // email nor the password is trimmed before sending.
        String[] paramsKey = {"newEmail", "password", "token", "organizationId", "isFromAdmin"};
        String[] paramsValue = {txtEmail.getText().toString(), txtPassword.getText(), SessionHelper.getToken(this), SessionHelper.getOrganizationId(this), "true"};
        AllSettingsService.getInstance().changeEmailWithPassword(this, paramsKey, paramsValue, new AllSettingsService.ServiceListener<ChangeEmailWithPasswordResponse>() {
            @Override
            public void serviceFailed() {
                isSent = false;
            }

            @Override
            public void serviceSuccess(ChangeEmailWithPasswordResponse responseModel) {
                // The switch runs only for a true status with a non-blank errCode; anything else,
                // including an unknown code, just re-enables submitting, without a message.
                if (responseModel.getStatus() && responseModel.getErrCode() != null && !responseModel.getErrCode().trim().isEmpty()) {
                    switch (responseModel.getErrCode()) {
                        case SUCCESS:
                            setResult(RESULT_OK);
                            AppUtils.showToast(ChangeEmailActivity.this, responseModel.getMsg(), Toast.LENGTH_SHORT);
                            finish();
                            // Returning skips the flag reset, since the activity is finishing.
                            return;
                        case INCORRECT_PASSWORD:
                            txtPassword.setError(responseModel.getErr());
                            break;
                        case EMAIL_ALREADY_EXIST:
                            txtEmail.setError(responseModel.getErr());
                            break;
                        default:
                            break;
                    }
                }
                // Every path that does not finish re-enables submitting so the user can correct
                // the marked field and retry.
                isSent = false;
            }
        });
    }

    /**
     * Stops at the first failed check, so each tap marks at most one field.
     */
    private void validate() {
        AppUtils.hideKeyboard(this);
        if (AppUtils.isBlankText(txtEmail.getEditText())) {
            txtEmail.setError(getString(R.string.error_text_email_error_empty));
        } else if (!AppUtils.isValidEmail(txtEmail.getText().toString())) {
            txtEmail.setError(getString(R.string.error_text_email_error));
        } else if (AppUtils.isBlankText(txtPassword.getEditText())) {
            txtPassword.setError(getString(R.string.error_text_password_error_empty));
        } else {
            updateEmailAddress();
        }
    }

    /**
     * Shared by the toolbar back button and the system back key, so neither can close the screen
     * while a request is pending.
     */
    private void preFinish() {
        if (isSent) {
            AppUtils.showToast(this, UPDATING_EMAIL, Toast.LENGTH_SHORT);
        } else
            finish();
    }

    @Override
    public void onBackPressed() {
        preFinish();
    }
}
