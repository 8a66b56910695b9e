/*
 * Fetches a link's page over HTTP with a shared OkHttpClient and shows the raw response body as
 * text. onCreateView finds the views, reads the arguments and calls loadSource. loadSource
 * resolves the URL through WebUrlUtils and runs the blocking fetch on TaskRunner, passing the
 * string to showSource. showSource ignores a result that arrives after the view is gone, since
 * onDestroyView clears sourceText.
 */
package com.evdenia.sections.weburl.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.WebUrl;
import com.evdenia.luxuryphotoframes.R;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseFragment;
import com.google.android.branddesign.TaskRunner;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows the HTML source of a link of type HTML_SOURCE as text (fragment 121): the page is
 * fetched from the link off the main thread.
 */
public class WebUrlHtmlSourceFragment extends BaseFragment {
    /**
     * One static client for all instances, so its connection pool and threads are shared rather
     * than created per screen.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final String logTag = "WebUrlHtmlSourceFragment";
    private TextView sourceText;
    private ProgressBar progressBar;
    private App app = null;
    private Section section = null;
    private WebUrl webUrl = null;
    /**
     * "" when the key is absent; null only when there is no bundle.
     */
    private String screenTitle = null;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; the
     * state comes back through the arguments.
     */
    public WebUrlHtmlSourceFragment() {
    }

    public static Fragment newInstance(Bundle params) {
        Fragment fragment = new WebUrlHtmlSourceFragment();
        fragment.setArguments(params);
        return fragment;
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            AppContainer.getInstance().getLogger().log(logTag, "Bundle is null");
            return;
        }
        app = args.getParcelable("BUNDLE_KEY_APP");
        section = args.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        webUrl = args.getParcelable("BUNDLE_KEY_WEBURL");
        screenTitle = args.getString("BUNDLE_KEY_SCREEN_TITLE", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_web_url_html_source, container, false);
        activity = (BaseActivity) getActivity();
        sourceText = rootView.findViewById(R.id.TextView_source);
        progressBar = rootView.findViewById(R.id.progressBar);
        readArguments();
        loadSource();
        return rootView;
    }

    private void loadSource() {
        final String url = WebUrlUtils.getLinkUrl(activity, webUrl);
        if (url == null) {
            // No URL: the error text is shown directly and no request is made.
            showSource(null);
            return;
        }
        // Shown until showSource hides it.
        progressBar.setVisibility(View.VISIBLE);
        // fetch blocks on the network, so it runs through TaskRunner and its string is handed to
        // showSource.
        TaskRunner.getInstance().execute(() -> fetch(url), this::showSource);
    }

    private static String fetch(String url) throws IOException {
        // try-with-resources closes the response and its body whether it returns or throws.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                // Any non-2xx answer is an error. For example, a 404 throws "HTTP 404 " followed
                // by the URL, and no body is read.
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            // string() reads the whole body into memory, decoded with the charset from
            // Content-Type.
            return response.body().string();
        }
    }

    /**
     * The fetched source, or the error text when it could not be read (html is null).
     */
    private void showSource(String html) {
        // A late result after onDestroyView, or after the fragment is detached, is dropped.
        if (sourceText == null || !isAdded()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // A null html shows the please-refresh error text instead.
        sourceText.setText(html != null ? html : getString(R.string.something_went_wrong_please_refresh));
    }

    @Override
    public String getScreenTitle() {
        // The link's own title; the opener sends the section's.
        return webUrl != null && webUrl.getTitle() != null ? webUrl.getTitle() : screenTitle;
    }

    @Override
    public void onDestroyView() {
        // Cleared so showSource can tell that the view no longer exists.
        sourceText = null;
        super.onDestroyView();
    }
}
