/*
 * Shows the account settings of a virtual practice: on creation it binds the views, attaches one
 * click listener to every edit button, then fetches contact details from the server. A permission
 * check picks one of two renderings: the organization owner's details or the signed-in user's own
 * account. Each edit button opens a separate screen with its own request code. When the
 * practice-name, email or account-details screen returns, the details are fetched again. The
 * organization field is written by each successful fetch and then passed to the edit screens and
 * read when the pending-email notice is rendered.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.config.ServerUrls;
import app.util.AppUtils;
import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.home.model.OrganizationInfo.OrganizationConfigurationTimeZone;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Location;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetContactForUserResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetContactForUserResponseModelOrganization;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetContactForUserResponseModelUser;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;
import session.SessionHelper;

public class MyAccountSettingsV2 extends BaseActivity {
    private final String TAG = getClass().getSimpleName();
    /**
     * Parsed from the session's stored JSON in init; it stays null if parsing throws.
     */
    private GetOrganizationInfo getOrganizationInfo;
    /**
     * Distinct request codes let onActivityResult tell which edit screen returned; only the
     * password code is left out of the reload.
     */
    private final int CHANGE_VP_NAME_REQUEST_CODE = 1024;
    private final int CHANGE_EMAIL_REQUEST_CODE = 1025;
    private final int CHANGE_PASSWORD_REQUEST_CODE = 1026;
    private final int CHANGE_ACCOUNT_DETAILS_REQUEST_CODE = 1027;

    /**
     * Divider views that are hidden when the user's own account is shown instead of the owner's
     * details.
     */
    public View view1, view2;
    private RelativeLayout lytPassword;
    private TextViewBase txtVirtualPracticeId, txtVirtualPracticeName,
            txtEmail, txtVerificationInfo1, txtName, txtMobile, txtAddress, txtTimeZone;
    private RelativeLayout btnEditVPName, btnEditName, btnEditEmail, btnEditPassword, btnEditMobile, btnEditAddress, btnEditTimezone;
    /**
     * Null until the first fetch whose response status is true, so an edit opened before that
     * receives a null organization extra.
     */
    private GetContactForUserResponseModelOrganization organization;
    public TextViewBase textAccount, textTimeZone;
    private LinearLayout lytEmailVerificationInfo;
    public RelativeLayout relVpName, relAddress, relTimeZone;
    /**
     * Placeholder text from the string resources, loaded in init and shown wherever a composed
     * field ends up blank.
     */
    private String NOT_SPECIFIED;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_my_account_settings_v2;
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public String getActivityId() {
        return "MyAccountSettingsV2";
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String query) {

    }

    @Override
    public int setActionBarTitle() {
        // Uses the same permission that setValue uses to choose between the owner view and the
        // own-account view, so the title matches the content.
        if (AppUtils.hasPermission("emp.virtual_practice.primary_user.edit"))
            return R.string.vp_title_virtual_practice_account;
        else
            return R.string.account_settings_title_bar_text;
    }

    @Override
    public void searchInitialClicked() {
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void searchBackClicked() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: init must find the views before setAction attaches listeners to them, and
        // the fetch comes last because its callback writes into those views.
        super.onCreate(savedInstanceState);
        init();
        setAction();
        getContactForUser();


    }

    private void editAccountDetails() {
        Intent intent = new Intent(MyAccountSettingsV2.this, ChangeAccountDetailsActivity.class);
        // Hands the most recently fetched organization to the edit screen so it can start from the
        // current values.
        intent.putExtra("organization", organization);
        startActivityForResult(intent, CHANGE_ACCOUNT_DETAILS_REQUEST_CODE);
    }

    private void editEmail() {
        Intent intent = new Intent(MyAccountSettingsV2.this, ChangeEmailActivity.class);
        startActivityForResult(intent, CHANGE_EMAIL_REQUEST_CODE);
    }

    private void editPassword() {
        Intent passwordintent = new Intent(this, ChangePasswordActivity.class);
        startActivityForResult(passwordintent, CHANGE_PASSWORD_REQUEST_CODE);
    }

    private void editVirtualPracticeName() {
        Intent intent = new Intent(MyAccountSettingsV2.this, EditVirtualPracticeNameActivity.class);
        intent.putExtra("organization", organization);
        startActivityForResult(intent, CHANGE_VP_NAME_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither the result code nor the returned data is inspected, so a reload runs even when
        // the edit screen was left without saving.
        super.onActivityResult(requestCode, resultCode, data);

        // Reload the details after a change that affects what is shown; a password change does not
        if (requestCode == CHANGE_VP_NAME_REQUEST_CODE || requestCode == CHANGE_EMAIL_REQUEST_CODE || requestCode == CHANGE_ACCOUNT_DETAILS_REQUEST_CODE) {
            getContactForUser();
        }
    }

    private void getContactForUser() {
        // Session token and organization id are read from the stored session on every call and
        // appended to the base URL as query parameters.
        String url = ServerUrls.contactForUserUrl + "token=" + SessionHelper.getToken(this) + "&organizationId=" + SessionHelper.getOrganizationId(this);
        AllSettingsService.getInstance().getContactForUser(true, MyAccountSettingsV2.this, new AllSettingsService.ServiceListener<GetContactForUserResponseModel>() {
            @Override
            public void serviceSuccess(com.privonex.health.hp.modules.virtual_practice_settings.model.GetContactForUserResponseModel mResponseModel) {
                // A response whose status is false leaves both the organization field and the
                // screen unchanged.
                if (mResponseModel.getStatus()) {
                    organization = mResponseModel.getOrganization();
                    setValue(mResponseModel);
                }
            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    private void init() {

        try {
            // Any exception during parsing is swallowed.
            getOrganizationInfo = AppController.getGson().fromJson(SessionHelper.getOrganizationInfoJson(this), GetOrganizationInfo.class);
        } catch (Exception ignored) {

        }

        txtVirtualPracticeId = findViewById(R.id.txtVirtualPracticeId);
        txtVirtualPracticeName = findViewById(R.id.txtVirtualPracticeName);
        txtEmail = findViewById(R.id.txtEmail);
        txtVerificationInfo1 = findViewById(R.id.txtVerificationInfo1);
        txtName = findViewById(R.id.txtName);
        txtMobile = findViewById(R.id.txtMobile);
        txtAddress = findViewById(R.id.txtAddress);
        txtTimeZone = findViewById(R.id.txtTimeZone);

        lytEmailVerificationInfo = findViewById(R.id.lytEmailVerificationInfo);
        lytPassword = findViewById(R.id.lytPassword);

        btnEditVPName = findViewById(R.id.btnEditVPName);
        btnEditName = findViewById(R.id.btnEditName);
        btnEditEmail = findViewById(R.id.btnEditEmail);
        btnEditPassword = findViewById(R.id.btnEditPassword);
        btnEditMobile = findViewById(R.id.btnEditMobile);
        btnEditAddress = findViewById(R.id.btnEditAddress);
        btnEditTimezone = findViewById(R.id.btnEditTimezone);
        textAccount = findViewById(R.id.textAccount);
        textTimeZone = findViewById(R.id.textTimeZone);


        relVpName = findViewById(R.id.relVpName);
        relAddress = findViewById(R.id.relAddress);
        relTimeZone = findViewById(R.id.relTimeZone);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);

        // Resolved once here so the render methods do not look the resource up for each field.
        NOT_SPECIFIED = getString(R.string.vp_default_empty_text_not_specified);

    }

    private void setAction() {
        // One listener dispatches on the clicked view's id.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnEditVPName:
                        editVirtualPracticeName();
                        break;
                    case R.id.btnEditName:
                    // Name, mobile, address and time zone all open the same account-details
                    // screen, which edits them together.
                    case R.id.btnEditMobile:
                    case R.id.btnEditAddress:
                    case R.id.btnEditTimezone:
                        editAccountDetails();
                        break;
                    case R.id.btnEditEmail:
                        editEmail();
                        break;
                    case R.id.btnEditPassword:
                        editPassword();
                        break;
                }
            }
        };

        btnEditEmail.setOnClickListener(listener);
        btnEditPassword.setOnClickListener(listener);
        btnEditVPName.setOnClickListener(listener);
        btnEditName.setOnClickListener(listener);
        btnEditMobile.setOnClickListener(listener);
        btnEditAddress.setOnClickListener(listener);
        btnEditTimezone.setOnClickListener(listener);
    }

    /**
     * Renders the owner view. A null contact returns without touching any view, and a null
     * editable flag counts as false. The id and name text are only overwritten when the new value
     * is non-blank, so an earlier value stays on screen otherwise.
     */
    private void setOwnerDetails(GetContactForUserResponseModelOrganization contact, Boolean isEditable) {
        if (contact == null)
            return;

        if (isEditable == null)
            isEditable = false;

        String name = "", phone = "";
        String address = "";

        if (contact.getOrgid() != null && !contact.getOrgid().trim().isEmpty())
            txtVirtualPracticeId.setText(contact.getOrgid().trim());
        if (contact.getName() != null && !contact.getName().trim().isEmpty())
            txtVirtualPracticeName.setText(contact.getName().trim());


        GetContactForUserResponseModelUser contactForOwner = contact.getCreator();
        if (contactForOwner != null) {
            // A blank username clears the email field to an empty string instead of showing the
            // placeholder.
            if (contactForOwner.getUsername() != null && !contactForOwner.getUsername().trim().isEmpty())
                txtEmail.setText(contactForOwner.getUsername().trim());
            else
                txtEmail.setText("");

            // The pending new address is shown only when the record is editable and a non-blank
            // change is waiting.
            if (isEditable && contactForOwner.getChangeNewEmail() != null && !contactForOwner.getChangeNewEmail().trim().isEmpty()) {
                lytEmailVerificationInfo.setVisibility(View.VISIBLE);
                txtVerificationInfo1.setText(Html.fromHtml(getString(R.string.vp_account_settings_update_email_address_info_format,
                        getString(R.string.vp_account_settings_update_email_address_info_1), contactForOwner.getChangeNewEmail())));
            } else {
                lytEmailVerificationInfo.setVisibility(View.GONE);
            }

            // The name is built from the honorific title, first name and last name, each trimmed
            // and joined by one space, with blanks skipped; for example first " Ann " and last
            // "Lee" with no honorific gives "Ann Lee".
            if (contactForOwner.getHonorific() != null)
                name = AppUtils.getNameTitle(this, contactForOwner.getHonorific());

            if (contactForOwner.getFirstName() != null && !contactForOwner.getFirstName().trim().isEmpty())
                name = name + (name.trim().isEmpty() ? "" : " ") + contactForOwner.getFirstName().trim();

            if (contactForOwner.getLastName() != null && !contactForOwner.getLastName().trim().isEmpty())
                name = name + (name.trim().isEmpty() ? "" : " ") + contactForOwner.getLastName().trim();

            // The phone is the calling code then the number, joined by a space; "+1" and "5550100"
            // give "+1 5550100", and a number without a code stands alone.
            if (contactForOwner.getPhoneCallingCode() != null && !contactForOwner.getPhoneCallingCode().trim().isEmpty())
                phone = contactForOwner.getPhoneCallingCode().trim();
            if (contactForOwner.getPhone() != null && !contactForOwner.getPhone().trim().isEmpty())
                phone = phone + (phone.trim().isEmpty() ? "" : " ") + contactForOwner.getPhone().trim();

        }


        // Address parts are joined with ", " in a fixed order (address, street, city, state,
        // country, zip), skipping blank ones; only city "Pune" and zip "411001" give "Pune,
        // 411001".
        Location location = contact.getLocation();
        if (location != null) {

            if (location.getAddress() != null && !location.getAddress().trim().isEmpty())
                address = location.getAddress().trim();
            if (location.getStreet() != null && !location.getStreet().trim().isEmpty())
                address = address + (address.trim().isEmpty() ? "" : ", ") + location.getStreet().trim();
            if (location.getCity() != null && !location.getCity().trim().isEmpty())
                address = address + (address.trim().isEmpty() ? "" : ", ") + location.getCity().trim();
            if (location.getStateName() != null && !location.getStateName().trim().isEmpty())
                address = address + (address.trim().isEmpty() ? "" : ", ") + location.getStateName().trim();
            if (location.getCountryName() != null && !location.getCountryName().trim().isEmpty())
                address = address + (address.trim().isEmpty() ? "" : ", ") + location.getCountryName().trim();
            if (location.getZip() != null && !location.getZip().trim().isEmpty())
                address = address + (address.trim().isEmpty() ? "" : ", ") + location.getZip().trim();
        }

        String timeZoneString = "";
        // The time zone is its name followed by the offset in parentheses; "IST" and "+05:30" give
        // "IST (+05:30)", and an offset alone gives "(+05:30)".
        if (contact.getConfiguration() != null && contact.getConfiguration().getTimezone() != null) {
            OrganizationConfigurationTimeZone timeZone = contact.getConfiguration().getTimezone();
            if (timeZone != null) {
                if (timeZone.getName() != null && !timeZone.getName().trim().isEmpty())
                    timeZoneString = timeZone.getName().trim();
                if (timeZone.getTimeDifference() != null && !timeZone.getTimeDifference().trim().isEmpty())
                    timeZoneString = timeZoneString + (timeZoneString.trim().isEmpty() ? "" : " ") + "(" + timeZone.getTimeDifference().trim() + ")";
            }
        }

        // Blank composed values fall back to the placeholder on screen.
        txtName.setText(name.trim().isEmpty() ? NOT_SPECIFIED : name.trim());
        // The stored profile name is updated on every render, with an empty string when no name
        // parts were present.
        AppUtils.updateProfileField("fullname", name.trim());

        txtMobile.setText(phone.trim().isEmpty() ? NOT_SPECIFIED : phone.trim());
        txtAddress.setText(address.trim().isEmpty() ? NOT_SPECIFIED : address.trim());
        txtTimeZone.setText(timeZoneString.trim().isEmpty() ? NOT_SPECIFIED : timeZoneString.trim());
    }

    /**
     * Called after each successful fetch. It renders one of the two views, then sets button and
     * row visibility from permission checks, then refreshes the pending-email notice. A null model
     * changes nothing.
     */
    private void setValue(GetContactForUserResponseModel mModel) {
        if (mModel == null)
            return;
        if (AppUtils.hasPermission("emp.virtual_practice.primary_user.edit"))
            setOwnerDetails(mModel.getOrganization(), mModel.getIsEditable());
        else {
            // In the own-account view the section heading is replaced with the account-settings
            // text, read through the application context.
            textAccount.setText(AppController.appContext.getString(R.string.account_settings_text));
            setMyAccount(mModel.getUser());
        }
        // Inside setFormEditable the visibility of each button depends only on permission checks.
        setFormEditable(Boolean.TRUE);
        // The practice-name button and its row follow different permissions, so the row can show
        // while its edit button is hidden.
        btnEditVPName.setVisibility(AppUtils.hasPermission("emp.virtual_practice.name.edit") ? View.VISIBLE : View.GONE);
        relVpName.setVisibility(AppUtils.hasPermission("emp.virtual_practice.primary_user.edit") ? View.VISIBLE : View.GONE);
        relAddress.setVisibility(AppUtils.hasPermission("emp.virtual_practice.business_address.edit") ? View.VISIBLE : View.GONE);
        relTimeZone.setVisibility(AppUtils.hasPermission("emp.virtual_practice.timezone.edit") ? View.VISIBLE : View.GONE);
        textTimeZone.setVisibility(AppUtils.hasPermission("emp.virtual_practice.timezone.edit") ? View.VISIBLE : View.GONE);

        // Reads the organization field that the fetch callback set just before this call. The
        // notice is therefore refreshed in both views, whenever the organization has a creator.
        GetContactForUserResponseModelUser contactForOwner = organization != null ? organization.getCreator() : null;
        if (contactForOwner != null) {
            if (mModel.getIsEditable() && contactForOwner.getChangeNewEmail() != null && !contactForOwner.getChangeNewEmail().trim().isEmpty()) {
                lytEmailVerificationInfo.setVisibility(View.VISIBLE);
                txtVerificationInfo1.setText(Html.fromHtml(getString(R.string.vp_account_settings_update_email_address_info_format,
                        getString(R.string.vp_account_settings_update_email_address_info_1), contactForOwner.getChangeNewEmail())));
            } else {
                lytEmailVerificationInfo.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Name and mobile buttons share one permission, and the password row and its button share
     * another, so each pair always shows or hides together.
     */
    private void setFormEditable(Boolean isEditable) {
        btnEditName.setVisibility(AppUtils.hasPermission("emp.user_management.user_level_notification.edit") ? View.VISIBLE : View.GONE);
        btnEditAddress.setVisibility(AppUtils.hasPermission("emp.virtual_practice.business_address.edit") ? View.VISIBLE : View.GONE);
        btnEditTimezone.setVisibility(AppUtils.hasPermission("emp.virtual_practice.timezone.edit") ? View.VISIBLE : View.GONE);
        btnEditEmail.setVisibility(AppUtils.hasPermission("emp.user_management.change_email.edit") ? View.VISIBLE : View.GONE);
        btnEditPassword.setVisibility(AppUtils.hasPermission("emp.user_management.change_password.edit") ? View.VISIBLE : View.GONE);
        lytPassword.setVisibility(AppUtils.hasPermission("emp.user_management.change_password.edit") ? View.VISIBLE : View.GONE);
        btnEditMobile.setVisibility(AppUtils.hasPermission("emp.user_management.user_level_notification.edit") ? View.VISIBLE : View.GONE);
    }


    /**
     * Renders the signed-in user's own account with the same name and phone composition as the
     * owner view. A null model returns before any view changes. Unlike the owner view, a blank
     * email shows the placeholder.
     */
    public void setMyAccount(GetContactForUserResponseModelUser mModel) {


        if (mModel == null)
            return;
        // Both dividers are hidden whenever this view is rendered.
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);

        String name = "", phone = "", email = "";

        // The username is kept untrimmed here and trimmed only when displayed.
        if (mModel.getUsername() != null)
            email = mModel.getUsername();

        if (mModel.getHonorific() != null)
            name = AppUtils.getNameTitle(this, mModel.getHonorific());

        if (mModel.getFirstName() != null && !mModel.getFirstName().trim().isEmpty())
            name = name + (name.trim().isEmpty() ? "" : " ") + mModel.getFirstName().trim();

        if (mModel.getLastName() != null && !mModel.getLastName().trim().isEmpty())
            name = name + (name.trim().isEmpty() ? "" : " ") + mModel.getLastName().trim();

        if (mModel.getPhoneCallingCode() != null && !mModel.getPhoneCallingCode().trim().isEmpty())
            phone = mModel.getPhoneCallingCode().trim();
        if (mModel.getPhone() != null && !mModel.getPhone().trim().isEmpty())
            phone = phone + (phone.trim().isEmpty() ? "" : " ") + mModel.getPhone().trim();

        txtName.setText(name.trim().isEmpty() ? NOT_SPECIFIED : name.trim());

        // Keeps the stored profile name in step with what this screen shows, even when it is
        // empty.
        AppUtils.updateProfileField("fullname", name.trim());

        txtEmail.setText(email.trim().isEmpty() ? NOT_SPECIFIED : email.trim());
        txtMobile.setText(phone.trim().isEmpty() ? NOT_SPECIFIED : phone.trim());
    }
}
