/*
 * Loads the organization's current contact details into a form (title, name, phone, address,
 * country, timezone) and posts the edited values back. onCreate reads an organization extra,
 * builds the views and drop-downs, then requests the country list and the contact record. When
 * that response arrives, a holder of the primary-user edit permission gets the form filled from
 * the organization's creator, location and timezone configuration. Anyone else gets it filled from
 * the user record, with the address section hidden. Values that are not plain text (honorific,
 * countryId, timezone) live in fields written by drop-down listeners and by the fill methods, and
 * are sent unchanged on save. The isSent flag blocks a second save, and blocks leaving the screen,
 * while a save is in flight.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import base.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.imageview.ImageViewBase;
import com.privonex.health.hp.home.model.OrganizationInfo.OrganizationConfigurationTimeZone;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.models.Timezone;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Location;
import com.privonex.health.hp.modules.profile.patient.model.NameModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetContactForUserResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetContactForUserResponseModelOrganization;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetContactForUserResponseModelUser;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

import app.config.ServerUrls;
import app.util.AppUtils;
import session.SessionHelper;

import java.util.ArrayList;
import java.util.List;

public class ChangeAccountDetailsActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();
    private DropDownView ddvTitle, ddvCountry, ddvMobileCode, ddvTimezone;
    private FloatingEditTextExt txtFirstName, txtLastName, txtMobile, txtAddress, txtStreet, txtState, txtCity, txtPincode;
    /**
     * Entries from the name_title array, each a "text,value" pair split apart in
     * setTitleDropDownView.
     */
    private String[] titles;
    /**
     * "-1" marks "no title chosen"; it is sent as-is if the user never picks a title and the
     * server returns no honorific.
     */
    private String honorific = "-1";
    /**
     * Replaced in init by the session's country id, then possibly by the location's country id or
     * by a drop-down choice.
     */
    private String countryId = "0";
    /**
     * Starts as the intent extra and is replaced, possibly by null, when the contact request
     * succeeds with a true status.
     */
    private GetContactForUserResponseModelOrganization organization;

    //SAVE
    private String UPDATING_ACCOUNT_DETAILS;
    /**
     * True from the start of a save until the request fails or returns a false status; on success
     * the activity finishes instead of clearing it.
     */
    private boolean isSent;

    @Override
    public int setActionBarTitle() {
        return R.string.vp_account_settings_change_account_details_title;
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
        // While a save is pending, a tap only shows the updating toast, so only one save request
        // is outstanding at a time.
        if (!isSent)
            validate();
        else
            AppUtils.showToast(this, UPDATING_ACCOUNT_DETAILS, Toast.LENGTH_SHORT);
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
        return "ChangeAccountDetailsActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_settings_change_account_details;
    }


    private LinearLayout layMarker, layAddress;


    private ImageViewBase indicatorImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reading the extra needs only the intent, so it happens before the base setup; the value
        // may later be overwritten by the server response.
        getExtra();
        super.onCreate(savedInstanceState);
        // init looks up views, so it follows the base setup; getContactForUser follows init
        // because its callback writes into those views.
        init();
        getContactForUser();
    }

    private void getExtra() {
        organization = (GetContactForUserResponseModelOrganization) getIntent().getSerializableExtra("organization");
    }

    private void init() {
        txtFirstName = findViewById(R.id.txtFirstName);
        txtLastName = findViewById(R.id.txtLastName);
        txtAddress = findViewById(R.id.txtAddress);
        txtMobile = findViewById(R.id.txtMobile);
        txtStreet = findViewById(R.id.txtStreet);
        txtState = findViewById(R.id.txtState);
        txtCity = findViewById(R.id.txtCity);
        layAddress = findViewById(R.id.layAddress);
        txtPincode = findViewById(R.id.txtPincode);

        ddvTitle = findViewById(R.id.ddvTitle);
        ddvMobileCode = findViewById(R.id.ddvMobileCode);
        ddvCountry = findViewById(R.id.ddvCountry);
        ddvTimezone = findViewById(R.id.ddvTimezone);

        // These session values are the defaults shown until the server's location data or a
        // drop-down choice replaces them.
        countryId = SessionHelper.getCountryId(this);
        ddvCountry.setText(SessionHelper.getCountryName(this));

        titles = getResources().getStringArray(R.array.name_title);
        UPDATING_ACCOUNT_DETAILS = getString(R.string.vp_changing_account_details);

        isSent = false;
        // titles and UPDATING_ACCOUNT_DETAILS must already be loaded here, since the title
        // drop-down and the save guard read them.
        setTitleDropDownView(ddvTitle);
        setPhoneCode(ddvMobileCode);
        // Loads the country list asynchronously; the country drop-down has no items until the
        // response arrives.
        getCountries(true);
        setTimeZone(ddvTimezone);
        indicatorImageView = findViewById(R.id.indicatorImageView);
        layMarker = findViewById(R.id.layMarker);
        // setAction needs both indicatorImageView and layMarker, so it must come after their
        // lookups.
        setAction();
    }

    /**
     * The indicator shows the marker overlay; tapping the overlay itself or anywhere on the base
     * layout hides it again.
     */
    public void setAction() {
        indicatorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layMarker.setVisibility(View.VISIBLE);
            }
        });
        layMarker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layMarker.setVisibility(View.GONE);
            }
        });
        getBaseLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layMarker.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Name of the chosen timezone sent on save; it stays empty unless a drop-down choice or the
     * organization configuration supplies a name.
     */
    private String timezone = "";

    /**
     * Each item carries its Timezone object and uses toString as the label; a selection shows the
     * full label but stores only getName() for the save request.
     */
    private void setTimeZone(final DropDownView dropDownView) {
        List<Timezone> timezones = AppUtils.loadTimezones(this);
        ArrayList<DropDownModel> dropDownModels = new ArrayList<>();
        for (Timezone timezone : timezones) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(timezone);
            dropDownModel.setText(timezone.toString());
            dropDownModels.add(dropDownModel);
        }
        dropDownView.setItems(this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                Timezone timezone = (Timezone) dropDownModel.getObject();
                ChangeAccountDetailsActivity.this.timezone = timezone.getName();
                dropDownView.setText(dropDownModel.getText());
            }
        });
    }

    /**
     * Starts with AppUtils.getCallingCode; each item's object is a comma-separated string whose
     * first part is the code, so an object "44,x" shows "+44".
     */
    private void setPhoneCode(final DropDownView dropDownView) {
        ArrayList<DropDownModel> dropDownModels = AppUtils.getCountryCodeList(this);
        dropDownView.setText(AppUtils.getCallingCode(this));
        dropDownView.setItems(this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel item) {
                dropDownView.setText("+" + ((String) item.getObject()).split(",")[0]);
            }
        });
    }

    /**
     * Every titles entry must contain a comma, or the [1] index fails; for an entry "Dr,2" the
     * label is "Dr" and the stored value is "2".
     */
    private void setTitleDropDownView(final DropDownView dropDownView) {
        ArrayList<DropDownModel> dropDownModels = new ArrayList<>();
        // each entry is "text,value"
        for (String s : titles) {
            DropDownModel model = new DropDownModel();
            model.setObject(s.split(",")[1]);
            model.setText(s.split(",")[0]);
            dropDownModels.add(model);
        }

        dropDownView.setItems(this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel item) {
                honorific = item.getObject().toString();
                // Picking the "-1" placeholder clears the shown text, but honorific keeps "-1",
                // which is what gets sent.
                if ("-1".equalsIgnoreCase(honorific.trim())) {
                    dropDownView.setText("");
                } else {
                    dropDownView.setText(item.getText());
                }
            }
        });
    }


    /**
     * Fills the form from the organization's creator, location and timezone configuration. A field
     * is written only when its value is non-null and not blank after trimming, so blank server
     * values leave the session defaults in place.
     */
    private void setValue(GetContactForUserResponseModelOrganization organization) {
        if (organization == null)
            return;
        String name = "";
        String timeZone = "";
        if (organization.getCreator() != null) {
            GetContactForUserResponseModelUser creator = organization.getCreator();
            if (creator.getHonorific() != null) {
                ddvTitle.setText(AppUtils.getNameTitle(this, creator.getHonorific()));
                // Stored through string concatenation, so any type getHonorific returns becomes
                // its text form for the save request.
                honorific = "" + creator.getHonorific();
            }
            if (creator.getFirstName() != null && !creator.getFirstName().trim().isEmpty()) {
                txtFirstName.setText(creator.getFirstName().trim());
            }

            if (creator.getLastName() != null && !creator.getLastName().trim().isEmpty()) {
                txtLastName.setText(creator.getLastName().trim());
            }

            if (creator.getPhoneCallingCode() != null && !creator.getPhoneCallingCode().trim().isEmpty()) {
                ddvMobileCode.setText(creator.getPhoneCallingCode().trim());
            }

            if (creator.getPhone() != null && !creator.getPhone().trim().isEmpty()) {
                txtMobile.setText(creator.getPhone().trim());
            }

        }
        if (organization.getLocation() != null) {
            Location location = organization.getLocation();

            if (location.getAddress() != null && !location.getAddress().trim().isEmpty()) {
                txtAddress.setText(location.getAddress().trim());
            }
            if (location.getStreet() != null && !location.getStreet().trim().isEmpty()) {
                txtStreet.setText(location.getStreet().trim());
            }

            if (location.getCountryName() != null && !location.getCountryName().trim().isEmpty()) {
                ddvCountry.setText(location.getCountryName().trim());
            }
            // Unlike the text fields, the id is stored untrimmed.
            if (location.getCountryId() != null && !location.getCountryId().trim().isEmpty()) {
                this.countryId = location.getCountryId();
            }
            if (location.getStateName() != null && !location.getStateName().trim().isEmpty()) {
                txtState.setText(location.getStateName().trim());
            }
            if (location.getCity() != null && !location.getCity().trim().isEmpty()) {
                txtCity.setText(location.getCity().trim());
            }
            if (location.getZip() != null && !location.getZip().trim().isEmpty()) {
                txtPincode.setText(location.getZip().trim());
            }

        }
        // The label is the name plus the time difference in brackets: name "Asia/Tokyo" with
        // difference "+09:00" gives "Asia/Tokyo (+09:00)". With no name it gives "(+09:00)", with
        // no difference just the name, and with neither the text is cleared.
        if (organization.getConfiguration() != null && organization.getConfiguration().getTimezone() != null) {
            OrganizationConfigurationTimeZone timezone = organization.getConfiguration().getTimezone();
            if (timezone.getName() != null && !timezone.getName().trim().isEmpty()) {
                name = timezone.getName().trim();
                this.timezone = timezone.getName().trim();
            }
            if (timezone.getTimeDifference() != null && !timezone.getTimeDifference().trim().isEmpty())
                timeZone = name + (name.trim().isEmpty() ? "" : " ") + "(" + timezone.getTimeDifference().trim() + ")";
            else
                timeZone = name;
            ddvTimezone.setText(timeZone.trim());
        }
    }

    /**
     * A null or empty list leaves the drop-down without items. A selection sets countryId from the
     * item's object, and the cast requires every NameModel id to be a String.
     */
    private void addCountriesToDropDownView(List<NameModel> modelList) {
        if (modelList != null && !modelList.isEmpty()) {
            ArrayList<DropDownModel> dropDownModels = new ArrayList<>();
            for (NameModel model : modelList) {
                DropDownModel dropDownModel = new DropDownModel();
                dropDownModel.setObject(model.getId());
                dropDownModel.setText(model.getName());
                dropDownModels.add(dropDownModel);
            }
            ddvCountry.setItems(this, dropDownModels, new DropDownView.OnItemSelectedListener() {
                @Override
                public void OnItemSelected(DropDownModel item) {
                    ddvCountry.setText(item.getText());
                    ChangeAccountDetailsActivity.this.countryId = (String) item.getObject();
                }
            });
        }
    }

    private void getCountries(boolean pd) {
        // On failure nothing is shown and the country drop-down stays empty; the user can still
        // keep the session country.
        AllSettingsService.getInstance().getCountries(pd, this, new AllSettingsService.ServiceListener<List<NameModel>>() {
            @Override
            public void serviceSuccess(List<NameModel> countries) {
                addCountriesToDropDownView(countries);
            }

            @Override
            public void serviceFailed() {
            }
        }, ServerUrls.countriesUrl + "token=" + SessionHelper.getToken(this));
    }

    /**
     * Runs only when the response status is true; a failure or false status leaves the form with
     * its defaults. The edit permission chooses which record fills the form.
     */
    private void getContactForUser() {
        String url = ServerUrls.contactForUserUrl + "token=" +
                SessionHelper.getToken(this) + "&organizationId=" +
                SessionHelper.getOrganizationId(this);
        AllSettingsService.getInstance().getContactForUser(true, this, new AllSettingsService.ServiceListener<GetContactForUserResponseModel>() {
            @Override
            public void serviceFailed() {
            }

            @Override
            public void serviceSuccess(GetContactForUserResponseModel getContactForUserResponseModel) {
                if (getContactForUserResponseModel.getStatus()) {
                    organization = getContactForUserResponseModel.getOrganization();
                    // With the permission, a null organization leaves the form untouched.
                    if (AppUtils.hasPermission("emp.virtual_practice.primary_user.edit")) {

                        if (organization != null) {
                            setValue(organization);
                        }
                    } else {
                        // Without the permission the address section is hidden, and validate also
                        // skips its address check.
                        layAddress.setVisibility(View.GONE);
                        setAccountValue(getContactForUserResponseModel.getUser());
                    }

                }
            }
        }, url);

    }

    /**
     * Follows the same non-blank rules as setValue, but the person fields come from the user
     * record. Location fields come from the organization field just set in the callback, and the
     * timezone is not filled, so it stays empty unless chosen.
     */
    private void setAccountValue(GetContactForUserResponseModelUser user) {
        if (user == null)
            return;
        if (user.getHonorific() != null) {
            ddvTitle.setText(AppUtils.getNameTitle(this, user.getHonorific()));
            honorific = "" + user.getHonorific();
        }
        if (user.getFirstName() != null && !user.getFirstName().trim().isEmpty()) {
            txtFirstName.setText(user.getFirstName().trim());
        }

        if (user.getLastName() != null && !user.getLastName().trim().isEmpty()) {
            txtLastName.setText(user.getLastName().trim());
        }

        if (user.getPhoneCallingCode() != null && !user.getPhoneCallingCode().trim().isEmpty()) {
            ddvMobileCode.setText(user.getPhoneCallingCode().trim());
        }

        if (user.getPhone() != null && !user.getPhone().trim().isEmpty()) {
            txtMobile.setText(user.getPhone().trim());
        }
        if (organization != null && organization.getLocation() != null) {
            Location location = organization.getLocation();

            if (location.getAddress() != null && !location.getAddress().trim().isEmpty()) {
                txtAddress.setText(location.getAddress().trim());
            }
            if (location.getStreet() != null && !location.getStreet().trim().isEmpty()) {
                txtStreet.setText(location.getStreet().trim());
            }

            if (location.getCountryName() != null && !location.getCountryName().trim().isEmpty()) {
                ddvCountry.setText(location.getCountryName().trim());
            }
            if (location.getCountryId() != null && !location.getCountryId().trim().isEmpty()) {
                this.countryId = location.getCountryId();
            }
            if (location.getStateName() != null && !location.getStateName().trim().isEmpty()) {
                txtState.setText(location.getStateName().trim());
            }
            if (location.getCity() != null && !location.getCity().trim().isEmpty()) {
                txtCity.setText(location.getCity().trim());
            }
            if (location.getZip() != null && !location.getZip().trim().isEmpty()) {
                txtPincode.setText(location.getZip().trim());
            }

        }
    }

    /**
     * Checks run in order and stop at the first failure, so each tap marks at most one field.
     * Example: a filled first name and a blank last name mark only txtLastName, with the
     * mandatory-field message. Only the invalid-phone case uses its own text; address is required
     * only with the edit permission.
     */
    private void validate() {
        AppUtils.hideKeyboard(this);
        FloatingEditTextExt floatingEditTextExt = null;
        String errorText = "";
        if (AppUtils.isBlankText(txtFirstName.getEditText())) {
            floatingEditTextExt = txtFirstName;
        } else if (AppUtils.isBlankText(txtLastName.getEditText())) {
            floatingEditTextExt = txtLastName;
        } else if (AppUtils.isBlankText(txtMobile.getEditText())) {
            floatingEditTextExt = txtMobile;
        } else if (!AppUtils.isValidPhone(txtMobile.getText())) {
            floatingEditTextExt = txtMobile;
            errorText = getString(R.string.error_invalid_number);
        } else if (AppUtils.hasPermission("emp.virtual_practice.primary_user.edit") && AppUtils.isBlankText(txtAddress.getEditText())) {
            floatingEditTextExt = txtAddress;

        } else {
            saveContactInfoForUser();
        }
        if (floatingEditTextExt != null) {
            if (errorText.trim().isEmpty()) {
                errorText = getString(R.string.error_mandatory_field_missing);
            }
            floatingEditTextExt.setError(errorText);
        }
    }

    private void saveContactInfoForUser() {
        // Set before the request so repeated taps and back presses are held off until the callback
        // runs.
        isSent = true;
        // paramsKey and paramsValue are matched by index, so a new parameter must be added at the
        // same position in both. "zip" pairs with txtPincode, "stateName" with txtState, and
        // "countryName" takes the drop-down's shown text.
        String[] paramsKey = {"honorific", "firstName", "lastName", "address", "street", "zip", "city", "stateName", "countryId", "countryName", "phoneCallingCode", "phone", "timezone", "token", "organizationId"};
        String[] paramsValue = {honorific, txtFirstName.getText().trim(), txtLastName.getText().trim(), txtAddress.getText().trim(), txtStreet.getText().trim(), txtPincode.getText().trim(), txtCity.getText().trim(), txtState.getText().trim(), countryId, ddvCountry.getText().trim(), ddvMobileCode.getText().trim(), txtMobile.getText().trim(), timezone, SessionHelper.getToken(this), SessionHelper.getOrganizationId(this)};
        AllSettingsService.getInstance().saveContactInfoForUser(this, paramsKey, paramsValue, new AllSettingsService.ServiceListener<ResponseModel>() {
            @Override
            public void serviceFailed() {
                // Clearing the flag lets the user retry or leave.
                isSent = false;
            }

            @Override
            public void serviceSuccess(ResponseModel responseModel) {
                // Only a true status sets RESULT_OK and closes the screen; a false status just
                // re-enables saving, without a message.
                if (responseModel.getStatus()) {
                    setResult(RESULT_OK);
                    AppUtils.showToast(ChangeAccountDetailsActivity.this, getString(R.string.settings_account_details_success), Toast.LENGTH_SHORT);
                    finish();
                } else
                    isSent = false;
            }
        });
    }

    /**
     * Both the toolbar back button and the system back key come here, so neither can close the
     * screen while a save is pending.
     */
    private void preFinish() {
        if (isSent) {
            AppUtils.showToast(this, UPDATING_ACCOUNT_DETAILS, Toast.LENGTH_SHORT);
        } else
            finish();
    }

    @Override
    public void onBackPressed() {
        preFinish();
    }
}
