package com.evdenia.sections.weburl.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evdenia.dtos.entity.WebUrl;
import com.google.android.branddesign.AppContainer;

/**
 * What the web-link screens share: the full URL of a link and the set-up of their WebViews.
 */
public class WebUrlUtils {
    private static final String TAG = "WebUrlUtils";

    private WebUrlUtils() {
    }

    /**
     * The link's URL: its filepath as it is when absolute, else on the content server. Null for
     * a missing link or path.
     */
    public static String getLinkUrl(Context context, WebUrl webUrl) {
        if (webUrl == null || webUrl.getFilepath() == null) {
            return null;
        }
        return webUrl.getFilepath().startsWith("http") ? webUrl.getFilepath()
                : AppContainer.getInstance().getCommonUtils().getFullUrl(context, webUrl.getFilepath());
    }

    /**
     * JavaScript on; web pages open in the same WebView, other schemes (tel:, mailto:, market:
     * ...) in the app that handles them; the progress bar shows while a page loads.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setupWebView(final WebView webView, final ProgressBar progressBar) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    AppContainer.getInstance().getLogger().warn(TAG, "cannot open " + url + ": " + e);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
