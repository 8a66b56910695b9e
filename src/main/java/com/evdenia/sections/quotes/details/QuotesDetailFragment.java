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

import com.fxn.ariana.GradientAngle;
import com.google.android.branddesign.e7;
import com.google.android.branddesign.ha;
import com.google.android.branddesign.i6;
import com.google.android.branddesign.l51;
import com.google.android.branddesign.n51;
import com.google.android.branddesign.pa;
import com.google.android.branddesign.ui1;
import com.google.android.branddesign.xx1;
import com.google.android.branddesign.z30;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Quote;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;

/**
 * Shows one quote. It comes from the arguments or, when they hold none, is loaded by the presenter
 * and delivered to d(Quote).
 */
public class QuotesDetailFragment extends pa implements l51 {

    @BindView(R.id.TextView_quote)
    TextView TextView_quote;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    MenuItem likeMenuItem;
    ha hostActivity;
    private final String tag = "QuotesDetailFragment";

    private n51 presenter;
    private App app = null;
    private Menu menu = null;
    private Section section = null;
    private String screenTitle = null;
    private Quote quote = null;

    public QuotesDetailFragment() {
    }

    public static QuotesDetailFragment newInstance(Bundle bundle) {
        QuotesDetailFragment fragment = new QuotesDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initSwipeRefresh() {

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(true);
            }
        });
    }

    private void updateQuoteView() {
        if (quote != null) {
            // The gradient background is set again on every update, not once at creation.
            TextView_quote.setBackground(e7.a(xx1.f(hostActivity), GradientAngle.LEFT_BOTTOM_TO_RIGHT_TOP));
            CharSequence content = xx1.b(quote.getContent());
            TextView_quote.setText(content);
            // This call does nothing until the options menu exists, so onCreateOptionsMenu repeats
            // the sync for the case where the quote is already present.
            l(quote.isLiked(), 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.optionmenu_like_share_sharetext_copytext, menu);
        inflater.inflate(R.menu.optionmenu_app_links_common, menu);
        likeMenuItem = menu.findItem(R.id.action_like);

        // The like item is hidden when this check fails. Its reference is still kept, so later l()
        // calls update an invisible icon.
        if (!i6.e().b().m(hostActivity, section)) {
            likeMenuItem.setVisible(false);
        }

        if (quote != null) {
            l(quote.isLiked(), 0);
        }
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quotes_details, container, false);
        // Order matters here. The bind must precede initSwipeRefresh, which uses swipeContainer.
        // readArguments must precede presenter creation, so the presenter gets the section and
        // quote.
        hostActivity = (ha) getActivity();
        ButterKnife.bind(this, rootView);
        readArguments();
        initSwipeRefresh();

        presenter = new n51(hostActivity, section, this, this.quote);

        // A quote passed in the arguments is drawn at once. Otherwise the presenter loads it and
        // the result reaches d(Quote).
        if (quote != null) {
            updateQuoteView();
        } else {
            refresh(false);
        }
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share_as_text) {
            if (quote != null) {
                i6.e().d().a(hostActivity, "Quotes->share as text", "Id=" + quote.getUuid());
                presenter.b(app, quote);
            }
        } else if (item.getItemId() == R.id.action_share_as_image) {
            if (quote != null) {
                // Posting runs the capture on the main thread after the view's pending work, so
                // the bitmap reflects the current text and background.
                TextView_quote.post(new Runnable() {
                    @Override
                    public void run() {
                        i6.e().d().a(hostActivity, "Quotes->share as image", "Id=" + quote.getUuid());
                        hostActivity.T(16);

                        Bitmap bmp = i6.e().i().o(hostActivity, TextView_quote);
                        if (bmp != null) {
                            i6.e().i().D(hostActivity, i6.e().i().z(), bmp, file -> {
                                // With no file, or a file that does not exist, the share stops
                                // here after logging, and nothing reaches the user.
                                if ((file == null || !file.exists())) {
                                    i6.e().f().a(tag, "Share Quote As Image: created Uri from file is null");
                                    return;
                                }

                                Uri ur = z30.b(hostActivity, file);
                                // A null Uri also ends the share with nothing shown.
                                if (ur != null) {
                                    ui1 si = new ui1("Share Quote As Image", "Quote", null, ur.toString(), "image/*", null, null);
                                    i6.e().i().F(hostActivity, app, si);
                                }
                            });
                        } else {
                            i6.e().f().a(tag, "Share Quote As Image: Created bitmap from view is null");
                        }
                    }
                });
            }
        } else if (item.getItemId() == R.id.action_copy) {
            if (quote != null) {
                i6.e().d().a(hostActivity, "Quotes->copy", "Id=" + quote.getUuid());
                xx1.c(hostActivity, app, quote.getContent());
            }
        } else if (item.getItemId() == R.id.action_like) {
            if (quote != null) {
                presenter.a(quote, 0);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }

        // Handled items also return the superclass result rather than true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void d(Quote quote) {
        this.hostActivity.M();
        this.quote = quote;

        updateQuoteView();
    }

    @Override
    public String g2() {

        return "Luxury Photo Frames Editor: DP & Dual Frames";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * With no bundle, every field stays null, so onCreateView falls back to refresh(). A missing
     * title key gives "".
     */
    public void readArguments() {
        Bundle b = this.getArguments();
        if (b == null) {
            i6.e().f().a(tag, "Bundle is null");
            return;
        }

        this.app = b.getParcelable("BUNDLE_KEY_APP");
        this.menu = b.getParcelable("BUNDLE_KEY_MENU");
        this.section = b.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        this.screenTitle = b.getString("BUNDLE_KEY_SCREEN_TITLE", "");
        this.quote = b.getParcelable("BUNDLE_KEY_QUOTE");
    }

    @Override
    public void l(boolean liked, int pos) {
        if (likeMenuItem == null) {
            return;
        }
        likeMenuItem.setIcon(liked ? R.drawable.ic_action_favorite_liked : R.drawable.ic_action_favorite);
    }


    /**
     * showLoader is ignored. Swipe and initial loads both delegate to presenter.d().
     */
    public void refresh(boolean showLoader) {
        presenter.d();
    }
}
