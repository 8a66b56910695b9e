/*
 * Shows the stories of one section, sorted, in a swipe-to-refresh list with an optional search
 * box. onCreateView binds the view, reads the app, menu, section and title from the arguments,
 * builds a presenter for that section and starts a load. Results arrive in onStoriesLoaded, which
 * replaces the rows and sets an empty or error message. The search item is shown only for sections
 * tagged SEARCH_BAR: typing or submitting asks the presenter to search, and closing the box
 * reloads the full list. A row click hands the app, section and story to the presenter.
 */
package com.evdenia.sections.stories.list;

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
import com.google.android.branddesign.StoriesListPresenter;
import com.google.android.branddesign.StoriesListView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.Story;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

import java.util.Collections;
import java.util.List;

public class StoriesListFragment extends BaseFragment implements StoriesListView {

    private final String TAG = "StoriesListFragment";
    @BindView(R.id.RecyclerView_quotes)
    SuperRecyclerView recyclerView;

    StoriesListCursorAdapter adapter;
    private StoriesListPresenter presenter;
    BaseActivity activity;
    private App app = null;
    private Menu menu = null;
    private Section section = null;
    private String screenTitle = null;

    /**
     * Set only when the section has the SEARCH_BAR tag; otherwise it stays null.
     */
    SearchView searchView;

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new StoriesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the fragment's onCreateOptionsMenu is not called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.optionmenu_search, menu);
        inflater.inflate(R.menu.optionmenu_app_links_common, menu);
        // The search item is hidden below unless the section has the SEARCH_BAR tag.
        MenuItem item = menu.findItem(R.id.action_search);

        // Show / hide search item
        if(AppContainer.getInstance().getAppFlowHelper().hasSectionTag(section, "SEARCH_BAR")) {
            item.setVisible(true);
            // Setup search view item
            searchView = (SearchView) item.getActionView();
            searchView.setIconifiedByDefault(true);
            // Set listener on close action
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Reloads the unfiltered list; returning false keeps SearchView's default
                    // close behaviour of clearing and collapsing the field.
                    refresh(false);
                    return false;
                }
            });
            // Set listener to capture key strokes
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                // Searches as the query text changes, from three characters on
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Text shorter than three characters is ignored: "ab" does nothing and "abc"
                    // searches. Deleting text back below three characters leaves the last results
                    // on screen.
                    if(newText == null || newText.length()<3)
                        return true;
                    presenter.search(newText);
                    return true;
                }

                // Searches when the query is submitted
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting searches at any length; clearing focus first takes the cursor out
                    // of the field.
                    searchView.clearFocus();
                    presenter.search(query);
                    return true;
                }
            });
        } else {
            item.setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stories_list, container, false);
        activity = (BaseActivity) getActivity();

        ButterKnife.bind(this, rootView);
        readArguments();
        // The section from the arguments goes to the presenter, so readArguments must run first.
        presenter = new StoriesListPresenter(activity, section, this);
        setupRecyclerView();
        refresh(false);

        // With no section, null is passed as the background image URL.
        AppContainer.getInstance().getAppFlowHelper().setSectionBackground(rootView, activity, section != null ? section.getBgImageUrl() : null);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenTitle() {
        // The title comes from the section, not from screenTitle; with no section it is empty.
        return section != null ? section.getTitle() : "";
    }

    private void setupRecyclerView() {
        // Set layout manager
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // Set adapter
        adapter = new StoriesListCursorAdapter(activity, false, AdmobAdsModule.NativeAdType.MEDIUM);
        adapter.setOnStoryClickListener(new StoriesListCursorAdapter.StoryClickListener() {
            @Override
            public void onStoryClick(View view, Story story) {
                AppContainer.getInstance().getCommonUtils().performClickEffect(view, 5);

                // Open story detail
                presenter.openStory(app, section, story);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void readArguments() {
        Bundle bundle = getArguments();
        if(bundle == null) {
            AppContainer.getInstance().getLogger().log(TAG, "Bundle is null");
            return;
        }

        app = bundle.getParcelable("BUNDLE_KEY_APP");
        menu = bundle.getParcelable("BUNDLE_KEY_MENU");
        section = bundle.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        screenTitle = bundle.getString("BUNDLE_KEY_SCREEN_TITLE", "");
    }

    /**
     * Turns the spinner on and asks the presenter for this section's stories; onStoriesLoaded
     * turns it off again.
     */
    public void refresh(boolean fetchFromServer) {
        // Show progress
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        // Fetch stories list
        presenter.loadStories();
    }

    @Override
    public void onStoriesLoaded(List<Story> storyList, boolean isSuccess) {
        // Hide progress
        activity.hideLoading();

        // Clear existing items
        adapter.clearItems();

        // Add new items
        if(storyList != null) {
            // Sorts the list that was passed in, in place, using Story's own compareTo.
            Collections.sort(storyList);
            adapter.addItems(storyList);
        }
        // Attached even when nothing came back, so the cleared rows disappear.
        adapter.attachRecyclerView(recyclerView);

        recyclerView.getSwipeToRefresh().setRefreshing(false);

        // Show alerts
        String mssg = null;
        if(adapter.getItemCount() == 0)  {
            // isSuccess matters only when no rows remain: an empty successful load shows
            // no_records_found and a failed one shows something_went_wrong. Because the rows were
            // cleared first, a failed load also removes the old rows.
            mssg = isSuccess ? activity.getResources().getString(R.string.no_records_found) : activity.getResources().getString(R.string.something_went_wrong);
        }
        activity.showEmptyMessage(recyclerView, mssg);
    }
}
