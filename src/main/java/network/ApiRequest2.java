package network;

import android.content.Context;
import android.view.View;

/**
 * A backend request to a url that carries its own query. The HTTP goes through ApiRequest, with the
 * progress view shown while it runs, and the answer comes to responseFromLive, a failure's message to
 * responseFromLiveError. responseFromCache is for answers kept from an earlier request; these call
 * forms keep none.
 */
public class ApiRequest2 {

    public interface ApiResponseListener {
        void responseFromCache(String response);

        void responseFromLive(String response);

        void responseFromLiveError(String error);
    }

    private final Context context;
    private final String url;
    private final View progressView;

    public ApiRequest2(Context context, String url, View progressView) {
        this.context = context;
        this.url = url;
        this.progressView = progressView;
    }

    /** method as in ApiRequest: 0 GET, 1 POST. The flag (a forced refresh) changes nothing without a cache. */
    public void send(boolean isForceRefreshRequired, int method, ApiResponseListener listener) {
        new ApiRequest(url, false, progressView).sendRequest(context, method, live(listener));
    }

    public void execute(boolean isForceRefreshRequired, int method, ApiResponseListener listener) {
        send(isForceRefreshRequired, method, listener);
    }

    public void sendRequest(boolean isForceRefreshRequired, int method, ApiResponseListener listener) {
        send(isForceRefreshRequired, method, listener);
    }

    private static ApiRequest.FormResponseListener live(final ApiResponseListener listener) {
        return new ApiRequest.FormResponseListener() {
            @Override
            public void responseSuccess(String response) {
                listener.responseFromLive(response);
            }

            @Override
            public void responseFailure(ResponseError error) {
                listener.responseFromLiveError(error.getMessage());
            }
        };
    }
}
