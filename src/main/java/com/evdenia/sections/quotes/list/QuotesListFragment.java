/*
 * Displays a section's quotes in a swipe-to-refresh list, with an optional search box in the
 * options menu. onCreateView reads the arguments, builds the presenter and adapter, and then asks
 * for a first load. The presenter answers through showQuotes, which sorts the quotes, replaces the
 * rows and picks an empty-state message. Row buttons send favourites and text sharing to the
 * presenter, copying to ShareHelper, and image sharing to the text editor through the registered
 * launcher. The app, section and activity fields, set in onCreateView, are shared by all of these
 * callbacks.
 */
package com.evdenia.sections.quotes.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseFragment;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.ShareHelper;
import com.google.android.branddesign.TextPayload;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Quote;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

import java.util.Collections;
import java.util.List;

/**
 * Shows a section's quotes as a list. Acting as the QuotesListView, it receives the loaded quotes
 * in showQuotes and like changes in onLikeChanged.
 */
public class QuotesListFragment extends BaseFragment implements QuotesListView {
    /**
     * Filled by ButterKnife.bind in onCreateView, so it is null before that call.
     */
    @BindView(R.id.RecyclerView_quotes)
    SuperRecyclerView recyclerView;

    BaseActivity activity;
    /**
     * Assigned only when the section has the SEARCH_BAR tag; otherwise it stays null.
     */
    SearchView searchView;
    private final String tag = "QuotesListFragment";

