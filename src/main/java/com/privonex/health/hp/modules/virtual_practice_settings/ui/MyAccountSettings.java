/*
 * Activity screen where a signed-in user views their account email and mobile number and changes
 * the email, mobile number or password. onCreate binds the views, wires click listeners, fills the
 * phone-code dropdown and requests the user's details, whose reply fills the email label and a
 * partly masked phone number. The email and phone sections each switch between a display state and
 * an edit state by toggling view visibility. Each Save button validates input locally, then posts
 * the fields with the session token through ApiRequest2. Only a live reply whose JSON "status" is
 * true shows a toast and resets that section.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import base.BaseActivity;

import network.ApiRequest2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.w0_2;

import app.config.ServerUrls;
import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.layout.RippleViewLayout3;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import session.SessionHelper;

/**
 * All view fields are public and assigned only in init, so every other method here must run after
 * init or it will dereference null.
 */
public class MyAccountSettings extends BaseActivity {
    /**
     * Email section: the content label and Change link form the display state, while the edit
     * field and the Cancel/Save row inside emailChangeBaseLayout form the edit state.
     */
    public MediumTextViewSecondary textViewEmailContent;
    public FloatingEditText textViewEmailContentEditText;
    public MediumTextView textViewEmailChange;
    public MediumTextView textViewEmailChangeCancel;
    public MediumTextView textViewEmailChangeSave;
    public LinearLayout emailChangeBaseLayout;

    /**
     * Mobile number section; baseRelativeMobileNoLabel and mobileNoChangeBaseLayout are shown
     * together in the edit state, while the content label and Change link are shown in the display
     * state.
     */
    public RippleViewLayout3 paperButtonMobileNoBase;
    public MediumTextViewSecondary textViewMobileNoLabel;
    public MediumTextViewSecondary textViewMobileNoContent;


    public LinearLayout baseRelativeMobileNoLabel;
    public DropDownView editTextPhoneCode;
    public FloatingEditText editTextPhoneNo;
    public LinearLayout mobileNoChangeBaseLayout;


    public MediumTextView textViewMobileNoChange;
    public MediumTextView mobileNoChangeCancel;
    public MediumTextView mobileNoChangeSave;

    /**
     * Password fields have no separate display state; Cancel and a successful save both just clear
     * all three inputs.
     */
    public FloatingEditText editTextOldPassword;
    public FloatingEditText editTextNewPassword;
    public FloatingEditText editTextRe_NewPassword;
    public MediumTextView textViewPasswordCancel;
    public MediumTextView textViewPasswordSave;

    //-------------email change functionality Start-----------------

    private void changeEmail() {
        // The blank check runs first so an empty field gets the "empty" message and isValidEmail
        // only ever sees non-blank text.
        if (AppUtils.isBlankText(textViewEmailContentEditText)) {
            textViewEmailContentEditText.showError(getResources().getString(R.string.error_text_email_error_empty));
        } else if (!AppUtils.isValidEmail(textViewEmailContentEditText.getText().toString())) {
            textViewEmailContentEditText.showError(getResources().getString(R.string.error_text_email_error));
        } else {
            // Keys and values are paired by array position, so adding or removing a parameter
            // means editing both arrays at the same index; isFromAdmin is always sent as the
            // literal "true".
            ApiRequest2 api = new ApiRequest2(this, ServerUrls.changeEmailUrl, getProgressViewLayout());
            api.request(new String[]{"newEmail", "token", "organizationId", "isFromAdmin"}, new String[]{textViewEmailContentEditText.getText().toString(), SessionHelper.getToken(this), SessionHelper.getOrganizationId(this), "true"}, 1, new ApiRequest2.ApiResponseListener() {
                @Override
                public void responseFromLive(String response) {
                    // Only a live reply is parsed; the error and cache callbacks leave the edit
                    // state open with the user's input intact.
                    parseEmailChangeResponse(response);
                }

                @Override
                public void responseFromLiveError(String response) {

                }

                @Override
                public void responseFromCache(String response) {
                }
            });

        }
    }

