/*
 * Shows one web page or inline HTML string in a WebView, taken from the fragment's arguments, and
 * sends special links and downloads elsewhere. onCreateView binds the view, reads the arguments,
 * then configures the WebView, and that setup ends by choosing how to load webUrl. Links with the
 * listed schemes or "?link=" start an ACTION_VIEW activity instead of loading. Downloads go to the
 * app flow helper with a file name guessed from the response.
 */
package com.evdenia.features.aboutus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseFragment;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;

public class WebBrowserFragment extends BaseFragment {

    private final String logTag = WebBrowserFragment.class.getSimpleName();

    private BaseActivity activity;
    @BindView(R.id.WebView_webview)
    WebView webview;

    private App app = null;
    private Menu menu = null;
    private Section section = null;

    private String screenTitle = null;

    private String webUrl;

    public WebBrowserFragment() {
        // Required empty public constructor
    }

    public static WebBrowserFragment newInstance(Bundle args) {
        WebBrowserFragment fragment = new WebBrowserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupWebView() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Each load error the WebView reports is shown to the user as a short toast with
                // its description.
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Phone, sms, mail and map links (tel:123, mailto:a@b ...) and "?link=" links open
                // in the app that handles them.
                if (url != null && (url.indexOf("?link=") != -1 || url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("maps:") || url.startsWith("market:") || url.startsWith("intent:"))) {
                    // If no app can take the intent or starting it fails, the error is only logged
                    // and the WebView still does not load the URL.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                    } catch (Exception e) {
                        Log.i(logTag, "shouldOverrideUrlLoading Exception:" + e);
                    }
                    // true tells the WebView the URL was dealt with here, so it stays on the
                    // current page.
                    return true;
                } else {
                    // false lets the WebView load every other URL itself, such as plain http and
                    // https pages.
                    return false;
                }
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {

        });

        webview.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                // The file keeps the name and extension the server or the mime type gives it.
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                // The guessed name is passed for two of the helper's arguments, along with a fixed
                // status text.
                AppContainer.getInstance().getAppFlowHelper().downloadFile(activity, url, fileName, fileName, "Downloading file...");

            }

        });

        // Only strings starting with "http", which also covers "https", load as a URL; null
        // reports an error, and anything else, e.g. "<p>Hi</p>", is rendered as HTML.
        if (null != webUrl && webUrl.startsWith("http")) {
            webview.loadUrl(webUrl);
        } else if (null == webUrl) {
            AppContainer.getInstance().getLogger().log(logTag, "No url or html to show");
            activity.showMessage(activity.getString(R.string.something_went_wrong));
        } else {
            // Inline HTML; loadDataWithBaseURL keeps '#' and '%' in it as they are.
            webview.loadDataWithBaseURL(null, webUrl, "text/html", "UTF-8", null);
        }
    }

    public static String stripExtension (String str, boolean stripOnlyLast) {
        // Handle null case specially.

        if (str == null) return null;

        // stripOnlyLast removes only the last extension ("a.tar.gz" -> "a.tar"), else all of them
        // ("a.tar.gz" -> "a"); a leading dot (".profile") is kept.
        String pat = "(?<!^)[.]" + (stripOnlyLast ? "[^.]*$" : ".*" );

        // Example with stripOnlyLast true: "photo.final.jpg" matches ".jpg" and becomes
        // "photo.final"; a name with no dot after its first character, such as "notes", comes back
        // unchanged.
        return str.replaceAll(pat, "");

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View vRoot =  inflater.inflate(R.layout.fragment_web_browser, container, false);
        // webview, activity and webUrl must all be set before setupWebView reads them, hence this
        // order.
        ButterKnife.bind(this, vRoot);
        activity = (BaseActivity) getActivity();
        loadArguments();
        setupWebView();
        return vRoot;
    }

    @Override
    public String getScreenTitle() {
        return screenTitle;
    }

    public void loadArguments() {
        Bundle args = getArguments();
        if (null == args) {
            AppContainer.getInstance().getLogger().log(logTag, "Bundle is null");
            return;
        }
        app = args.getParcelable("BUNDLE_KEY_APP");
        menu = args.getParcelable("BUNDLE_KEY_MENU");
        section = args.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        // Missing keys leave the parcelables and webUrl null, which makes setupWebView show the
        // error message; the title defaults to empty.
        screenTitle = args.getString("BUNDLE_KEY_SCREEN_TITLE", "");
        webUrl = args.getString("BUNDLE_KEY_WEBURL");
    }
}
