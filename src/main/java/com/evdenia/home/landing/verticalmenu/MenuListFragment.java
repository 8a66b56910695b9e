/*
 * Shows an app's menus as one sorted list in a SuperRecyclerView backed by ListMenuAdapter.
 * onCreateView binds the view, reads the app, section and title from the arguments, creates a
 * MenuPresenter with this fragment as its MenuListView, sets up the list, asks for the app's menus
 * and turns on the refresh spinner. onMenusLoaded replaces the adapter's rows with the sorted
 * result, stops the spinner, and passes the activity either an empty-state text or null. When the
 * app has the SEARCH_BAR tag, the options menu offers search, whose queries and close event go
 * back to the presenter, and a row tap goes to presenter.onMenuClick.
 */
package com.evdenia.home.landing.verticalmenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseFragment;
import com.google.android.branddesign.MenuListView;
import com.google.android.branddesign.MenuPresenter;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

import java.util.Collections;
import java.util.List;

public class MenuListFragment extends BaseFragment implements MenuListView {

    private final String TAG = "MenuListFragment";

    /**
     * The list view; its swipe-to-refresh spinner serves as the loading indicator.
     */
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    View rootView;
    BaseActivity activity;
    private MenuPresenter presenter;
    /**
     * Created in setupRecyclerView; onMenusLoaded clears and refills it on every delivery.
     */
    ListMenuAdapter adapter;
    SearchView searchView;
    private App app = null;
    private Section section = null;
    private String screenTitle = null;

    public static MenuListFragment newInstance(Bundle args) {
        MenuListFragment fragment = new MenuListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public MenuListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Missing keys leave app and section null and the title an empty string; a missing bundle is
     * only logged.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            AppContainer.getInstance().getLogger().log(TAG, "Bundle is null");
            return;
        }
        app = bundle.getParcelable("BUNDLE_KEY_APP");
        section = bundle.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        screenTitle = bundle.getString("BUNDLE_KEY_SCREEN_TITLE", "");
    }

    /**
     * Runs after activity is set, because both the layout manager and the adapter take it. Native
     * ads are off for this list.
     */
    private void setupRecyclerView() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);


        adapter = new ListMenuAdapter(activity, false, AdmobAdsModule.NativeAdType.MEDIUM);
        // The listener is stored on the adapter, which hands it to every row as the row is bound.
        adapter.setOnItemClickListener(new ListMenuAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, Menu menu) {
                presenter.onMenuClick(view, app, menu);
            }
        });


        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.optionmenu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);


        // Same search setup as the tile screen: shown only with the SEARCH_BAR tag, typing
        // searches from three characters on, submit searches any text, and closing reloads the
        // app's menus.
        if (AppContainer.getInstance().getAppFlowHelper().hasAppTag(app, "SEARCH_BAR")) {
            searchItem.setVisible(true);

            searchView = (SearchView) searchItem.getActionView();
            searchView.setIconifiedByDefault(true);

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    presenter.loadMenus(app.getUuid());
                    // false leaves the SearchView's own close handling in place.
                    return false;
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    if (query != null && query.length() >= 3) {
                        presenter.searchMenus(query);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    searchView.clearFocus();
                    presenter.searchMenus(query);
                    return true;
                }
            });
        } else {
            searchItem.setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        rootView =
                inflater.inflate(R.layout.fragment_menu_list, container, false);
        // Whatever getActivity() returns must be a BaseActivity, or the cast throws ClassCastException.
        activity = (BaseActivity) getActivity();
        ButterKnife.bind(this, rootView);

        // Arguments come first, because the load below needs the app's uuid.
        readArguments();
        presenter = new MenuPresenter(activity, this);

        setupRecyclerView();
        presenter.loadMenus(app.getUuid());
        // Shows the refresh spinner until onMenusLoaded turns it off.
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        AppContainer.getInstance().getAppFlowHelper().setAppBackground(rootView, activity, app);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(android.view.Menu menu) {
        // Keeps the search item as the SEARCH_BAR check in onCreateOptionsMenu set it.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(AppContainer.getInstance().getAppFlowHelper().hasAppTag(app, "SEARCH_BAR"));

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public String getScreenTitle() {
        // Fixed title, the same whatever app or arguments were given.
        return "Luxury Photo Frames Editor: DP & Dual Frames";
    }

    @Override
    public void onMenusLoaded(List<Menu> menus, boolean isWebServiceCall) {
        activity.hideLoading();
        // A reply that comes after the fragment left its activity has nothing to show.
        if (!isAdded()) {
            return;
        }

        adapter.clearItems(); // clear old records

        if (menus != null && menus.size() > 0) {
            // Sorts the given list in place by Menu's natural order, so the caller's list is
            // reordered as well.
            Collections.sort(menus);
            adapter.addItems(menus);
        }
        // Also with no rows, so that rows of an earlier load are not left on screen.
        adapter.attachRecyclerView(recyclerView);

        // Stops the spinner that onCreateView started, for full and empty results alike.
        recyclerView.getSwipeToRefresh().setRefreshing(false);
        // When getItemCount() is 0, isWebServiceCall picks the text: true gives no_records_found and false
        // gives something_went_wrong. Otherwise a null message is passed.
        if (adapter.getItemCount() == 0) {
            activity.showEmptyMessage(recyclerView, isWebServiceCall ? activity.getResources().getString(R.string.no_records_found) : activity.getResources().getString(R.string.something_went_wrong));
        } else {
            activity.showEmptyMessage(recyclerView, null);
        }
    }
}
