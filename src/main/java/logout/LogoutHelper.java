package logout;

import app.config.ServerUrls;
import base.BaseActivity;
import network.ApiRequest;
import network.ResponseError;
import session.SessionHelper;

/** Signs the user out: the backend ends the session, then the app forgets it and shows the login. */
public class LogoutHelper {

    public final BaseActivity context;

    public LogoutHelper(BaseActivity context) {
        this.context = context;
    }

    public void logout() {
        new ApiRequest(ServerUrls.signoutUrl, false, context.getProgressViewLayout()).sendRequest(context,
                new String[]{"token"}, new Object[]{SessionHelper.getToken(context)}, 1, new ApiRequest.FormResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        context.signout(0);
                    }

                    @Override
                    public void responseFailure(ResponseError error) {
                        // The session is left on this device either way: the backend forgets it on its own
                        context.signout(0);
                    }
                });
    }
}
