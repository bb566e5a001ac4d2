/*
 * Shows the "about" screen for the virtual practice: the app version, the last four characters of
 * a string resource, static HTML sentences, and the organization's contact details fetched from
 * the server. onCreate runs init, which binds every view and starts the business-contact request,
 * and only then attaches the click listeners. The reply goes through BusinessDetailsCallback, and
 * showBusinessDetails fills the name, address, email, phone and website views. A contact row is
 * made visible only when its value is meaningful. onResume reapplies the organization info kept in
 * the session and hides the mail-to button when the powered-by feature flag is off.
 */
package com.privonex.health.hp.home.termsandconditions;

import base.BaseActivity;
import network.ApiRequest;
import app.config.ServerUrls;
import app.util.AppUtils;
import session.SessionHelper;
import listeners.BusinessDetailsCallback;
import listeners.EmailClickListener;
import listeners.MailToClickListener;
import listeners.MoreInfoClickListener;
import listeners.PhoneClickListener;
import listeners.WebsiteClickListener;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.LinkTypeText;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.home.model.kt.BusinessDetailsModel;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

public class AboutVPActivity extends BaseActivity {
    public TextViewBase aboutSentenceView;
    public TextViewBase versionInfoView;
    public TextViewBase randomCodeView;
    public TextViewBase mailToButton;
    public RelativeLayout moreInfoButton;
    public OrganizationInfoController organizationInfoController;

    /**
     * Each contact row is made visible only in showBusinessDetails, and only when its value is
     * meaningful. Each row also gets a click listener in onCreate.
     */
    public LinearLayout emailLayout, phoneLayout, websiteLayout;
    public TextViewBase phoneView, emailView;
    public TextView businessNameView;
    public TextViewBase addressView;
    public LinkTypeText websiteView;
    public LinearLayout businessDetailsLayout;

    @Override
    public int setActionBarTitle() {
        return R.string.about_virtual_practice_title_bar_text;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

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
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_about_virtual_practice;
    }

    @Override
    public String getActivityId() {
        return AboutVPActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // Listeners are attached after init() because init() assigns these view fields. Before
        // that call they are still null.
        moreInfoButton.setOnClickListener(new MoreInfoClickListener(this));
        mailToButton.setOnClickListener(new MailToClickListener(this));

        phoneLayout.setOnClickListener(new PhoneClickListener(this));
        emailLayout.setOnClickListener(new EmailClickListener(this));
        websiteLayout.setOnClickListener(new WebsiteClickListener(this));

    }

    /**
     * Initialize the view
     */
    public void init() {
        // Created before anything else so that onOrganizationInfoCallComplete can call
        // initOrganizationInfo on it once organization info arrives.
        organizationInfoController  = new OrganizationInfoController(this);

        aboutSentenceView = findViewById(R.id.lblAboutSentence2);
        versionInfoView = findViewById(R.id.versionInfo);
        randomCodeView = findViewById(R.id.randomCode);
        mailToButton =  findViewById(R.id.btnMailTo);
        moreInfoButton = findViewById(R.id.btnMoreInfo);

        //Set version name
        versionInfoView.setText("v" + AppUtils.getAppVersionName(this));

        phoneLayout = findViewById(R.id.layPhone);
        emailLayout = findViewById(R.id.layEmail);
        phoneView = findViewById(R.id.textPhone);
        emailView = findViewById(R.id.textEmail);
        businessNameView = findViewById(R.id.textVPName);
        businessDetailsLayout =  findViewById(R.id.businessDetails);
        addressView = findViewById(R.id.textAddress);

        websiteLayout = findViewById(R.id.layWebSite);
        websiteView = findViewById(R.id.textWebSite);

        String CONTACT_US = getResources().getString(R.string.about_vp_mail_to);
        // The about_vp_sentence4 resource is used as a format pattern with the contact-us text as
        // its argument. The result is then parsed as HTML for the button label.
        String formattedHTMLSt = String.format(getResources().getString(R.string.about_vp_sentence4), CONTACT_US);

        mailToButton.setText(Html.fromHtml(formattedHTMLSt));

        // Shows the last four characters of the mix_panel_token string. The resource must be at
        // least four characters long, or substring throws.
        randomCodeView.setText(getString(R.string.mix_panel_token).substring(getString(R.string.mix_panel_token).length() - 4));

        // This view's text is never set here, so it comes from the layout. The view is hidden when
        // that text is blank after trimming.
        aboutSentenceView.setVisibility(aboutSentenceView.getText().toString().trim().isEmpty()?View.GONE:View.VISIBLE);
        TextViewBase sentence1 = (TextViewBase) findViewById(R.id.lblAboutSentence1);
        sentence1.setText(Html.fromHtml(getString(R.string.about_vp_sentence1)));

        //Build url to pass
        String urlToPass = ServerUrls.httpsPrefix + SessionHelper.getSessionUserId(this) + ServerUrls.businessContactUrl + SessionHelper.getSessionOrgId(this);
        // The URL is built from the session user id and org id placed between two ServerUrls
        // parts. The activity's progress view is handed to the request.
        ApiRequest request = new ApiRequest(urlToPass, true, getProgressViewLayout());
        // The response is given to a BusinessDetailsCallback that holds this activity. For that
        // reason the contact views must already be bound above.
        request.execute(this, 1, new BusinessDetailsCallback(this));

    }

