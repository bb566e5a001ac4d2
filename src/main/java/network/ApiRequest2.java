package network;

import android.content.Context;
import android.view.View;

import com.privonex.health.hp.controller.AppController;

import java.util.HashMap;
import java.util.Map;

/**
 * A backend request whose successful answers a caller may keep in a cache under its URL: a later
 * fetch that is not forced hears the kept answer first (responseFromCache), then the live one. The
 * HTTP goes through ApiRequest, with the progress view shown while it runs. The int the callers pass
 * before the listener is their request kind (1 throughout); it changes nothing here.
 */
public class ApiRequest2 {

    public interface ApiResponseListener {
        void responseFromCache(String response);

        void responseFromLive(String response);

        void responseFromLiveError(String error);
    }

    /** url -> the last answer kept for it, as JSON; kept for the life of the process */
    private static final Map<String, String> CACHE = new HashMap<>();

    private final Context context;
    private final String url;
    private final View progressView;

    public ApiRequest2(Context context, String url, View progressView) {
        this.context = context;
        this.url = url;
        this.progressView = progressView;
    }

    /** GET the url (it carries its query); the kept answer first unless the refresh is forced. */
    public void fetchData(boolean isForceRefreshRequired, int kind, ApiResponseListener listener) {
        String cached;
        synchronized (CACHE) {
            cached = CACHE.get(url);
        }
        if (!isForceRefreshRequired && cached != null) listener.responseFromCache(cached);
        new ApiRequest(url, false, progressView).sendRequest(context, 0, live(listener));
    }

    /** POST the keys and values to the url as a form. */
    public void postData(String[] keys, String[] values, int kind, ApiResponseListener listener) {
        new ApiRequest(url, false, progressView).sendRequest(context, keys, values, 1, live(listener));
    }

    /** Sends the keys and values with the method (0 GET, 1 POST); only the live answer is heard. */
    public void request(String[] keys, String[] values, int method, ApiResponseListener listener) {
        new ApiRequest(url, false, progressView).sendRequest(context, keys, values, method, live(listener));
    }

    /** Keeps the answer, written as JSON, for later fetches of the url. */
    public void cacheResponse(Object response, String url) {
        try {
            String json = AppController.getObjectMapper().writeValueAsString(response);
            synchronized (CACHE) {
                CACHE.put(url, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    /** GET the url, as fetchData does. */
    public void getRequest(boolean isForceRefreshRequired, int kind, ApiResponseListener listener) {
        fetchData(isForceRefreshRequired, kind, listener);
    }
}
