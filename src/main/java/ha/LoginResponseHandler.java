package ha;

import android.app.Activity;
import android.content.Intent;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.home.ContinuousCareMobileNoVerification;
import com.privonex.health.hp.home.VirtualPracticeDashboard;
import com.privonex.health.hp.home.VirtualPracticeLogin;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.config.ServerUrls;
import base.BaseActivity;
import network.ApiRequest;
import network.ResponseError;
import session.SessionHelper;

/**
 * The answer to the user-name check, or to the mobile number's verification code. An accepted
 * user's token is stored, the organization info is fetched and stored, and the dashboard opens; a
 * mobile number first gets a code by SMS, entered on ContinuousCareMobileNoVerification; a refusal
 * shows the server's message on the field and lets the user try again.
 */
public class LoginResponseHandler implements ApiRequest.FormResponseListener {

    private final BaseActivity screen;
    private final FloatingEditText field;

    public LoginResponseHandler(VirtualPracticeLogin login) {
        this(login, login.emailOrPhoneInput);
    }

    public LoginResponseHandler(BaseActivity screen, FloatingEditText field) {
        this.screen = screen;
        this.field = field;
    }

    @Override
    public void responseSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optBoolean("otpSent")) {
                screen.startActivityForResult(new Intent(screen, ContinuousCareMobileNoVerification.class).putExtras(screen.getIntent())
                        .putExtra("username", field.getText().toString().trim()), 1999);
                return;
            }
            String token = json.getString("token");
            SessionHelper.setAuthToken(token, screen);
            SessionHelper.setUserId(json.optString("userId"), screen);
            SessionHelper.setNodeId(json.optString("nodeId"), screen);
            SessionHelper.setUserKey(json.optString("orgUUID"), screen);
            new ApiRequest(ServerUrls.getOrganizationInfoUrl, false, screen.getProgressViewLayout())
                    .sendRequest(screen, new String[]{"token"}, new Object[]{token}, 0, new ApiRequest.FormResponseListener() {
                        @Override
                        public void responseSuccess(String organizationInfo) {
                            try {
                                GetOrganizationInfo info = AppController.getJsonMapper().fromJson(organizationInfo, GetOrganizationInfo.class);
                                SessionHelper.saveOrganizationJson(organizationInfo, screen);
                                SessionHelper.setOrganizationId(info.getOrganization().getId(), screen);
                                SessionHelper.setHost(info.getOrganization().getHost(), screen);
                            } catch (IOException e) {
                                refuse(e.getMessage());
                                return;
                            }
                            if (screen instanceof VirtualPracticeLogin) ((VirtualPracticeLogin) screen).loggedIn = true;
                            screen.startActivity(new Intent(screen, VirtualPracticeDashboard.class).putExtras(screen.getIntent()));
                            screen.setResult(Activity.RESULT_OK);
                            screen.finish();
                        }

                        @Override
                        public void responseFailure(ResponseError error) {
                            refuse(error.getMessage());
                        }
                    });
        } catch (JSONException e) {
            refuse(response);
        }
    }

    @Override
    public void responseFailure(ResponseError error) {
        refuse(error.getMessage());
    }

    private void refuse(String message) {
        SessionHelper.setAuthToken("", screen);
        field.showError(message);
        if (screen instanceof VirtualPracticeLogin) ((VirtualPracticeLogin) screen).inputEnabled = true;
    }
}
