/*
 * Opens a link in a WebView that fills the whole screen; subclasses only choose the orientation.
 * onCreate fixes the orientation, sets the fullscreen window flag before inflating the layout and
 * hides the status and navigation bars. It then reads the extras, configures the WebView through
 * WebUrlUtils and loads the resolved URL, or shows an error when none resolves. The bars are
 * hidden again when the window regains focus, back walks the page history before leaving, and
 * onDestroy tears the WebView down.
 */
package com.evdenia.sections.weburl.details;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.WebUrl;
import com.evdenia.luxuryphotoframes.R;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;

/**
 * Shows a link full screen (no toolbar, no system bars) in a WebView, in the orientation the
 * subclass asks for. Extras: BUNDLE_KEY_WEBURL (the WebUrl), BUNDLE_KEY_APP,
 * BUNDLE_KEY_CURRENT_SECTION.
 */
public abstract class FullScreenBrowserActivity extends BaseActivity {
    private final String logTag = "FullScreenBrowserActivity";
    WebView webView;
    ProgressBar progressBar;
    App app = null;
    Section section = null;
    WebUrl webUrl = null;

    /**
     * An ActivityInfo.SCREEN_ORIENTATION_* value.
     */
    protected abstract int getScreenOrientation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before the layout is set, so the first layout is done in the subclass's
        // orientation.
        setRequestedOrientation(getScreenOrientation());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_browser);
        hideSystemBars();

        webView = findViewById(R.id.WebView_webview);
        progressBar = findViewById(R.id.progressBar);
        loadExtras();

        WebUrlUtils.setupWebView(webView, progressBar);
        String url = WebUrlUtils.getLinkUrl(this, webUrl);
        // No usable URL: the progress bar is hidden and nothing is loaded.
        if (url == null) {
            progressBar.setVisibility(View.GONE);
            showMessage(getString(R.string.something_went_wrong));
        } else {
            webView.loadUrl(url);
        }
    }

    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            AppContainer.getInstance().getLogger().log(logTag, "Bundle is null");
            return;
        }
        app = extras.getParcelable("BUNDLE_KEY_APP");
        section = extras.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        webUrl = extras.getParcelable("BUNDLE_KEY_WEBURL");
    }

    private void hideSystemBars() {
        // IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing these flags;
        // LAYOUT_STABLE keeps the layout from resizing as they come and go.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The flags can be lost while another window has focus, such as a dialog or the
            // notification shade, so they are set again when focus returns.
            hideSystemBars();
        }
    }

    @Override
    public String getScreenTitle() {
        return webUrl != null && webUrl.getTitle() != null ? webUrl.getTitle() : super.getScreenTitle();
    }

    @Override
    public void onBackPressed() {
        // Back goes back in the page history first.
        if (webView != null && webView.canGoBack()) {
            // Each back press steps one page back; only when there is no history left does the
            // activity close.
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            // stopLoading runs before destroy so no load is left in flight. The field is then
            // nulled so the null checks here and in onBackPressed hold afterwards.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
