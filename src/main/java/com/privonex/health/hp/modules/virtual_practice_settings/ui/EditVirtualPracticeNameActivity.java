/*
 * Screen for renaming the user's virtual practice. The organization object from the launching
 * intent fills the name field. The save button validates the trimmed name, then sends it with the
 * organization id and session token through AllSettingsService. request_sent stops a second
 * request while one is running. Success returns RESULT_OK and closes the screen; errors clear the
 * flag and show any server message meant for the name field.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import base.BaseActivity;

import android.os.Bundle;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.models.ErrorResponse;
import com.privonex.health.hp.models.ErrorResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.ChangeOrganizationNameResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetContactForUserResponseModelOrganization;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

import app.util.AppUtils;

import session.SessionHelper;

public class EditVirtualPracticeNameActivity extends BaseActivity {

    private FloatingEditTextExt txtName;
    private GetContactForUserResponseModelOrganization organization;

    /**
     * True from the moment the request is built until onError or onFailure. It is not cleared on
     * success because the screen finishes.
     */
    private boolean request_sent;

    private final String SUCCESS = "success";

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_edit_virtual_practice_name;
    }

    @Override
    public String getActivityId() {
        return "EditVirtualPracticeNameActivity";
    }

    @Override
    public int setActionBarTitle() {
        return R.string.vp_account_settings_edit_virtual_practice_name_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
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
        if (!request_sent) {
            validate();
        } else {
            AppUtils.showToast(this, getString(R.string.vp_account_settings_edit_virtual_practice_name_info), Toast.LENGTH_SHORT);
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
    public void onCreate(Bundle savedInstanceState) {
        // The "organization" extra is read before the base class sets up the screen. setValues
        // runs only after init has found the name field.
        getExtra();
        super.onCreate(savedInstanceState);
        init();
        if (organization != null) {
            setValues(organization);
        }
    }

    private void getExtra() {
        Bundle bundle = getIntent().getExtras();
        organization = (GetContactForUserResponseModelOrganization) bundle.getSerializable("organization");
    }

    private void init() {
        txtName = (FloatingEditTextExt) findViewById(R.id.txtName);
    }

    /**
     * Leaves the field untouched when the name is null or blank; otherwise it fills the field with
     * the trimmed name.
     */
    private void setValues(GetContactForUserResponseModelOrganization organization) {
        if (organization == null) {
            return;
        }
        if (organization.getName() != null && !organization.getName().trim().isEmpty()) {
            txtName.setText(organization.getName().trim());
        }
    }

    /**
     * Rejects, in order, a blank field, a trimmed name shorter than 2 characters, and a name that
     * fails the pattern check. For example, "A" fails the length rule even though it matches the
     * pattern's character set.
     */
    private void validate() {

        if (AppUtils.isBlankText(txtName.getEditText())) {
            txtName.setError(getString(R.string.error_mandatory_field_missing));
        } else if (txtName.getText().trim().length() < 2) {
            txtName.setError(getString(R.string.err_virtual_practice_name_length));
        } else {
            String inputText = txtName.getText().trim();
            // The name must start with at least one ASCII letter or digit, followed by any mix of
            // letters, digits, whitespace and the punctuation . , : ' ! @ & - ( ) _ /.
            String patternText = "[a-zA-Z0-9]+[a-zA-Z0-9.\\s,:'!@&\\-()_/]*";
            if (AppUtils.matchesPattern(inputText, patternText)) {
                updateVirtualPracticeName();
            } else {
                int stringResourceId = R.string.err_invalid_vp_name_invalid_symbol;
                // The message depends on the first character. For example, a failing name starting
                // with "#" gets the alphanumeric message. Character.isLetter also accepts
                // non-ASCII letters, so a name starting with "É" gets the invalid-symbol message
                // instead.
                if (!(Character.isLetter(inputText.charAt(0)) || Character.isDigit(inputText.charAt(0)))) {
                    stringResourceId = R.string.err_invalid_vp_name_alphanumeric;
                }
                txtName.setError(getString(stringResourceId));
            }
        }
    }

    private void updateVirtualPracticeName() {
        request_sent = true;
        AppUtils.hideKeyboard(this);

        int i = 0;
        String keys[] = new String[3];
        keys[i++] = "organizationId";
        keys[i++] = "organizationName";
        keys[i++] = "token";

        int j = 0;
        String values[] = new String[3];
        // Sent as an empty string when the organization or its id is missing or blank, so all
        // three keys are always present.
        values[j++] = getOrganisationId(organization);
        values[j++] = txtName.getText().trim();
        values[j++] = SessionHelper.getToken(this);

        AllSettingsService.getInstance().changeVirtualPracticeName(this, keys, values, new AllSettingsService.ResponseListener<ChangeOrganizationNameResponseModel>() {
            @Override
            public void onSuccess(ChangeOrganizationNameResponseModel responseModel) {
                setResult(RESULT_OK);
                AppUtils.showToast(EditVirtualPracticeNameActivity.this, getString(R.string.vp_account_settings_edit_virtual_practice_name_success), Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onError() {
                request_sent = false;
            }

            @Override
            public void onFailure(ErrorResponseModel errorResponseModel) {
                request_sent = false;
                // Only errors whose field is "organizationName" reach the name field; errors for
                // other fields are ignored.
                for (ErrorResponse errorResponse : errorResponseModel.getErrors()) {
                    switch (errorResponse.getField()) {
                        case "organizationName":
                            txtName.setError(errorResponse.getMessage());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Returns the trimmed organization id, or "" when the organization is null or its id is null
     * or blank.
     */
    private String getOrganisationId(GetContactForUserResponseModelOrganization organization) {
        String organisationId = "";
        if (organization != null && organization.getOrgid() != null && !organization.getOrgid().trim().isEmpty()) {
            organisationId = organization.getOrgid().trim();
        }
        return organisationId;
    }
}
