package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP request to the backend. Methods follow the usual numbering, 0 GET and 1 POST: a GET
 * sends the keys and values in the query, a POST as a form body. The progress view shows while the
 * request runs, and the listener hears the answer on the main thread: a 2xx body is a success,
 * anything else a ResponseError with the server's message.
 */
public class ApiRequest {

    public interface FormResponseListener {
        void responseSuccess(String response);

        void responseFailure(ResponseError error);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final boolean absoluteUrl;
    private final View progressView;

    /** absoluteUrl: the url names its own host (the callers build it from the session's host). */
    public ApiRequest(String url, boolean absoluteUrl, View progressView) {
        this.url = url;
        this.absoluteUrl = absoluteUrl;
        this.progressView = progressView;
    }

    public void sendRequest(Context context, String[] keys, Object[] values, int method, FormResponseListener listener) {
        request(keys, values, method, listener);
    }

    public void sendRequest(Context context, int method, FormResponseListener listener) {
        request(new String[0], new Object[0], method, listener);
    }

    public void sendRequest(Context context, String[] keys, Object[] values, FormResponseListener listener) {
        request(keys, values, 0, listener);
    }

    public void send(Context context, String[] keys, Object[] values, FormResponseListener listener) {
        request(keys, values, 1, listener);
    }

    public void send(Context context, String[] keys, Object[] values, int method, FormResponseListener listener) {
        request(keys, values, method, listener);
    }

    public void submit(Context context, String[] keys, Object[] values, int method, FormResponseListener listener) {
        request(keys, values, method, listener);
    }

    public void submitForm(Context context, String[] keys, Object[] values, FormResponseListener listener) {
        request(keys, values, 1, listener);
    }

    public void execute(Context context, int method, FormResponseListener listener) {
        request(new String[0], new Object[0], method, listener);
    }

    private void request(String[] keys, Object[] values, int method, FormResponseListener listener) {
        if (progressView != null) progressView.setVisibility(View.VISIBLE);
        final String params = encode(keys, values);
        EXECUTOR.execute(() -> {
            int status = 0;
            String body;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(method == 0 && !params.isEmpty()
                        ? url + (url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?") + params
                        : url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                connection.setRequestMethod(method == 0 ? "GET" : method == 2 ? "PUT" : method == 3 ? "DELETE" : "POST");
                if (method != 0) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(params.getBytes(StandardCharsets.UTF_8));
                    }
                }
                status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                body = in == null ? "" : read(in);
            } catch (IOException e) {
                body = null;
            }
            final int code = status;
            final String answer = body;
            MAIN.post(() -> {
                if (progressView != null) progressView.setVisibility(View.GONE);
                if (listener == null) return;
                if (code >= 200 && code < 300) {
                    listener.responseSuccess(answer);
                } else {
                    listener.responseFailure(new ResponseError(code, answer, messageOf(answer)));
                }
            });
        });
    }

    /** The server's "message" (also under "msg"), else the whole body. */
    static String messageOf(String body) {
        if (body == null) return "No answer from the server";
        try {
            JSONObject json = new JSONObject(body);
            return json.has("message") ? json.getString("message") : json.optString("msg", body);
        } catch (Exception e) {
            return body;
        }
    }

    static String encode(String[] keys, Object[] values) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            if (out.length() > 0) out.append('&');
            out.append(URLEncoder.encode(keys[i], StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(values[i]), StandardCharsets.UTF_8));
        }
        return out.toString();
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toString(StandardCharsets.UTF_8.name());
    }

    public void fetch(Context context, int method, FormResponseListener listener) {
        request(new String[0], new Object[0], method, listener);
    }
}
