/*
 * Displays a single quote on a gradient background and lets the user share it as text or as a
 * captured image, copy it, or toggle its like. onCreateView reads the arguments and builds the
 * presenter with the section and any quote passed in. It then either draws that quote at once or
 * asks the presenter to load one, and a loaded quote comes back through onQuoteLoaded. The quote
 * field is the shared state: the menu actions, the view update and the like icon each check it for
 * null and do nothing without it. The like icon is set by whichever of updateQuoteView or
 * onCreateOptionsMenu runs once both the menu and the quote exist.
 */
package com.evdenia.sections.quotes.details;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fxn.ariana.Ariana;
import com.fxn.ariana.GradientAngle;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseFragment;
import com.google.android.branddesign.FileUriHelper;
import com.google.android.branddesign.ShareHelper;
import com.google.android.branddesign.ShareItem;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Quote;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;

/**
 * Shows one quote. It comes from the arguments or, when they hold none, is loaded by the presenter
 * and delivered to onQuoteLoaded(Quote).
 */
public class QuotesDetailFragment extends BaseFragment implements QuotesDetailView {

    /**
     * Both bound views are set by ButterKnife.bind in onCreateView, so anything that touches them
     * must run after that call.
     */
    @BindView(R.id.TextView_quote)
    TextView TextView_quote;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    /**
     * Set only in onCreateOptionsMenu and null until the menu is built, which is why onLikeChanged
     * checks it.
     */
    MenuItem likeMenuItem;
    /**
     * Cast from getActivity() in onCreateView, so the host must be a BaseActivity or the cast
     * throws ClassCastException.
     */
    BaseActivity hostActivity;
    private final String tag = "QuotesDetailFragment";

    /**
     * Built in onCreateView from the host, section and argument quote; refresh() dereferences it,
     * so it cannot be called before onCreateView.
     */
    private QuotesDetailPresenter presenter;
    private App app = null;
    private Menu menu = null;
    private Section section = null;
    private String screenTitle = null;
    /**
     * Null until it arrives from the arguments or from onQuoteLoaded; every quote-dependent action
     * checks it first.
     */
    private Quote quote = null;

    public QuotesDetailFragment() {
    }

