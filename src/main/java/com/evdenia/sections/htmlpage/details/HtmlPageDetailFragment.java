/*
 * Shows one HTML page in a WebView, with share, like and refresh menu items. onCreateView reads
 * the page, section and app from the arguments and builds the presenter. With a page already in
 * hand it sets up the WebView at once; otherwise it asks the presenter to load one, and the page
 * is shown when onHtmlPageUpdated is called. The progressDialog field also marks whether
 * setupWebView has run, so later updates only reload the page. Toggling the like sets an activity
 * result that tells the favourites list to reload.
 */
package com.evdenia.sections.htmlpage.details;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseFragment;
import com.google.android.branddesign.HtmlPageDetailPresenter;
import com.google.android.branddesign.HtmlPageDetailView;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.HtmlTemplatePage;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;

public class HtmlPageDetailFragment extends BaseFragment implements HtmlPageDetailView {
    private final String logTag = "HtmlPageDetailFragment";
    BaseActivity activity;
    @BindView(R.id.webview)
    WebView webview;
    MenuItem likeMenuItem;
    /**
     * Stays null until setupWebView runs; onHtmlPageUpdated tests it to choose between full setup
     * and a plain reload.
     */
    ProgressDialog progressDialog = null;
    private HtmlPageDetailPresenter presenter;
    private App app = null;
    private Menu menu = null;
    private Section section = null;
    private String screenTitle = null;
    /**
     * Starts as the page from the arguments and is replaced by each non-null page given to
     * onHtmlPageUpdated; null means there is nothing to show yet.
     */
    private HtmlTemplatePage htmlPage = null;

    public HtmlPageDetailFragment() {
    }

