/*
 * Lists one section's links in a pull-to-refresh list, or the liked links when a subclass returns
 * true from isFavouriteList. onCreateView reads the arguments, builds a WebUrlListPresenter, sets
 * up the adapter and starts a load. The presenter answers through the WebUrlListView methods.
 * reload turns the refresh indicator on and asks for the links; onItemsLoaded replaces the rows
 * and turns it off. Row taps and heart taps go to the presenter, which opens the link or saves the
 * like and reports back through onLikeChanged. The options menu can add a search field whose
 * queries also go to the presenter.
 */
package com.evdenia.sections.weburl.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.WebUrl;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseFragment;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

/**
 * Lists the links of one web-link section (fragment 119). A search bar appears when the section
 * has the SEARCH_BAR tag and a heart on each row when it has the LIKES tag; a tap opens the link
 * the way its type says (Router.openWebUrl).
 */
public class WebUrlListFragment extends BaseFragment implements WebUrlListView {
    private final String logTag = "WebUrlListFragment";
    SuperRecyclerView recyclerView;
    SearchView searchView;
    WebUrlListPresenter presenter = null;
    WebUrlListAdapter adapter = null;
    App app = null;
    Menu menu = null;
    Section section = null;
    /**
     * These fields are package-private so FavWebUrlListFragment can read them; it builds its title
     * from screenTitle.
     */
    String screenTitle = null;

    public WebUrlListFragment() {
    }

    public static Fragment newInstance(Bundle params) {
        Fragment fragment = new WebUrlListFragment();
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * True for the liked links of all sections (FavWebUrlListFragment).
     */
    protected boolean isFavouriteList() {
        return false;
    }

    /**
     * With no arguments every field stays null. The presenter then gets a null section and reports
     * the links as unavailable, so the list shows the error text.
     */
    public void readArguments() {
        final Bundle arguments = getArguments();
        if (arguments == null) {
            AppContainer.getInstance().getLogger().log(logTag, "Bundle is null");
            return;
        }

        this.app = arguments.getParcelable("BUNDLE_KEY_APP");
        this.menu = arguments.getParcelable("BUNDLE_KEY_MENU");
        this.section = arguments.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        this.screenTitle = arguments.getString("BUNDLE_KEY_SCREEN_TITLE", "");
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        // The favourites list always shows hearts, since unliking a row is how a link leaves that
        // list.
        boolean showLikes = isFavouriteList() || AppContainer.getInstance().getAppFlowHelper().isLikeEnabled(activity, section);
        adapter = new WebUrlListAdapter(activity, showLikes, AdmobAdsModule.NativeAdType.MEDIUM);
        adapter.setOnWebUrlActionListener(new WebUrlListAdapter.OnWebUrlActionListener() {
            @Override
            public void onItemClick(View view, WebUrl webUrl) {
                AppContainer.getInstance().getCommonUtils().performClickEffect(view, 5);
                // Passes the fragment's own section; the presenter looks up the link's section
                // only when this is null.
                presenter.openWebUrl(app, section, webUrl);
            }

            @Override
            public void onLikeClick(View view, WebUrl webUrl, int position) {
                AppContainer.getInstance().getCommonUtils().performClickEffect(view, 10);
                // The position comes from the adapter at click time and is handed back unchanged
                // in onLikeChanged.
                presenter.toggleLike(webUrl, position);
            }
        });
        recyclerView.setAdapter(adapter);
        // A pull always loads the full list again, dropping any search results on screen.
        recyclerView.setRefreshListener(() -> reload());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu optionsMenu, MenuInflater inflater) {
        inflater.inflate(R.menu.optionmenu_search, optionsMenu);
        final MenuItem searchItem = optionsMenu.findItem(R.id.action_search);

        // The liked list can always be searched; a section's list when it has the SEARCH_BAR tag.
        final boolean isShow = isFavouriteList() || AppContainer.getInstance().getAppFlowHelper().hasSectionTag(section, "SEARCH_BAR");
        searchItem.setVisible(isShow);
        if (isShow) {
            // The menu resource must declare an androidx SearchView as this item's action view, or
            // this cast fails.
            searchView = (SearchView) searchItem.getActionView();
            searchView.setIconifiedByDefault(true);
            searchView.setOnCloseListener(() -> {
                // Closing the search view reloads the full unfiltered list.
                reload();
                // Returning false keeps SearchView's default close, which clears the text and
                // collapses the field.
                return false;
            });
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    // Searches as the text changes from three characters on.
                    if (query != null && query.length() >= 3) {
                        // Shorter queries start no search. For example, deleting down to "ab"
                        // leaves the last results on screen.
                        presenter.search(query);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    searchView.clearFocus();
                    // A submit searches at any length. The presenter treats a blank query as a
                    // full reload.
                    presenter.search(query);
                    return true;
                }
            });
        }
        super.onCreateOptionsMenu(optionsMenu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_web_url_list, container, false);
        activity = (BaseActivity) getActivity();
        recyclerView = rootView.findViewById(R.id.recyclerView);

        // Must run before the presenter and the background, which read section.
        readArguments();

        // In favourites mode the presenter gets no section, so its loads read the liked links of
        // every section.
        presenter = new WebUrlListPresenter(activity, isFavouriteList() ? null : section, this, isFavouriteList());
        setupRecyclerView();
        // Runs after the presenter and adapter exist, because reload uses the presenter and
        // onItemsLoaded fills the adapter.
        reload();

        // A section's list uses that section's background image; the favourites list, or a list
        // without a section, uses the app's background.
        if (!isFavouriteList() && section != null) {
            AppContainer.getInstance().getAppFlowHelper().setSectionBackground(rootView, activity, section.getBgImageUrl());
        } else {
            AppContainer.getInstance().getAppFlowHelper().setAppBackground(rootView, activity, app);
        }
        return rootView;
    }

    @Override
    public String getScreenTitle() {
        return screenTitle;
    }

    @Override
    public void onItemsLoaded(List<WebUrl> webUrls, boolean isAvailable) {
        activity.hideLoading();

        // Each load replaces the rows.
        adapter.clearItems();
        if (webUrls != null) {
            adapter.addItems(webUrls);
        }
        adapter.attachRecyclerView(recyclerView);
        recyclerView.getSwipeToRefresh().setRefreshing(false);

        String emptyTextMessage = null;
        // The message stays null when rows are present.
        if (adapter.getItemCount() == 0) {
            emptyTextMessage = getEmptyMessage(isAvailable);
        }
        activity.showEmptyMessage(recyclerView, emptyTextMessage);
    }

    /**
     * The text over an empty list: no records when the links could be read, else an error.
     */
    protected String getEmptyMessage(boolean isAvailable) {
        return activity.getResources().getString(isAvailable ? R.string.no_records_found : R.string.something_went_wrong);
    }

    @Override
    public void onLikeChanged(WebUrl webUrl, int position) {
        // Bounds check for the case where the list was reloaded with fewer rows between the tap
        // and the saved like; an out-of-range position is ignored.
        if (position >= 0 && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position);
        }
    }

    public void reload() {
        // The refresh indicator stays on until onItemsLoaded turns it off.
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        // The presenter passes on only the answer to its latest request, so overlapping reloads or
        // searches show just the last one.
        presenter.loadWebUrls();
    }
}
