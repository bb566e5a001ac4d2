package listeners;

import android.widget.Toast;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.home.model.kt.BusinessDetailsModel;
import com.privonex.health.hp.home.termsandconditions.AboutVPActivity;

import java.io.IOException;

import network.ApiRequest;
import network.ResponseError;

/** The answer to the business-contact call: the practice's contact goes to the about screen. */
public class BusinessDetailsCallback implements ApiRequest.FormResponseListener {

    private final AboutVPActivity activity;

    public BusinessDetailsCallback(AboutVPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void responseSuccess(String response) {
        try {
            activity.showBusinessDetails(AppController.getJsonMapper().fromJson(response, BusinessDetailsModel.class));
        } catch (IOException e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void responseFailure(ResponseError error) {
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