    public static Fragment newInstance(Bundle params) {
        Fragment fragment = new HtmlPageDetailFragment();
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * Uses webview and activity, so it must run after binding and after activity is assigned. The
     * progress dialog it opens is dismissed when a page finishes or fails, or when there is no page
     * to show.
     */
    private void setupWebView() {
        // Scripts inside the loaded HTML run only with JavaScript turned on.
        webview.getSettings().setJavaScriptEnabled(true);

        progressDialog = ProgressDialog.show(activity, "", "Loading...");

        webview.setWebViewClient(new WebViewClient() {
            // Closes the dialog once a page has loaded, both for the first page and for each link
            // followed.
            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, R.string.something_went_wrong_please_refresh, Toast.LENGTH_SHORT).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            // Links open inside this WebView. The same dialog is shown again, and returning true
            // keeps the WebView from handing the URL elsewhere; onPageFinished then closes the
            // dialog.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                view.loadUrl(url);
                return true;
            }
        });

        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        showPage();
    }

    private void showPage() {
        // Only a non-empty page body is loaded; a null page or an empty body writes a log entry,
        // closes the loading dialog and asks the user to refresh.
        if (htmlPage != null && htmlPage.getPage() != null && htmlPage.getPage().length() > 0) {
            if (activity.getSupportActionBar() != null) {
                if (htmlPage.getTitle() != null) {
                    activity.getSupportActionBar().setTitle(htmlPage.getTitle());
                } else if (section != null) {
                    activity.getSupportActionBar().setTitle(section.getTitle());
                }
            }
            // The raw HTML is passed as it is (no %-encoding needed), so '#' and '%' in the page
            // are kept.
            webview.loadDataWithBaseURL(null, htmlPage.getPage(), "text/html", "UTF-8", null);
        } else {
            AppContainer.getInstance().getLogger().log(logTag, "Html Source Loading Failed.");
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(activity, R.string.something_went_wrong_please_refresh, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.optionmenu_like_share_refresh, menu);
        // Both menu resources are inflated into the same menu, so their items appear together.
        inflater.inflate(R.menu.optionmenu_app_links_common, menu);

        likeMenuItem = menu.findItem(R.id.menu_item_like);
        // The like item is hidden, not removed, when liking is off for this section.
        final boolean isShow = AppContainer.getInstance().getAppFlowHelper().isLikeEnabled(activity, section);
        if (!isShow) {
            likeMenuItem.setVisible(false);
        }
        // A missing page counts as not liked, so the plain heart icon is shown.
        final boolean isLiked = htmlPage != null && htmlPage.isLiked();
        setLiked(isLiked);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_htmlpage_detail, container, false);

        // Assigned first, because setupWebView and showPage use activity for the dialog, the
        // toasts and the action bar.
        activity = (BaseActivity) getActivity();
        // Fills webview; setupWebView below would fail on a null webview if this ran later.
        ButterKnife.bind(this, rootView);

        readArguments();

        // Built after readArguments so it receives the section and page from the arguments, and
        // before refresh, which calls it.
        presenter = new HtmlPageDetailPresenter(activity, section, this, htmlPage);
        // No page in the arguments means the presenter must load one; otherwise the given page is
        // shown straight away.
        if (htmlPage == null) {
            refresh(false);
        } else {
            setupWebView();
        }

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.menu_item_share == item.getItemId()) {
            presenter.sharePage(app, htmlPage);
        } else if (R.id.menu_item_like == item.getItemId()) {
            // After the toggle, the activity result carries BUNDLE_KEY_REFRESH_FAV_PAGE = true,
            // which is the extra FavHtmlPageListFragment checks before reloading its liked pages.
            presenter.toggleLike(htmlPage);

            Intent intent = new Intent();
            intent.putExtra("BUNDLE_KEY_REFRESH_FAV_PAGE", true);
            activity.setResult(Activity.RESULT_OK, intent);
        } else if (R.id.menu_item_refresh == item.getItemId()) {
            refresh(false);
        }
        // Even items handled above fall through to the base class, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing before the options menu (and so likeMenuItem) exists; the menu then reads the
     * page's like itself.
     */
    @Override
    public void setLiked(boolean isLiked) {
        if (likeMenuItem == null) {
            return;
        }
        if (isLiked) {
            likeMenuItem.setIcon(R.drawable.ic_action_favorite_liked);
        } else {
            likeMenuItem.setIcon(R.drawable.ic_action_favorite);
        }
    }

    /**
     * Replaces the current page and reloads it into the webview after the activity progress is
     * hidden.
     * A page loaded by the presenter first goes through the WebView setup (JavaScript, in-place
     * links, errors, loading dialog); a refresh reuses it, so no second dialog is left behind.
     */
    @Override
    public void onHtmlPageUpdated(HtmlTemplatePage htmlPage) {
        activity.hideLoading();
        // A null update keeps the old page, so showPage shows it again, or shows the error toast
        // if there was no page.
        if (htmlPage != null) {
            this.htmlPage = htmlPage;
        }
        if (progressDialog == null) {
            setupWebView();
        } else {
            showPage();
        }
    }

    @Override
    public String getScreenTitle() {
        // The page title, as showPage sets it; else the section title.
        if (htmlPage != null && htmlPage.getTitle() != null) {
            return htmlPage.getTitle();
        }
        if (section != null) {
            return section.getTitle();
        }
        // Returns an empty string, never null, when there is neither a page title nor a section.
        return "";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void readArguments() {
        final Bundle arguments = getArguments();
        // With no bundle, every field keeps its null start value, and screenTitle stays null
        // rather than empty.
        if (arguments == null) {
            AppContainer.getInstance().getLogger().log(logTag, "Bundle is null");
            return;
        }

        this.app = arguments.getParcelable("BUNDLE_KEY_APP");
        this.menu = arguments.getParcelable("BUNDLE_KEY_MENU");
        this.section = arguments.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        // A missing title key gives the empty string.
        this.screenTitle = arguments.getString("BUNDLE_KEY_SCREEN_TITLE", "");
        this.htmlPage = arguments.getParcelable("BUNDLE_KEY_HTMLPAGE_SELECTED");
    }

    public void refresh(boolean uiBlocking) {
        // Needs the presenter built in onCreateView, so this must not run before it.
        presenter.loadPage();
    }
}
