/*
 * Sends HTTP requests to the content server through one shared OkHttpClient. get and post add the
 * path to getBaseUrl and pass through call, which returns the body text or throws IOException.
 * fetchLink does its request on TaskRunner's background thread and posts the result to the main
 * thread. The two Sync methods block the calling thread, and saveAdRequestEntrySync also calls its
 * callback on that thread.
 */
package com.google.android.branddesign;

import android.content.Context;
import android.os.Build;

import com.evdenia.luxuryphotoframes.R;
import com.evdenia.utils.ErrorCodes;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the content server. Its base URL is the content_server_url setting, or the system
 * property content.server.url when set.
 */
public class ApiService {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final Context context;
    private final OkHttpClient client = new OkHttpClient();

    public ApiService(Context context) {
        this.context = context;
    }

    public String getBaseUrl() {
        String url = System.getProperty("content.server.url", context.getString(R.string.content_server_url));
        // The trailing slash is added only when it is missing, so a path such as "api/links/..."
        // always lands after exactly one slash.
        return url.endsWith("/") ? url : url + "/";
    }

    public String get(String path) throws IOException {
        return call(new Request.Builder().url(getBaseUrl() + path).build());
    }

    public String post(String path, JSONObject body) throws IOException {
        return call(new Request.Builder().url(getBaseUrl() + path)
                .post(RequestBody.create(JSON, body.toString())).build());
    }

    private String call(Request request) throws IOException {
        // try-with-resources closes the response even when the status check throws. isSuccessful
        // covers codes 200 to 299, so a 404 becomes an IOException reading "HTTP 404" followed by
        // the URL.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            return response.body().string();
        }
    }

    /**
     * Reads the URL of a remote page (privacy policy, terms, ...) by its link id.
     */
    public void fetchLink(String linkId, ApiCallback<String> callback) {
        callback.onStart();
        TaskRunner.getInstance().runInBackground(() -> {
            try {
                // A missing "url" key throws JSONException, which is handled in the same branch as
                // a network failure.
                String url = new JSONObject(get("api/links/" + linkId)).getString("url");
                String fullUrl = AppContainer.getInstance().getCommonUtils().getFullUrl(context, url);
                TaskRunner.getInstance().postToMain(() -> callback.onResult(true, fullUrl, null, ErrorCodes.NONE));
            } catch (IOException | JSONException e) {
                // Every IO or JSON failure reaches the callback as INTERNET_OFFLINE, with the
                // exception's message.
                TaskRunner.getInstance().postToMain(() -> callback.onResult(false, null, e.getMessage(), ErrorCodes.INTERNET_OFFLINE));
            }
        });
    }

    /**
     * Returns true only after the post succeeded. Any failure reaches the caller as an exception
     * rather than a false.
     */
    public boolean saveFirstLaunchEntrySync() throws IOException, JSONException {
        post("api/firstLaunch", deviceRecord());
        return true;
    }

    /**
     * Runs the request on the caller's thread, so it must not be called from the main thread; both
     * onStart and onResult run there too.
     */
    public void saveAdRequestEntrySync(ApiCallback<String> callback) {
        callback.onStart();
        try {
            String saved = post("api/adRequests", deviceRecord());
            callback.onResult(true, saved, null, ErrorCodes.NONE);
        } catch (IOException | JSONException e) {
            callback.onResult(false, null, e.getMessage(), ErrorCodes.INTERNET_OFFLINE);
        }
    }

    /**
     * The same record is sent for first launches and for ad requests, and time is the device clock
     * in milliseconds.
     */
    private JSONObject deviceRecord() throws JSONException {
        return new JSONObject()
                .put("appUuid", "YOUR_APP_UUID")
                .put("packageName", context.getPackageName())
                .put("device", Build.MANUFACTURER + " " + Build.MODEL)
                .put("sdk", Build.VERSION.SDK_INT)
                .put("time", System.currentTimeMillis());
    }
}