    /**
     * The bundle should carry the BUNDLE_KEY_* entries that readArguments reads; with nothing
     * under BUNDLE_KEY_QUOTE, the fragment loads a quote itself.
     */
    public static QuotesDetailFragment newInstance(Bundle bundle) {
        QuotesDetailFragment fragment = new QuotesDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs swipeContainer to be bound, so it is called after ButterKnife.bind. A swipe routes to
     * refresh(true), whose flag has no effect.
     */
    private void initSwipeRefresh() {

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(true);
            }
        });
    }

    /**
     * Does nothing while quote is null. Otherwise it paints the gradient from the host's colors,
     * shows the formatted content and syncs the like icon with the quote's liked flag, passing
     * position 0, which onLikeChanged ignores.
     */
    private void updateQuoteView() {
        if (quote != null) {
            TextView_quote.setBackground(Ariana.drawable(ShareHelper.getGradientColors(hostActivity), GradientAngle.LEFT_BOTTOM_TO_RIGHT_TOP));
            CharSequence content = ShareHelper.formatContent(quote.getContent());
            TextView_quote.setText(content);
            onLikeChanged(quote.isLiked(), 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's options menu callbacks below are not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        // Two menu resources are merged into one menu: the like, share and copy actions, and the
        // common app links.
        inflater.inflate(R.menu.optionmenu_like_share_sharetext_copytext, menu);
        inflater.inflate(R.menu.optionmenu_app_links_common, menu);
        likeMenuItem = menu.findItem(R.id.action_like);

        // The like item is hidden when this check fails. Its reference is still kept, so later
        // onLikeChanged() calls update an invisible icon.
        if (!AppContainer.getInstance().getAppFlowHelper().isLikeEnabled(hostActivity, section)) {
            likeMenuItem.setVisible(false);
        }

        // Covers a quote that was drawn before the menu existed, when updateQuoteView's own icon
        // update found likeMenuItem still null.
        if (quote != null) {
            onLikeChanged(quote.isLiked(), 0);
        }
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quotes_details, container, false);
        // The order matters: hostActivity is set before anything uses it, binding happens before
        // initSwipeRefresh reads swipeContainer, and readArguments runs before the presenter is
        // given section and quote.
        hostActivity = (BaseActivity) getActivity();
        ButterKnife.bind(this, rootView);
        readArguments();
        initSwipeRefresh();

        presenter = new QuotesDetailPresenter(hostActivity, section, this, this.quote);

        // A quote passed in the arguments is drawn at once. Otherwise the presenter loads it and
        // the result reaches onQuoteLoaded(Quote).
        if (quote != null) {
            updateQuoteView();
        } else {
            refresh(false);
        }
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled action is ignored while quote is null. Whichever branch runs, the method
        // returns the superclass's result.
        if (item.getItemId() == R.id.action_share_as_text) {
            if (quote != null) {
                AppContainer.getInstance().getAnalytics().logEvent(hostActivity, "Quotes->share as text", "Id=" + quote.getUuid());
                presenter.shareQuote(app, quote);
            }
        } else if (item.getItemId() == R.id.action_share_as_image) {
            if (quote != null) {
                // post() queues the capture on the view's message queue, so it runs after this
                // menu callback returns rather than inside it.
                TextView_quote.post(new Runnable() {
                    @Override
                    public void run() {
                        AppContainer.getInstance().getAnalytics().logEvent(hostActivity, "Quotes->share as image", "Id=" + quote.getUuid());
                        // The loader is hidden on both paths that follow: in the save callback, or
                        // at once when no bitmap is produced.
                        hostActivity.showLoading();

                        Bitmap bmp = AppContainer.getInstance().getCommonUtils().getBitmapFromView(hostActivity, TextView_quote);
                        if (bmp != null) {
                            AppContainer.getInstance().getCommonUtils().saveBitmap(hostActivity, AppContainer.getInstance().getCommonUtils().generateImageName(), bmp, file -> {
                                hostActivity.hideLoading();
                                // With no file, or a file that does not exist, the share stops
                                // here after logging and a message.
                                if ((file == null || !file.exists())) {
                                    AppContainer.getInstance().getLogger().log(tag, "Share Quote As Image: created Uri from file is null");
                                    hostActivity.showMessage(getString(R.string.something_went_wrong));
                                    return;
                                }

                                Uri uri = FileUriHelper.getUriForFile(hostActivity, file);
                                // The share intent is started only when a Uri is obtained for the
                                // saved file.
                                if (uri != null) {
                                    ShareItem shareItem = new ShareItem("Share Quote As Image", "Quote", null, uri.toString(), "image/*", null, null);
                                    AppContainer.getInstance().getCommonUtils().share(hostActivity, app, shareItem);
                                }
                            });
                        } else {
                            hostActivity.hideLoading();
                            AppContainer.getInstance().getLogger().log(tag, "Share Quote As Image: Created bitmap from view is null");
                        }
                    }
                });
            }
        } else if (item.getItemId() == R.id.action_copy) {
            if (quote != null) {
                AppContainer.getInstance().getAnalytics().logEvent(hostActivity, "Quotes->copy", "Id=" + quote.getUuid());
                ShareHelper.copyText(hostActivity, app, quote.getContent());
            }
        } else if (item.getItemId() == R.id.action_like) {
            if (quote != null) {
                // The icon is not touched here; it changes only when onLikeChanged is called.
                presenter.toggleLike(quote, 0);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onQuoteLoaded(Quote quote) {
        this.hostActivity.hideLoading();
        // Ends the swipe spinner, which refresh() leaves running.
        swipeContainer.setRefreshing(false);
        // A null result clears the stored quote, but updateQuoteView then skips, so the old text
        // stays on screen while the menu actions stop doing anything.
        this.quote = quote;

        updateQuoteView();
    }

    /**
     * Precedence is a non-empty screen title argument, then the section title, then the app name.
     * For example, an empty screen title with a section whose title is null gives the app name.
     */
    @Override
    public String getScreenTitle() {
        // The section title, as the other detail screens show.
        return screenTitle != null && screenTitle.length() > 0 ? screenTitle
                : (section != null && section.getTitle() != null ? section.getTitle() : getString(R.string.app_name));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * With no arguments every field stays null, so onCreateView falls through to loading. When the
     * title key is missing, an empty string is stored instead of null.
     */
    public void readArguments() {
        Bundle b = this.getArguments();
        if (b == null) {
            AppContainer.getInstance().getLogger().log(tag, "Bundle is null");
            return;
        }

        this.app = b.getParcelable("BUNDLE_KEY_APP");
        this.menu = b.getParcelable("BUNDLE_KEY_MENU");
        this.section = b.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        this.screenTitle = b.getString("BUNDLE_KEY_SCREEN_TITLE", "");
        this.quote = b.getParcelable("BUNDLE_KEY_QUOTE");
    }

    @Override
    public void onLikeChanged(boolean liked, int pos) {
        if (likeMenuItem == null) {
            return;
        }
        likeMenuItem.setIcon(liked ? R.drawable.ic_action_favorite_liked : R.drawable.ic_action_favorite);
    }


    /**
     * showLoader is ignored. Swipe and initial loads both delegate to presenter.loadQuote().
     */
    public void refresh(boolean showLoader) {
        presenter.loadQuote();
    }
}
