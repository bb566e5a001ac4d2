package network;

import android.content.Context;
import android.view.View;

import com.privonex.health.hp.controller.AppController;

import java.util.HashMap;
import java.util.Map;

/**
 * A backend request whose answers come to an ApiResponseListener on the main thread: a live answer
 * to responseFromLive, a failure's message to responseFromLiveError, and an answer that a caller
 * kept earlier for the same URL (cacheResponse / saveToCache) to responseFromCache, heard first when
 * the fetch is not forced and liveOnly is off. The HTTP goes through ApiRequest: the URL-only forms
 * GET the URL (it carries its own query), the forms with keys and values POST them as a form. The
 * int the callers pass before the listener is their request kind (1 throughout); it changes nothing
 * here. The progress view shows while a request runs unless showProgress is turned off.
 */
public class ApiRequest2 {

    public interface ApiResponseListener {
        void responseFromCache(String response);

        void responseFromLive(String response);

        void responseFromLiveError(String error);
    }

    /** url -> the last answer kept for it, as JSON; kept for the life of the process */
    private static final Map<String, String> CACHE = new HashMap<>();

    /** Whether the progress view shows while the request runs. */
    public boolean showProgress = true;
    /** Only the live answer is heard, never a kept one. */
    public boolean liveOnly;

    private final Context context;
    private final String url;
    private final View progressView;

    public ApiRequest2(Context context, String url, View progressView) {
        this.context = context;
        this.url = url;
        this.progressView = progressView;
    }

    // ---- GET of the URL; the flag forces a live-only fetch ----

    public void execute(boolean isForceRefreshRequired, int kind, ApiResponseListener listener) {
        get(isForceRefreshRequired, listener);
    }

    public void send(boolean isForceRefreshRequired, int kind, ApiResponseListener listener) {
        get(isForceRefreshRequired, listener);
    }

    public void sendRequest(boolean isForceRefreshRequired, int kind, ApiResponseListener listener) {
        get(isForceRefreshRequired, listener);
    }

    public void fetchData(boolean isForceRefreshRequired, int kind, ApiResponseListener listener) {
        get(isForceRefreshRequired, listener);
    }

    public void fetch(boolean isForceRefreshRequired, int kind, ApiResponseListener listener) {
        get(isForceRefreshRequired, listener);
    }

    public void getRequest(boolean isForceRefreshRequired, int kind, ApiResponseListener listener) {
        get(isForceRefreshRequired, listener);
    }

    public void request(boolean isForceRefreshRequired, int kind, ApiResponseListener listener) {
        get(isForceRefreshRequired, listener);
    }

    // ---- POST of the keys and values (paired by index) as a form ----

    public void sendRequest(String[] keys, Object[] values, int kind, ApiResponseListener listener) {
        post(keys, values, listener);
    }

    public void send(String[] keys, Object[] values, int kind, ApiResponseListener listener) {
        post(keys, values, listener);
    }

    public void execute(String[] keys, Object[] values, int kind, ApiResponseListener listener) {
        post(keys, values, listener);
    }

    public void postData(String[] keys, Object[] values, int kind, ApiResponseListener listener) {
        post(keys, values, listener);
    }

    public void postRequest(String[] keys, Object[] values, int kind, ApiResponseListener listener) {
        post(keys, values, listener);
    }

    public void post(String[] keys, Object[] values, int kind, ApiResponseListener listener) {
        post(keys, values, listener);
    }

    public void request(String[] keys, Object[] values, int kind, ApiResponseListener listener) {
        post(keys, values, listener);
    }

    public void requestWithParams(String[] keys, Object[] values, int kind, ApiResponseListener listener) {
        post(keys, values, listener);
    }

    public void sendParams(String[] keys, Object[] values, int kind, ApiResponseListener listener) {
        post(keys, values, listener);
    }

    // ---- The cache ----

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

    public void saveToCache(Object response, String url) {
        cacheResponse(response, url);
    }

    private void get(boolean isForceRefreshRequired, ApiResponseListener listener) {
        String cached;
        synchronized (CACHE) {
            cached = CACHE.get(url);
        }
        if (!isForceRefreshRequired && !liveOnly && cached != null) listener.responseFromCache(cached);
        http().sendRequest(context, 0, live(listener));
    }

    private void post(String[] keys, Object[] values, ApiResponseListener listener) {
        http().sendRequest(context, keys, values, 1, live(listener));
    }

    private ApiRequest http() {
        return new ApiRequest(url, false, showProgress ? progressView : null);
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