    /**
     * Stays null until onCreateView registers it, and is replaced each time the view is recreated.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = null;

    private QuotesListPresenter presenter = null;
    private QuotesListAdapter adapter = null;
    private App app = null;
    private Menu menu = null;
    private Section section = null;
    private String screenTitle = null;

    /**
     * The bundle should carry the BUNDLE_KEY_* entries that readArguments looks up.
     */
    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new QuotesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no bundle, only a log line is written, and app, section, menu and screenTitle all stay
     * null.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            app = args.getParcelable("BUNDLE_KEY_APP");
            section = args.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
            menu = args.getParcelable("BUNDLE_KEY_MENU");
            // Missing or null titles become "", so screenTitle is non-null whenever a bundle
            // exists.
            screenTitle = args.getString("BUNDLE_KEY_SCREEN_TITLE", "");
        } else {
            AppContainer.getInstance().getLogger().log(tag, "Bundle is null");
        }
    }

    /**
     * Needs activity and section to be set first. Whether rows show the like button is decided once
     * per section (its LIKES tag), when the adapter is built.
     */
    private void setupRecyclerView() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        boolean likesEnabled = AppContainer.getInstance().getAppFlowHelper().isLikeEnabled(activity, section);
        // The adapter is built with the flag false and medium-size native ads.
        adapter = new QuotesListAdapter(activity, false,
                AdmobAdsModule.NativeAdType.MEDIUM, likesEnabled);
        adapter.setListener(new QuotesListAdapter.OnQuoteActionListener() {
            @Override
            public void onAddFavClicked(View view, Quote quote, int position) {
                AppContainer.getInstance().getCommonUtils().performClickEffect(view, 5);
                // The row position goes to the presenter along with the quote.
                presenter.addFavorite(quote, position);
            }

            @Override
            public void onShareClicked(View view, Quote quote) {
                AppContainer.getInstance().getCommonUtils().performClickEffect(view, 5);
                AppContainer.getInstance().getAnalytics().logEvent(activity, "Quotes->share as text",
                        "Id=" + quote.getUuid());
                presenter.share(app, quote);
            }

            @Override
            public void onCopyClicked(View view, Quote quote) {
                AppContainer.getInstance().getCommonUtils().performClickEffect(view, 5);
                // Copies the raw content, while image sharing below passes it through
                // formatContent first.
                ShareHelper.copyText(activity, app, quote.getContent());
            }

            @Override
            public void onShareAsImageClicked(View view, Quote quote, TextView textView) {
                AppContainer.getInstance().getCommonUtils().performClickEffect(view, 5);
                AppContainer.getInstance().getAnalytics().logEvent(activity, "Quotes->share as image",
                        "Id=" + quote.getUuid());
                TextPayload payload = new TextPayload();
                payload.setType(TextPayload.TYPE_TEXT);
                payload.setText(ShareHelper.formatContent(quote.getContent()).toString());
                // Reads activityResultLauncher at click time, after onCreateView has registered
                // it. Rows exist only when the section's quotes loaded, so section is set.
                Router.getInstance().openTextEditor(activity, app, section.getTitle(), payload,
                        activityResultLauncher);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.optionmenu_search, menu);
        inflater.inflate(R.menu.optionmenu_app_links_common, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Read after onCreateView has set section from the arguments.
        boolean isSearchEnabled = AppContainer.getInstance().getAppFlowHelper().hasSectionTag(section,
                "SEARCH_BAR");
        if (isSearchEnabled) { // Show search feature if enabled!
            searchItem.setVisible(true);
            searchView = (SearchView) searchItem.getActionView();
            searchView.setIconifiedByDefault(true);
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    refresh(false);
                    return false;
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    // One or two typed characters change nothing. For example, "ab" leaves the
                    // current rows, and "abc" starts a search.
                    if (query != null && query.length() >= 3) {
                        presenter.search(query);
                    } else if (query != null && query.length() == 0) {
                        // Cleared text (also when the search item collapses) shows the full list.
                        refresh(false);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String newText) {
                    // Clearing focus hides the keyboard. A submit searches at any length, unlike
                    // typing, which needs three characters.
                    searchView.clearFocus();
                    presenter.search(newText);
                    return true;
                }
            });

        } else {
            // Hide search feature
            searchItem.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_quotes_list,
                container, false);
        // Set before setupRecyclerView and the presenter, which both take the activity.
        activity = (BaseActivity) getActivity();

        ButterKnife.bind(this, view);

        // Must come before the presenter is built, because the presenter is given section, which
        // is null until this runs.
        readArguments();

        //presenter
        presenter = new QuotesListPresenter(activity, section, this, false);

        // The callback only reads the result code and does nothing with it.
        activityResultLauncher = registerForActivityResult(new StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                result.getResultCode();
            }
        });

        // Needs the bound recyclerView and the section read above.
        setupRecyclerView();

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(true);
            }
        });

        // The presenter and adapter both exist by now, so the answer to this load can reach
        // showQuotes safely.
        refresh(false);

        // Without a section the default section background is used.
        AppContainer.getInstance().getAppFlowHelper().setSectionBackground(view, activity, section != null ? section.getBgImageUrl() : null);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenTitle() {
        // Because readArguments turns a missing title into "", the section title is used only when
        // there was no bundle at all. Otherwise the empty string is returned.
        return screenTitle != null ? screenTitle : (section != null && section.getTitle() != null ? section.getTitle() : "");
    }

    @Override
    public void onLikeChanged(boolean liked, int position) {
        // The row at this position is redrawn with its new like icon.
        adapter.notifyItemChanged(position);
    }

    /**
     * isRefreshing is not read; swipe and non-swipe reloads behave the same.
     */
    public void refresh(boolean isRefreshing) {
        // The spinner is always shown while the quotes are reloaded
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        presenter.loadQuotes();
    }

    @Override
    public void showQuotes(List<Quote> items, boolean isSearch) {
        // Also hides a loading indicator that the activity may have been showing.
        activity.hideLoading();
        adapter.clearItems();
        if (items != null && items.size() > 0) {
            // Sorts the caller's list in place by Quote's natural ordering, so Quote must be
            // Comparable.
            Collections.sort(items);
            adapter.addItems(items);
        }
        // Attached on every outcome, so an empty result also clears the old rows.
        adapter.attachRecyclerView(recyclerView);
        // Ends the spinner that refresh turned on.
        recyclerView.getSwipeToRefresh().setRefreshing(false);
        String errorMessage = null;
        // For example, zero rows after a search gives "no records found", while zero rows after a
        // normal load gives the generic error. With rows present, null is passed.
        if (adapter.getItemCount() == 0) {
            errorMessage = isSearch ?
                    activity.getResources().getString(R.string.no_records_found) :
                    activity.getResources()
                            .getString(R.string.something_went_wrong);
        }
        activity.showEmptyMessage(recyclerView, errorMessage);
    }
}
