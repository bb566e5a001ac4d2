/*
 * Shows the organization's patient portal and admin portal URLs, with an optional help link.
 * onCreate first finds the views, wires the help button, and sets visibility from the
 * organization's patient portal flag and the in_app_help_enabled resource. It then requests the
 * organization for the current session. Only a successful response with a true status fills the
 * URL labels; a failure or a false status leaves them as the layout defines them.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import base.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.config.ServerUrls;
import app.util.AppUtils;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetOrganizationForUserResponse;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetOrganizationForUserResponseOrganization;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

import session.SessionHelper;

public class VirtualPracticeSettingsActivity extends BaseActivity {

    private RelativeLayout btnHelp;
    private View lytPatientPortalInfo;
    private TextViewBase lblPatientPortalURL;
    private TextViewBase lblAdminPortalUrl;
    private final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        init();
        setAction();
        setUI();
        // Runs last, so the labels already exist when the callback writes to them.
        getOrganizationForUser();
    }

    private void getOrganizationForUser() {
        // The organization id and token are appended straight onto the base URL, which must
        // therefore already end with its query separator.
        String url = ServerUrls.organizationForUserUrl + "organizationId=" + SessionHelper.getOrganizationId(this) + "&token=" + SessionHelper.getToken(this);
        AllSettingsService.getInstance().getOrganizationForUser(true,this, new AllSettingsService.ServiceListener<GetOrganizationForUserResponse>() {
            @Override
            public void serviceSuccess(GetOrganizationForUserResponse getOrganizationForUserResponse) {
                // A false status leaves the labels untouched, and setValues also returns early for
                // a null organization.
                if (getOrganizationForUserResponse.getStatus()){
                    setValues(getOrganizationForUserResponse.getOrganization());

                }
            }

            @Override
            public void serviceFailed() {

            }
        },url);
    }

    private void init() {
        lblPatientPortalURL = (TextViewBase) findViewById(R.id.lblPatientPortalURL);
        lblAdminPortalUrl = (TextViewBase) findViewById(R.id.lblAdminPortalUrl);
        btnHelp = (RelativeLayout) findViewById(R.id.btnHelp);
        lytPatientPortalInfo = findViewById(R.id.lytPatientPortalInfo);
    }
    private void onClickingLearnMore() {
        AppUtils.openUrlInChrome(this, ServerUrls.whatIsVirtualPracticeHelpUrl);
    }

    private void setAction() {
        View.OnClickListener onInfoButtonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clicks coming from btnHelp open the help page in the browser.
                if (v.getId() == R.id.btnHelp) {
                    onClickingLearnMore();
                }

            }
        };

        btnHelp.setOnClickListener(onInfoButtonClick);
    }

    private void setUI() {
		OrganizationInfoController organizationInfo = new OrganizationInfoController(this);
		// The patient portal block is removed from the layout when the organization has no patient
		// portal enabled. The help button follows a boolean resource rather than server data.
		lytPatientPortalInfo.setVisibility(organizationInfo.isPatientPortalEnabled() ? View.VISIBLE : View.GONE);
        btnHelp.setVisibility(getResources().getBoolean(R.bool.in_app_help_enabled) ? View.VISIBLE : View.GONE);
    }

    private void setValues(GetOrganizationForUserResponseOrganization organization) {
        if(organization==null)
            return;
        String patientPortalUrl=organization.getPatientPortal();
        String adminUrl=organization.getAdminPortalUrl();
        // A null, empty or whitespace-only URL blanks the label and clears its click listener, so
        // a missing portal shows nothing and has no tap action; the admin URL below follows the
        // same rule.
        if(patientPortalUrl!=null&&!patientPortalUrl.trim().isEmpty()){
            lblPatientPortalURL.setText(patientPortalUrl);
        }else{
            lblPatientPortalURL.setText("");
            lblPatientPortalURL.setOnClickListener(null);
        }

        if(adminUrl!=null&&!adminUrl.trim().isEmpty()){
            lblAdminPortalUrl.setText(adminUrl);
        }else{
            lblAdminPortalUrl.setText("");
            lblAdminPortalUrl.setOnClickListener(null);
        }



    }

    @Override
    public String getActivityId() {
        return "VirtualPracticeSettingsActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_virtual_practice_settings;
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuItemButtnCalick() {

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
        return R.string.settings_label_virtual_practice_web;
    }

    @Override
    public void onSearchButtonClick(String s) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }
}
