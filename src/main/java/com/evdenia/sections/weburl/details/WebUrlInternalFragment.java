/*
 * Shows one link inside the app. onCreateView reads the app, section, link and title from the
 * arguments, sets up the WebView and progress bar through WebUrlUtils, then loads the link's full
 * URL. When no URL can be built, it hides the progress bar and shows an error instead. The back
 * callback is tied to the view's lifecycle and checks the webView field. onDestroyView stops and
 * destroys the WebView and sets that field to null.
 */
package com.evdenia.sections.weburl.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.WebUrl;
import com.evdenia.luxuryphotoframes.R;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseFragment;

/**
 * Shows a link of type INTERNAL in a WebView inside the app (fragment 120). Back goes back in
 * the page history first.
 */
public class WebUrlInternalFragment extends BaseFragment {
    private final String logTag = "WebUrlInternalFragment";
    private WebView webView;
    private ProgressBar progressBar;
    private App app = null;
    private Section section = null;
    private WebUrl webUrl = null;
    private String screenTitle = null;

    public WebUrlInternalFragment() {
    }

    public static Fragment newInstance(Bundle params) {
        Fragment fragment = new WebUrlInternalFragment();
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
        // Defaults to an empty string when the key is missing; without any arguments the field
        // stays null.
        screenTitle = args.getString("BUNDLE_KEY_SCREEN_TITLE", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_web_url_internal, container, false);
        activity = (BaseActivity) getActivity();
        webView = rootView.findViewById(R.id.WebView_webview);
        progressBar = rootView.findViewById(R.id.progressBar);
        // Must run before getLinkUrl, which reads webUrl. Without arguments webUrl stays null,
        // getLinkUrl returns null and the error branch below runs.
        readArguments();

        // The clients and settings must be in place before loadUrl so the first page already
        // updates the progress bar.
        WebUrlUtils.setupWebView(webView, progressBar);
        String url = WebUrlUtils.getLinkUrl(activity, webUrl);
        // Null when the link or its filepath is missing.
        if (url == null) {
            progressBar.setVisibility(View.GONE);
            activity.showMessage(getString(R.string.something_went_wrong));
        } else {
            webView.loadUrl(url);
        }

        // Registered with the view lifecycle owner, so it is removed when the view is destroyed
        // and added again for each new view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // Disabled first so the dispatcher does not route this same press back into
                    // this callback when the activity handles it.
                    setEnabled(false);
                    requireActivity().onBackPressed();
                }
            }
        });
        return rootView;
    }

    @Override
    public String getScreenTitle() {
        // The link's own title; the opener sends the section's.
        return webUrl != null && webUrl.getTitle() != null ? webUrl.getTitle() : screenTitle;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            // Cleared so the back callback's null check skips a destroyed WebView, and a second
            // onDestroyView does not destroy it twice.
            webView = null;
        }
        super.onDestroyView();
    }
}