    /**
     * Fills the contact views from a fetched model. Rows whose values are not meaningful keep
     * their current visibility. Afterwards the whole details block is shown if anything ended up
     * populated.
     */
    public void showBusinessDetails(BusinessDetailsModel businessDetailsModel) {
        try {
            if (AppUtils.isMeaningful(businessDetailsModel.getResult().getBusinessName())) {
                businessNameView.setVisibility(View.VISIBLE);
                businessNameView.setText(businessDetailsModel.getResult().getBusinessName());
            }
            // Every address piece defaults to empty, so a missing field adds nothing to the joined
            // address.
            String address1 = "", address2 = "", address3 = "", address4 = "", address5 = "", address6 = "";

            if (AppUtils.isMeaningful(businessDetailsModel.getResult().getBusinessAddress())) {
                address1 = businessDetailsModel.getResult().getBusinessAddress();
            }

            if (AppUtils.isMeaningful(businessDetailsModel.getResult().getBusinessStreet())) {
                address2 = businessDetailsModel.getResult().getBusinessStreet();
            }

            // The street gets a leading " ," and a trailing newline only when both address and
            // street are present. With only one of them present, it is used unchanged.
            if (AppUtils.isMeaningful(address1) && AppUtils.isMeaningful(address2)) {
                address2 = " ," + address2 + "\n";
            }

            if (AppUtils.isMeaningful(businessDetailsModel.getResult().getBusinessCity())) {
                address3 = businessDetailsModel.getResult().getBusinessCity();
            }

            if (AppUtils.isMeaningful(businessDetailsModel.getResult().getBusinessStateName())) {
                address4 = businessDetailsModel.getResult().getBusinessStateName();
            }

            if (AppUtils.isMeaningful(address3) && AppUtils.isMeaningful(address4)) {
                address4 = ", " + address4 + "\n";
            }

            if (AppUtils.isMeaningful(businessDetailsModel.getResult().getBusinessCountryName())) {
                address5 = businessDetailsModel.getResult().getBusinessCountryName();
            }

            if (AppUtils.isMeaningful(businessDetailsModel.getResult().getBusinessZip())) {
                address6 = businessDetailsModel.getResult().getBusinessZip();
            }
            if (AppUtils.isMeaningful(address5) && AppUtils.isMeaningful(address6)) {
                address6 = ", " + address6;
            }

            // For example, "12 Main", "Park St", "Pune", "MH", "India", "411001" give "12 Main
            // ,Park St\nPune, MH\nIndia, 411001". Only the last piece is trimmed.
            String formattedAddress = address1 + address2 + address3 + address4 + address5 + address6.trim();
            addressView.setText(formattedAddress);


            if (AppUtils.isMeaningful(businessDetailsModel.getResult().getBusinessEmail())) {
                emailLayout.setVisibility(View.VISIBLE);
                emailView.setText(businessDetailsModel.getResult().getBusinessEmail());
            }
            if (AppUtils.isMeaningful(businessDetailsModel.getResult().getBusinessPhone())) {
                phoneLayout.setVisibility(View.VISIBLE);
                // The phone is shown as the phone code, a space, then the number. The code is not
                // checked, so it is printed whatever it holds.
                phoneView.setText(businessDetailsModel.getResult().getBusinessPhoneCode()+ " " + businessDetailsModel.getResult().getBusinessPhone());
            }
            if (AppUtils.isMeaningful(businessDetailsModel.getResult().getBusinessWebsiteAddress())) {
                websiteLayout.setVisibility(View.VISIBLE);
                websiteView.setText(businessDetailsModel.getResult().getBusinessWebsiteAddress());
            }
        } catch (Exception exception) {

        }

        // This runs even if the try block stopped early on an exception. In that case the fields
        // filled so far decide whether the block appears.
        String addTxt, phTxt, mailTxt, webTxt;
        addTxt = addressView.getText().toString().trim();
        phTxt = phoneView.getText().toString().trim();
        mailTxt = emailView.getText().toString().trim();
        webTxt = websiteView.getText().toString().trim();

        // The details block is shown if at least one of address, phone, email, website or business
        // name has text.
        if (!addTxt.equals("") || !phTxt.equals("") || !mailTxt.equals("") || !webTxt.equals("") || !businessNameView.getText().equals("")) {
            businessDetailsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The base handling runs first. Then the controller applies the organization info to this
     * screen.
     */
    @Override
    public void onOrganizationInfoCallComplete(String result) {
        super.onOrganizationInfoCallComplete(result);
        organizationInfoController.initOrganizationInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

        // This calls the base class method directly with the session-stored info, so the override
        // above, and with it initOrganizationInfo, is not run on resume.
        super.onOrganizationInfoCallComplete(SessionHelper.getSessionOrganizationInfo(this));

        // The mail-to button is hidden whenever the powered-by feature is disabled. Nothing here
        // makes it visible again.
        if (!AppUtils.isFeatureEnabled("core_settings.provider_patient_poweredby")) {
            mailToButton.setVisibility(View.GONE);
        }
    }

}
