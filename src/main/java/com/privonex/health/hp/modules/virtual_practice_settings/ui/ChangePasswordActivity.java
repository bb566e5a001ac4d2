/*
 * Screen where a signed-in user changes their password. The toolbar save button calls validate,
 * which checks the old, new and repeated fields in turn; when all pass, updatePasswordUsingToken
 * posts the current password, the new password and the session token through AllSettingsService.
 * Two fields are shared by every listener: isSent blocks saving and leaving, and UPDATING_PASSWORD
 * holds either the resource "updating" text or the last strength-check result. The focus and text
 * listeners on the new-password field keep these two fields in step with the strength check. On a
 * "success" reply the user is signed out and the screen closes; any other reply clears isSent.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import base.BaseActivity;

import aa.ConfirmDialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.mediarouter.app.j_2;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.virtual_practice_settings.model.UpdatePasswordUsingTokenV3ResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

import app.util.AppUtils;

import session.SessionHelper;

public class ChangePasswordActivity extends BaseActivity {
    private final int PASSWORD_MIN_LENGTH = 8;

    private FloatingEditTextExt txtOldPassword, txtNewPassword, txtRePassword;

    /**
     * Starts as the resource "updating" text, but the new-password listeners overwrite it with the
     * result of AppUtils.checkPasswordStrength, which is either the literal "true" or an error
     * message. preFinish and the listeners compare it with the resource text to tell a running
     * request apart from a failed strength check.
     */
    private String UPDATING_PASSWORD;
    /**
     * Set true when a request starts, and also when the strength check fails on focus loss. While
     * it is true, the save button only shows UPDATING_PASSWORD as a toast instead of running
     * validate.
     */
    private boolean isSent;

    private ImageView showOldPassword, showNewPassword, showRePassword;
    private LinearLayout btnPasswordHint;
    private SmallTextView info_password;

    private final String TAG = getClass().getSimpleName();

    /**
     * Values of errCode in the update reply, matched by the switch in updatePasswordUsingToken's
     * success callback.
     */
    private final String PASSWORD_MISMATCH_ERROR = "password_mismatch_error";
    private final String PASSWORD_SAME = "password_same";
    private final String SUCCESS = "success";

    /**
     * Each flag is flipped by its eye icon and passed to showPassword to pick the shown or masked
     * input type.
     */
    public boolean isOldPasswordVisible = false;
    public boolean isNewPasswordVisible = false;
    public boolean isRe_NewPasswordVisible = false;


    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_settings_change_password;
    }

    @Override
    public String getActivityId() {
        return "ChangePasswordActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.vp_account_settings_change_password_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onBackButtonCLick() {
        preFinish();
    }

    // Leaving is blocked while a password update request is in flight
    private void preFinish() {
        // Both conditions are needed. isSent alone is also true after a failed strength check, and
        // in that case UPDATING_PASSWORD holds the strength message, so the screen is allowed to
        // close.
        if (UPDATING_PASSWORD.equals(getString(R.string.vp_updating_password)) && isSent) {
            AppUtils.showToast(this, UPDATING_PASSWORD, Toast.LENGTH_SHORT);
        } else {
            finish();
        }
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {
        // When isSent is true, the toast shows either the updating text or the pending strength
        // error, depending on what UPDATING_PASSWORD currently holds.
        if (!isSent) {
            validate();
        } else {
            AppUtils.showToast(this, UPDATING_PASSWORD, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void onSearchButtonClick(String query) {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onBackPressed() {
        // System back goes through the same guard as the toolbar back icon.
        preFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init must run first, because setAction attaches listeners to the views that init looks
        // up.
        init();
        setAction();
    }

    private void init() {
        txtOldPassword = (FloatingEditTextExt) findViewById(R.id.txtOldPassword);
        txtNewPassword = (FloatingEditTextExt) findViewById(R.id.txtNewPassword);
        txtRePassword = (FloatingEditTextExt) findViewById(R.id.txtRePassword);

        btnPasswordHint = (LinearLayout) findViewById(R.id.btnPasswordHint);
        info_password = (SmallTextView) findViewById(R.id.info_password);
        info_password.setTextColor(getResources().getColor(R.color.app_label_color));

        showNewPassword = (ImageView) findViewById(R.id.showNewPassword);
        showOldPassword = (ImageView) findViewById(R.id.showOldPassword);
        showRePassword = (ImageView) findViewById(R.id.showRePassword);

        // The field starts with the updating text but isSent starts false, so preFinish still lets
        // the screen close until a request is sent.
        UPDATING_PASSWORD = getString(R.string.vp_updating_password);
        isSent = false;

        txtNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focus changes are ignored while a request is in flight, so the updating text is
                // not replaced by a strength message.
                if (isSent && UPDATING_PASSWORD.equals(getString(R.string.vp_updating_password))) {
                    return;
                }
                // Checks run only when the field loses focus (b is false).
                if (!b) {
                    if (txtNewPassword.getText().trim().isEmpty()) {
                        info_password.setVisibility(View.GONE);
                        txtNewPassword.setError(getResources().getString(R.string.error_text_password_error_empty));
                    } else {
                        info_password.setVisibility(View.GONE);

                        // A failed check leaves the message in UPDATING_PASSWORD and sets isSent.
                        // From then on, save shows that message and back closes the screen, until
                        // afterTextChanged sees a passing password.
                        UPDATING_PASSWORD = AppUtils.checkPasswordStrength(txtNewPassword.getText().toString(), ChangePasswordActivity.this);
                        if (!UPDATING_PASSWORD.equals("true")) {
                            isSent = true;
                            txtNewPassword.setError(UPDATING_PASSWORD);
                        } else {
                            isSent = false;
                            // A strong password equal to the old one (after trimming) gets an
                            // error, but isSent stays false. validate does not repeat this
                            // comparison, so saving still sends the request.
                            if (txtNewPassword.getText().trim().equals(txtOldPassword.getText().trim())) {
                                txtNewPassword.setError(getResources().getString(R.string.error_text_old_passwords_and_new_password_same));
                            }
                        }
                    }
                }
            }
        });

        txtNewPassword.textChangeListener = new FloatingEditTextExt.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a passing result clears isSent. A failing result just refreshes the message
                // kept in UPDATING_PASSWORD. Neither happens while a request is in flight.
                if (isSent && UPDATING_PASSWORD.equals(getString(R.string.vp_updating_password))) {
                    return;
                }
                UPDATING_PASSWORD = AppUtils.checkPasswordStrength(txtNewPassword.getText().toString(), ChangePasswordActivity.this);
                if (UPDATING_PASSWORD.equals("true")) {
                    isSent = false;
                }
            }
        };
    }

    private void setAction() {
        btnPasswordHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog(getString(R.string.vp_Help), getString(R.string.vp_password_help_v2));
            }
        });

        showOldPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOldPasswordVisible = !isOldPasswordVisible;
                showPassword(txtOldPassword, isOldPasswordVisible, showOldPassword);
            }
        });

        showNewPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isNewPasswordVisible = !isNewPasswordVisible;
                showPassword(txtNewPassword, isNewPasswordVisible, showNewPassword);
            }
        });

        showRePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRe_NewPasswordVisible = !isRe_NewPasswordVisible;
                showPassword(txtRePassword, isRe_NewPasswordVisible, showRePassword);
            }
        });
    }

    /**
     * Switches a field between shown and masked text and swaps the eye icon to match. The shown
     * state uses the text class with the email-address variation, which is not a password
     * variation, so the characters are displayed.
     */
    public void showPassword(FloatingEditTextExt floatingEditTextExt, boolean isVisible, ImageView imgShowPassword) {
        int startPaddingPx = floatingEditTextExt.getPaddingStart();
        int endPaddingPx = floatingEditTextExt.getPaddingEnd();

        if(isVisible) {
            floatingEditTextExt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            imgShowPassword.setImageResource(R.drawable.create_accnt_show_password);
        }else {
            floatingEditTextExt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            imgShowPassword.setImageResource(R.drawable.create_user_accnt_hide_password);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the current
        // text.
        floatingEditTextExt.setSelection(floatingEditTextExt.getText().length());
    }

    /**
     * Stops at the first failure in this order: old password blank, new password blank, new
     * password too weak, repeat blank, repeat differs from new. Only when every check passes is
     * the request sent. The strength check sees the untrimmed text, while the match compares
     * trimmed text, so "Abcdefg1 " and "Abcdefg1" count as equal.
     */
    private void validate() {
        // Errors left from an earlier attempt are cleared with empty strings before the checks run
        // again.
        txtNewPassword.setError("");
        txtOldPassword.setError("");
        txtRePassword.setError("");

        AppUtils.hideKeyboard(this);

        if (AppUtils.isBlankText(txtOldPassword.getEditText())) {
            txtOldPassword.setError(getString(R.string.error_text_password_error_empty));
        } else if (AppUtils.isBlankText(txtNewPassword.getEditText())) {
            // The hint text is hidden so that only the error is shown under the field.
            info_password.setVisibility(View.GONE);
            txtNewPassword.setError(getString(R.string.error_text_password_error_empty));
        } else {
            String password = AppUtils.checkPasswordStrength(txtNewPassword.getText().toString(), this);
            if (!password.equals("true")) {
                info_password.setVisibility(View.GONE);
                txtNewPassword.setError(password);
                return;
            }

            if (AppUtils.isBlankText(txtRePassword.getEditText())) {
                txtRePassword.setError(getResources().getString(R.string.error_text_password_error_empty));
            } else if (!txtNewPassword.getText().trim().equals(txtRePassword.getText().trim())) {
                txtRePassword.setError(getString(R.string.error_text_passwords_not_matching));
            } else {
                updatePasswordUsingToken();
            }
        }
    }

    // Shows an informational dialog with the given title and message and an OK button
    public void showInfoDialog(String title, String message){
        // The four entries are the title, the message, an empty string and the OK label. The
        // colors array is laid out in the same four positions.
        String[] values = new String[4];
        values[0] = title;
        values[1] = message;
        values[2] = "";
        values[3] = getString(R.string.health_networks_dialog_sorry_title_buton_ok);

        int[] colors = new int[4];
        colors[0] = AppUtils.getColorFromRes(this, R.color.app_label_color);
        colors[1] = AppUtils.getColorFromRes(this, R.color.app_label_color_secondary);
        colors[2] = AppUtils.getColorFromRes(this, R.color.app_dialog_label_color);
        colors[3] = AppUtils.getColorFromRes(this, R.color.app_dialog_label_color);

        ConfirmDialog confirmDialog = new ConfirmDialog(this, values, colors,
                new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void positiveClicked() {

                    }

                    @Override
                    public void negativeClicked() {

                    }
                }
        );

        j_2.c(0, confirmDialog.getWindow(), confirmDialog);
    }

    /**
     * Both guard fields are set before the call, so back, save and the new-password listeners stay
     * blocked until a callback clears isSent.
     */
    private void updatePasswordUsingToken() {
        UPDATING_PASSWORD = getString(R.string.vp_updating_password);
        isSent = true;

        // keys and values are parallel arrays, so keys[k] pairs with values[k]. The passwords are
        // sent trimmed, matching the trimmed comparison in validate.
        int i = 0;
        String keys[] = new String[3];
        keys[i++] = "currentPassword";
        keys[i++] = "newPassword";
        keys[i++] = "token";

        int j = 0;
        String values[] = new String[3];
        values[j++] = txtOldPassword.getText().trim();
        values[j++] = txtNewPassword.getText().trim();
        values[j++] = SessionHelper.getToken(this);

        AllSettingsService.getInstance().updatePasswordUsingTokenV3(this, keys, values, new AllSettingsService.ServiceListener<UpdatePasswordUsingTokenV3ResponseModel>() {
            @Override
            public void serviceSuccess(UpdatePasswordUsingTokenV3ResponseModel responseModel) {
                boolean isSuccess = responseModel.getStatus();
                // errCode is only examined when status is true and errCode is not blank. Any other
                // reply, including an unknown errCode, just falls through to clearing isSent so
                // the user can try again.
                if (isSuccess && responseModel.getErrCode() != null && !responseModel.getErrCode().trim().isEmpty()) {

                    switch (responseModel.getErrCode()) {
                        case SUCCESS:
                            setResult(RESULT_OK);
                            // Sign-out with code 1901 and finish follow RESULT_OK. The return
                            // skips clearing isSent, so no second request can start before the
                            // screen closes.
                            ChangePasswordActivity.this.signout(1901);
                            finish();
                            return;
                        case PASSWORD_MISMATCH_ERROR:
                            txtOldPassword.setError(responseModel.getErr());
                            break;
                        case PASSWORD_SAME:
                            info_password.setVisibility(View.GONE);
                            txtNewPassword.setError(responseModel.getErr());
                            break;
                        default:
                            break;
                    }
                }
                isSent = false;
            }

            @Override
            public void serviceFailed() {
                // isSent is cleared, but UPDATING_PASSWORD keeps the updating text until a
                // new-password listener replaces it.
                isSent = false;
            }
        });
    }
}
