package com.privonex.health.hp.home;

import android.os.Bundle;
import android.view.View;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.edittext.FloatingEditText;

import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import ha.LoginResponseHandler;
import network.ApiRequest;

/**
 * Sign-in with a mobile number: the login screen opens this screen (request 1999) once the server
 * has sent a verification code by SMS. The code is typed in, or filled in and submitted by
 * MessageFilterManager when the SMS arrives; an accepted code opens the dashboard.
 */
public class ContinuousCareMobileNoVerification extends BaseActivity {
    /** The screen while it is shown, for MessageFilterManager and MessageTask. */
    public static volatile ContinuousCareMobileNoVerification instance;
    public FloatingEditText otpEditText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setProgressViewLayout(findViewById(R.id.progressBase));
        getProgressViewLayout().setVisibility(View.GONE);
        otpEditText = findViewById(R.id.otpEditText);
        RipplesButton verifyButton = findViewById(R.id.verifyButton);
        verifyButton.setOnClickListener(new RipplesButton.ClickListener() {
            @Override
            public final void onClick(View v) {
                verifyOtp();
            }
        });
        instance = this;
    }

    @Override
    public final void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    /** Sends the number and the code to the server; an accepted code signs the user in. */
    public final void verifyOtp() {
        AppUtils.hideKeyboard(this);
        if (AppUtils.isBlankText(otpEditText)) {
            otpEditText.showError(getString(R.string.error_text_mandatory_field));
            return;
        }
        new ApiRequest(ServerUrls.verifyPhoneUrl, false, getProgressViewLayout()).sendRequest(this,
                new String[]{"username", "otp", "deviceId"},
                new Object[]{getIntent().getStringExtra("username"), otpEditText.getText().toString().trim(), AppUtils.getFcmId(this)},
                1, new LoginResponseHandler(this, otpEditText));
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_mobile_no_verification;
    }

    @Override
    public final String getActivityId() {
        return "ContinuousCareMobileNoVerification";
    }

    @Override
    public final int setActionBarTitle() {
        return R.string.mobile_verification_title;
    }

    @Override
    public final int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }
}
