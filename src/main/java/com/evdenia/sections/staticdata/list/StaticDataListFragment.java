/*
 * Lists a section's static-data items in a pull-to-refresh recycler view and passes loads,
 * searches and taps to a StaticDataListPresenter, which answers through onDataLoaded. onCreateView
 * does the setup in a fixed order: it binds the views, reads the arguments, builds the presenter
 * with the section, prepares the adapter and starts the first load. The search listeners and
 * reload use presenter and recyclerView, which are only set there. Each result replaces the
 * adapter's rows with the sorted items. When no rows remain, an empty-state message is chosen from
 * the result's success and whether it came from a search.
 */
package com.evdenia.sections.staticdata.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseFragment;
import com.google.android.branddesign.StaticDataListPresenter;
import com.google.android.branddesign.StaticDataListResult;
import com.google.android.branddesign.StaticDataListView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.StaticData;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

import java.util.Collections;
import java.util.List;

/**
 * Lists the static-data items of the section passed as BUNDLE_KEY_CURRENT_SECTION, sorted, with
 * an optional search item. A tap opens the item's detail.
 */
public class StaticDataListFragment extends BaseFragment implements StaticDataListView {
    /**
     * Log tag, used when the arguments bundle is missing.
     */
    private final String tag = "StaticDataListFragment";
    @BindView(R.id.RecyclerView_quotes)
    SuperRecyclerView recyclerView;
    /**
     * Set in onCreateView from getActivity(); used for resources, loading state and the empty
     * message.
     */
    BaseActivity activity;
    /**
     * Null until onCreateView builds it, so the menu listeners and reload need the view to exist
     * first.
     */
    private StaticDataListPresenter presenter = null;
    private StaticDataListAdapter adapter = null;
    private App app = null;
    private Section section = null;
    private String screenTitle = null;
    /**
     * Only assigned when the section has the SEARCH_BAR tag; otherwise it stays null.
     */
    SearchView searchView;

    /**
     * The bundle should carry BUNDLE_KEY_APP, BUNDLE_KEY_CURRENT_SECTION and
     * BUNDLE_KEY_SCREEN_TITLE, which loadArguments reads back.
     */
    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new StaticDataListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called and neither the search
        // item nor the app-link items appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.optionmenu_search, menu);
        inflater.inflate(R.menu.optionmenu_app_links_common, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search item is in every inflated menu; it is only shown, and its listeners only
        // attached, when the section carries the SEARCH_BAR tag.
        if (AppContainer.getInstance().getAppFlowHelper().hasSectionTag(section, "SEARCH_BAR")) {
            searchItem.setVisible(true);
            searchView = (SearchView) searchItem.getActionView();
            searchView.setIconifiedByDefault(true);
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Closing the search reloads the full list.
                    reload();
                    // Returning false leaves SearchView's own close handling (clearing and
                    // collapsing) in place.
                    return false;
                }
            });
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    // Searches as the text changes, from three characters on.
                    if (query != null && query.length() >= 3) {
                        // For example, typing "ab" starts nothing and "abc" searches. Deleting
                        // back below three characters starts nothing either, so the last result
                        // stays until the search is closed.
                        presenter.search(query);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    searchView.clearFocus();
                    // Submit searches at any length, including queries shorter than the three
                    // characters that onQueryTextChange needs.
                    presenter.search(query);
                    return true;
                }
            });
        } else {
            searchItem.setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quotes_list, container, false);
        activity = (BaseActivity) getActivity();
        ButterKnife.bind(this, rootView);
        loadArguments();
        // Needs loadArguments above, because the presenter receives section at construction;
        // section is null if the bundle was missing.
        presenter = new StaticDataListPresenter(activity, section, this);
        setupRecyclerView();
        // Must follow setupRecyclerView: reload uses the swipe-to-refresh of the bound recycler
        // view, and the answer fills the adapter created there.
        reload();

        AppContainer.getInstance().getAppFlowHelper().setSectionBackground(rootView, activity, section != null ? section.getBgImageUrl() : null);
        return rootView;
    }

    @Override
    public String getScreenTitle() {
        return section != null ? section.getTitle() : screenTitle;
    }

    public void loadArguments() {
        Bundle args = getArguments();
        if (args == null) {
            AppContainer.getInstance().getLogger().log(tag, "Bundle is null");
            return;
        }
        app = args.getParcelable("BUNDLE_KEY_APP");
        section = args.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        // Falls back to "" when the key is absent; stays null only if there is no bundle at all.
        screenTitle = args.getString("BUNDLE_KEY_SCREEN_TITLE", "");
    }

    private void setupRecyclerView() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StaticDataListAdapter(activity, false, AdmobAdsModule.NativeAdType.MEDIUM);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new StaticDataListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, StaticData item) {
                // The click effect runs on the tapped row before the presenter opens the item's
                // detail with the app from the arguments.
                AppContainer.getInstance().getCommonUtils().performClickEffect(view, 5);
                presenter.openDetail(app, item);
            }
        });
    }

    public void reload() {
        // The refresh spinner stays on until onDataLoaded switches it off.
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        presenter.loadItems();
    }

    @Override
    public void onDataLoaded(StaticDataListResult result, boolean isSearch) {
        activity.hideLoading();
        // The old rows are cleared first, so each load or search replaces the list rather than
        // appending to it.
        adapter.clearItems();
        List<StaticData> items = result.getItems();
        // Sorts the result's own list in place, by StaticData's natural ordering.
        Collections.sort(items);
        adapter.addItems(items);
        adapter.attachRecyclerView(recyclerView);
        recyclerView.getSwipeToRefresh().setRefreshing(false);

        String message = null;
        // With no rows: no_records_found when the load worked (or a search found nothing),
        // something_went_wrong when it failed.
        if (adapter.getItemCount() == 0) {
            // For example, a failed search with no rows shows no_records_found, and a failed full
            // load with no rows shows something_went_wrong.
            message = activity.getResources().getString(result.isSuccess() || isSearch ? R.string.no_records_found : R.string.something_went_wrong);
        }
        // Called with a null message when there are rows.
        activity.showEmptyMessage(recyclerView, message);
    }
}