    private void parseEmailChangeResponse(String response) {
        try {
            JSONObject mainObj = new JSONObject(response);
            if (mainObj.has("status")) {
                // optBoolean yields false when "status" is not a boolean or the string "true", so
                // any other reply leaves the screen unchanged.
                if (mainObj.optBoolean("status")) {
                    String messageToast = mainObj.optString("msg");
                    // optString returns an empty string when "msg" is absent, so a missing or
                    // blank server message falls back to the local success text.
                    if(messageToast.trim().isEmpty()) {
                        messageToast = getString(R.string.settings_email_change_success);
                    }
                    AppUtils.showToast(MyAccountSettings.this, messageToast, Toast.LENGTH_SHORT);
                    // Returns the section to display state; the email label keeps its previous
                    // text because only parseAccountSettingsResponse writes it.
                    emailChangeBaseLayout.setVisibility(View.GONE);
                    textViewEmailContentEditText.setVisibility(View.GONE);
                    textViewEmailContent.setVisibility(View.VISIBLE);
                    textViewEmailChange.setVisibility(View.VISIBLE);
                    textViewEmailContentEditText.setText("");
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and swallowed, leaving the section in edit state.
            e.printStackTrace();
        }

    }

    //-------------email change functionality End-----------------

    //-------------phoneNoChange functionality Start-----------------


    public void setCountryCodeValues() {
        // The list must contain at least one entry, because get(0) throws on an empty list.
        ArrayList<DropDownModel> dropDownList = AppUtils.getCountryCodeList(this);
        // The default shown code is the first item's text up to its first comma; for example, an
        // item text of "A,B" shows "A".
        editTextPhoneCode.setText(dropDownList.get(0).getText().split(",")[0]);
        editTextPhoneCode.setItems(this, dropDownList, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                // The selected model's object must be a String, or the cast throws
                // ClassCastException; only the text before the first space is kept.
                editTextPhoneCode.setText(((String) model.getObject()).split(" ")[0]);
            }
        });


    }

    private void changePhoneNumber() {
        if (AppUtils.isBlankText(editTextPhoneNo)) {
            editTextPhoneNo.showError(getResources().getString(R.string.error_text_password_error_empty));
        } else if (w0_2.d(editTextPhoneNo) < 4 || w0_2.d(editTextPhoneNo) > 12) {
            editTextPhoneNo.showError(getResources().getString(R.string.error_text_password_error_length));
        } else {
            ApiRequest2 api = new ApiRequest2(this, ServerUrls.changePhoneUrl, getProgressViewLayout());
            // The phone code is sent exactly as the dropdown currently displays it; unlike the
            // email request, no organization id is included.
            api.request(new String[]{"phoneCode", "phone", "token"}, new String[]{editTextPhoneCode.getText().toString(), editTextPhoneNo.getText().toString(), SessionHelper.getToken(this)}, 1, new ApiRequest2.ApiResponseListener() {
                @Override
                public void responseFromLive(String response) {
                    parsePhoneNoChangeResponse(response);
                }

                @Override
                public void responseFromLiveError(String response) {

                }

                @Override
                public void responseFromCache(String response) {
                }
            });

        }
    }

