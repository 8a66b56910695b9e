/*
 * Shows the pages of one section in a sorted pull-to-refresh list, with an optional search bar.
 * onCreateView reads the arguments, builds the presenter with the section, sets up the adapter and
 * calls reload. onItemsLoaded refills the list from whatever the presenter returns and picks the
 * empty-state text. The search bar appears only when the section has the SEARCH_BAR tag, and
 * closing it reloads the full list. Tapping a row opens that page with this fragment's section.
 */
package com.evdenia.sections.htmlpage.list;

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
import com.google.android.branddesign.HtmlPageListPresenter;
import com.google.android.branddesign.HtmlPageListView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.HtmlTemplatePage;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

import java.util.Collections;
import java.util.List;

public class HtmlPageListFragment extends BaseFragment implements HtmlPageListView {
    private final String logTag = "HtmlPageListFragment";
    @BindView(R.id.RecyclerView_quotes)
    SuperRecyclerView recyclerView;
    BaseActivity activity;
    private HtmlPageListPresenter presenter = null;
    private HtmlPageListCursorAdapter adapter = null;
    private App app = null;
    private Menu menu = null;
    private Section section = null;
    private String screenTitle = null;
    /**
     * Set only when the search bar is shown; null otherwise.
     */
    SearchView searchView;

    public HtmlPageListFragment() {
    }

    public static Fragment newInstance(Bundle params) {
        Fragment fragment = new HtmlPageListFragment();
        fragment.setArguments(params);
        return fragment;
    }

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
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // False turns off native ads here, unlike the favourites list.
        adapter = new HtmlPageListCursorAdapter(activity, false, AdmobAdsModule.NativeAdType.MEDIUM);
        adapter.setOnItemClickListener(new HtmlPageListCursorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, HtmlTemplatePage htmlPage) {
                AppContainer.getInstance().getCommonUtils().performClickEffect(view, 5);
                // Passes this fragment's section rather than looking one up for each page.
                presenter.openHtmlPage(app, section, htmlPage);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Important, should override this method for to inflating option menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.optionmenu_search, menu);
        inflater.inflate(R.menu.optionmenu_app_links_common, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);

        // The search item is shown only when hasSectionTag finds SEARCH_BAR on this section;
        // otherwise it is hidden and no listeners are set.
        final boolean isShow = AppContainer.getInstance().getAppFlowHelper().hasSectionTag(section, "SEARCH_BAR");
        if (isShow) {
            searchItem.setVisible(true);

            searchView = (SearchView) searchItem.getActionView();
            // Starts as an icon that expands into the text field when tapped.
            searchView.setIconifiedByDefault(true);

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Closing the search reloads the full list; returning false lets SearchView
                    // close as usual.
                    reload(false);
                    return false;
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    // Typing searches only from three characters on: "ab" does nothing and "abc"
                    // searches. Deleting back below three characters leaves the last results in
                    // place.
                    if (query != null && query.length() >= 3) {
                        presenter.search(query);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // A submitted query is searched whatever its length, even under three
                    // characters, and focus leaves the field.
                    searchView.clearFocus();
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
        View rootView = inflater.inflate(R.layout.fragment_quotes_list, container, false);

        activity = (BaseActivity) getActivity();
        ButterKnife.bind(this, rootView);

        // Must run before the presenter and background setup, which both read section. With no
        // arguments, section stays null and the background falls back to the section colour.
        readArguments();

        // Gets the section and false, the opposite of the favourites list, which passes null and
        // true.
        presenter = new HtmlPageListPresenter(activity, section, this, false);
        setupRecyclerView();
        // Starts the first load only once the adapter exists, since onItemsLoaded writes into it.
        reload(false);

        //call background functions
        AppContainer.getInstance().getAppFlowHelper().setSectionBackground(rootView, activity, section != null ? section.getBgImageUrl() : null);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Adds no handling of its own and returns the base class result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenTitle() {
        // Empty when the arguments lack the title key, and null when there are no arguments.
        return screenTitle;
    }

    @Override
    public void onItemsLoaded(List<HtmlTemplatePage> htmlPageList, boolean isSuccess) {
        // Hides the activity-wide loading indicator before the rows change.
        activity.hideLoading();

        // Clearing first makes each result replace the list, which search relies on to show only
        // the matches.
        adapter.clearItems();
        if (htmlPageList != null) {
            // Sorts the received list in place by HtmlTemplatePage's natural order before it
            // reaches the adapter.
            Collections.sort(htmlPageList);
            adapter.addItems(htmlPageList);
        }
        // Attached even when nothing came back, so the cleared rows disappear.
        adapter.attachRecyclerView(recyclerView);

        // Stops the spinner that reload started, for success and failure alike.
        recyclerView.getSwipeToRefresh().setRefreshing(false);
        //default
        String emptyTextMessage = null;
        // With no rows, isSuccess picks between the no-records text and the generic error text. A
        // null list with isSuccess false shows the error text.
        if (adapter.getItemCount() == 0) {
            if (isSuccess) {
                emptyTextMessage = activity.getResources().getString(R.string.no_records_found);
            } else {
                emptyTextMessage = activity.getResources().getString(R.string.something_went_wrong);
            }
        }
        activity.showEmptyMessage(recyclerView, emptyTextMessage);
    }

    public void reload(boolean uiBlocking) {
        // The spinner shows before loadPages is requested, and onItemsLoaded turns it off.
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        presenter.loadPages();
    }
}