    /**
     * Unlike the email parser, this ignores any server "msg" and always shows the fixed success
     * string.
     */
    private void parsePhoneNoChangeResponse(String response) {
        try {
            JSONObject mainObj = new JSONObject(response);
            if (mainObj.has("status")) {
                if (mainObj.optBoolean("status")) {
                    AppUtils.showToast(MyAccountSettings.this, getString(R.string.settings_phone_no_change_success), Toast.LENGTH_SHORT);
                    baseRelativeMobileNoLabel.setVisibility(View.GONE);
                    mobileNoChangeBaseLayout.setVisibility(View.GONE);
                    textViewMobileNoChange.setVisibility(View.VISIBLE);
                    textViewMobileNoContent.setVisibility(View.VISIBLE);
                    // The number field is cleared only on success; the masked label is not
                    // refreshed with the new number.
                    editTextPhoneNo.setText("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Replaces the single character at index; for example, replaceCharAt("12345", 1, '*') gives
     * "1*345". The index must lie between 0 and length minus 1, or substring throws
     * StringIndexOutOfBoundsException.
     */
    public String replaceCharAt(String original, int index, char c) {
        return original.substring(0, index) + c + original.substring(index + 1);
    }

    //-------------phoneNoChange functionality End-----------------

    //-------------updatePassword functionality Start-----------------

    private void updatePassword() {
        // The checks form one else-if chain, so only the first failing rule shows an error and no
        // request is sent until all of them pass.
        if (AppUtils.isBlankText(editTextOldPassword)) {
            editTextOldPassword.showError(getResources().getString(R.string.error_text_password_error_empty));
        } else if (w0_2.d(editTextOldPassword) < 6 || w0_2.d(editTextOldPassword) > 16) {
            editTextOldPassword.showError(getResources().getString(R.string.error_text_password_error_length));
        } else if (AppUtils.isBlankText(editTextNewPassword)) {
            editTextNewPassword.showError(getResources().getString(R.string.error_text_password_error_empty));
        } else if (AppUtils.removeWhitespace(editTextNewPassword.getText()).toString().length() < 6 || AppUtils.removeWhitespace(editTextNewPassword.getText()).toString().length() > 16) {
            editTextNewPassword.showError(getResources().getString(R.string.error_text_password_error_length));
        } else if (AppUtils.isBlankText(editTextRe_NewPassword)) {
            editTextRe_NewPassword.showError(getResources().getString(R.string.error_text_password_error_empty));
        } else if (AppUtils.removeWhitespace(editTextRe_NewPassword.getText()).toString().length() < 6 || AppUtils.removeWhitespace(editTextRe_NewPassword.getText()).toString().length() > 16) {
            editTextRe_NewPassword.showError(getResources().getString(R.string.error_text_password_error_length));
        } else if (w0_2.d(editTextOldPassword) == 0) {
            editTextRe_NewPassword.showError(getResources().getString(R.string.error_text_password_error_empty));
        } else if (!editTextNewPassword.getText().toString().equals(editTextRe_NewPassword.getText().toString())) {
            editTextRe_NewPassword.showError(getResources().getString(R.string.error_text_passwords_not_matching));
        } else if (editTextNewPassword.getText().toString().equalsIgnoreCase(editTextOldPassword.getText().toString())) {
            editTextRe_NewPassword.showError(getResources().getString(R.string.error_text_old_passwords_and_new_password_same));
        } else {
            ApiRequest2 api = new ApiRequest2(this, ServerUrls.updatePasswordUsingTokenUrl, getProgressViewLayout());
            // The raw field texts are sent, including any whitespace that the length checks
            // ignored.
            api.request(new String[]{"currentPassword", "newPassword", "token"}, new String[]{editTextOldPassword.getText().toString(), editTextNewPassword.getText().toString(), SessionHelper.getToken(this)}, 1, new ApiRequest2.ApiResponseListener() {
                @Override
                public void responseFromLive(String response) {
                    parsePasswordUpdateResponse(response);

                }

                @Override
                public void responseFromLiveError(String response) {

                }

                @Override
                public void responseFromCache(String response) {
                }
            });

        }
    }

    private void parsePasswordUpdateResponse(String response) {
        try {
            JSONObject mainObj = new JSONObject(response);
            if (mainObj.has("status")) {
                // All three fields are cleared only on a true status; a failed reply keeps the
                // typed passwords.
                if (mainObj.optBoolean("status")) {
                    AppUtils.showToast(MyAccountSettings.this, getString(R.string.settings_password_success), Toast.LENGTH_SHORT);
                    editTextOldPassword.setText("");
                    editTextNewPassword.setText("");
                    editTextRe_NewPassword.setText("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //-------------updatePassword functionality End-----------------

    //-------------getSettings functionality Start-----------------
    public void getAccountSettings() {
        // Fetches the user's details with only the session token; its reply fills the display
        // labels that the change handlers never rewrite.
        ApiRequest2 api = new ApiRequest2(this, ServerUrls.userInfoUrl, getProgressViewLayout());
        api.request(new String[]{"token"}, new String[]{SessionHelper.getToken(this)}, 1, new ApiRequest2.ApiResponseListener() {
            @Override
            public void responseFromLive(String response) {
                parseAccountSettingsResponse(response);

            }

            @Override
            public void responseFromLiveError(String response) {

            }

            @Override
            public void responseFromCache(String response) {
            }
        });

    }

    @SuppressLint("SetTextI18n")
    private void parseAccountSettingsResponse(String response) {
        try {
            // These default to empty strings, so a missing key leaves its value empty; an empty
            // phoneCode makes the substring below keep the whole phone value.
            String email = "";
            String changeNewEmail = "";
            String phoneCode = "";
            String mobileNumber = "";
            JSONObject mainObj = new JSONObject(response);
            if (mainObj.has("status")) {
                if (mainObj.optBoolean("status")) {
                    if (mainObj.has("userAuth")) {
                        // mainObj is reassigned to descend userAuth and then user; getJSONObject
                        // throws JSONException if either value is not an object, and the catch
                        // below handles that.
                        mainObj = mainObj.getJSONObject("userAuth");
                        if (mainObj.has("user")) {
                            mainObj = mainObj.getJSONObject("user");
                            if (AppUtils.hasValue(mainObj, "username")) {
                                // The account's username is what the email label displays.
                                email = mainObj.optString("username");
                                textViewEmailContent.setText(email);
                            }
                            if (AppUtils.hasValue(mainObj, "changeNewEmail")) {
                                changeNewEmail = mainObj.optString("changeNewEmail");
                            }
                            if (changeNewEmail.length() == 0 || changeNewEmail.equalsIgnoreCase("null")) {

                            } else {
                                if (changeNewEmail.equalsIgnoreCase(email)) {

                                }
                            }
                            if (AppUtils.hasValue(mainObj, "phoneCallingCode")) {
                                phoneCode = mainObj.optString("phoneCallingCode");
                            }
                            if (AppUtils.hasValue(mainObj, "phone")) {
                                mobileNumber = mainObj.optString("phone");
                                // Removes a prefix as long as phoneCode without checking that it
                                // matches; the phone value must have at least that many
                                // characters, or substring throws StringIndexOutOfBoundsException,
                                // which the JSONException catch does not handle.
                                mobileNumber = mobileNumber.substring(phoneCode.length(), mobileNumber.length());
                                StringBuilder mobileNumberBuilder = new StringBuilder(mobileNumber);
                                // Mask the first half of the number after its first digit
                                if (mobileNumber.length() > 4) {
                                    // Masks positions 1 through length/2, keeping the first digit:
                                    // with phoneCode "91" and phone "919876543210", the local part
                                    // "9876543210" becomes "9*****3210" and the label shows
                                    // "919*****3210". Numbers of four characters or fewer are
                                    // shown unmasked.
                                    for (int i = 1; i < (mobileNumber.length() / 2) + 1; i++) {
                                        mobileNumberBuilder.setCharAt(i, '*');
                                    }
                                }
                                textViewMobileNoContent.setText(phoneCode + mobileNumberBuilder.toString());

                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A parse failure leaves the labels showing whatever they held before.
            e.printStackTrace();
        }

    }

    //-------------getSettings functionality End-----------------


    public void init() {
        // Binds every view field by id; each id must exist in the layout of this activity, or the
        // matching field stays null.
        textViewEmailContent = findViewById(R.id.textViewEmailContent);
        textViewEmailContentEditText = findViewById(R.id.textViewEmailContentEditText);
        textViewEmailChange = findViewById(R.id.textViewEmailChange);
        textViewEmailChangeCancel = findViewById(R.id.textViewEmailChangeCancel);
        textViewEmailChangeSave = findViewById(R.id.textViewEmailChangeSave);
        emailChangeBaseLayout = findViewById(R.id.emailChangeBaseLayout);

        paperButtonMobileNoBase = findViewById(R.id.paperButtonMobileNoBase);
        textViewMobileNoLabel = findViewById(R.id.textViewMobileNoLabel);
        textViewMobileNoContent = findViewById(R.id.textViewMobileNoContent);

        baseRelativeMobileNoLabel = findViewById(R.id.baseRelativeMobileNoLabel);
        editTextPhoneCode = findViewById(R.id.editTextPhoneCode);
        editTextPhoneNo = findViewById(R.id.editTextPhoneNo);
        mobileNoChangeBaseLayout = findViewById(R.id.mobileNoChangeBaseLayout);
        textViewMobileNoChange = findViewById(R.id.textViewMobileNoChange);
        mobileNoChangeCancel = findViewById(R.id.mobileNoChangeCancel);
        mobileNoChangeSave = findViewById(R.id.mobileNoChangeSave);

        editTextOldPassword = findViewById(R.id.editTextOldPassword);
        editTextNewPassword = findViewById(R.id.editTextNewPassword);
        editTextRe_NewPassword = findViewById(R.id.editTextRe_NewPassword);
        textViewPasswordCancel = findViewById(R.id.textViewPasswordCancel);
        textViewPasswordSave = findViewById(R.id.textViewPasswordSave);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: init assigns the fields that setAction, setCountryCodeValues and the
        // response parser all use.
        init();
        setAction();
        setCountryCodeValues();
        // The request is asynchronous, so the labels fill in only when its live reply arrives.
        getAccountSettings();
        AppUtils.hideKeyboard(this);
    }

    private void setAction() {
        textViewEmailChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the email section to edit state and clears the field so no earlier
                // input is left in it.
                emailChangeBaseLayout.setVisibility(View.VISIBLE);
                textViewEmailContentEditText.setVisibility(View.VISIBLE);
                textViewEmailContent.setVisibility(View.GONE);
                textViewEmailChange.setVisibility(View.GONE);
                textViewEmailContentEditText.setText("");

                FloatingEditText et = textViewEmailContentEditText;
                // The field takes focus first, because showSoftInput acts on the view that has
                // focus; SHOW_IMPLICIT is a request the system may decline.
                et.requestFocus();
                InputMethodManager imm = (android.view.inputmethod.InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        textViewEmailChangeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides the edit state without clearing the email text; reopening clears it
                // through the Change handler.
                emailChangeBaseLayout.setVisibility(View.GONE);
                textViewEmailContentEditText.setVisibility(View.GONE);
                textViewEmailContent.setVisibility(View.VISIBLE);
                textViewEmailChange.setVisibility(View.VISIBLE);
                AppUtils.hideKeyboard(MyAccountSettings.this);
            }
        });
        textViewEmailChangeSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation, so any error shown on the field
                // appears with the keyboard already down.
                AppUtils.hideKeyboard(MyAccountSettings.this);
                changeEmail();
            }
        });
        textViewMobileNoChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows both the code dropdown row and the Cancel/Save row together;
                // mobileNoChangeCancel and a successful save hide both again.
                baseRelativeMobileNoLabel.setVisibility(View.VISIBLE);
                mobileNoChangeBaseLayout.setVisibility(View.VISIBLE);
                textViewMobileNoChange.setVisibility(View.GONE);
                textViewMobileNoContent.setVisibility(View.GONE);

                FloatingEditText et = editTextPhoneNo;
                et.requestFocus();
                InputMethodManager imm = (android.view.inputmethod.InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        mobileNoChangeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseRelativeMobileNoLabel.setVisibility(View.GONE);
                mobileNoChangeBaseLayout.setVisibility(View.GONE);
                textViewMobileNoChange.setVisibility(View.VISIBLE);
                textViewMobileNoContent.setVisibility(View.VISIBLE);
                // Unlike the email Cancel, this clears the typed number immediately.
                editTextPhoneNo.setText("");
                AppUtils.hideKeyboard(MyAccountSettings.this);
            }
        });
        mobileNoChangeSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the email Save, this does not hide the keyboard before validating.
                changePhoneNumber();
            }
        });
        textViewPasswordSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePassword();
            }
        });
        textViewPasswordCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears all three password fields and sends no request.
                editTextOldPassword.setText("");
                editTextNewPassword.setText("");
                editTextRe_NewPassword.setText("");
                AppUtils.hideKeyboard(MyAccountSettings.this);
            }
        });


    }

    /**
     * This screen has no search, so the search callbacks required by BaseActivity do nothing.
     */
    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onSearchButtonClick(String keyword) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public int setActionBarTitle() {
        // Title string resource for this screen's action bar.
        return R.string.vp_title_virtual_practice_account;
    }

    @Override
    public String getActivityId() {
        // Fixed identifier string for this activity, returned to BaseActivity.
        return "MyAccountSettings";
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public int[] setToolBarIcons() {
        // Returns an array of four entries, each left at the int default of zero.
        return new int[4];
    }

    /**
     * Action bar options item click action
     */
    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onBackButtonCLick() {
        // Back closes this activity; any unsaved edits are discarded.
        finish();
    }

    @Override
    public int getLayoutResourceId() {
        // Layout resource whose view ids init looks up.
        return R.layout.vp_activity_my_account_settings_list_ui;
    }
}
