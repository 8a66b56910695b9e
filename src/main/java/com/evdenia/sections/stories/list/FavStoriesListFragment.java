/*
 * Shows the stories the user has liked in a swipe-to-refresh list. onCreateView binds the view,
 * reads the app, section and title from the arguments, builds a presenter that has this fragment
 * as its view, and starts a load. The presenter's answer arrives in onStoriesLoaded, which fills
 * or empties the adapter, stops the spinner and sets the empty message. A row click looks up the
 * clicked story's own section and hands the app, that section and the story to the presenter. An
 * activity result listener reloads the list when the returning screen asks for it.
 */
package com.evdenia.sections.stories.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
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
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.Story;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

import java.util.List;

public class FavStoriesListFragment extends BaseFragment implements StoriesListView {

    /**
     * Log tag, used when the fragment is created without arguments.
     */
    private final String TAG = "FavStoriesListFragment";
    @BindView(R.id.RecyclerView_quotes)
    SuperRecyclerView recyclerView;

    StoriesListCursorAdapter adapter;
    private StoriesListPresenter presenter;
    BaseActivity activity;
    private App app = null;
    private Section section = null;
    private String screenTitle = null;

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new FavStoriesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stories_list, container, false);
        activity = (BaseActivity) getActivity();

        // Binding has to come before setupRecyclerView and refresh, which both use recyclerView,
        // and the presenter has to exist before refresh calls it.
        ButterKnife.bind(this, rootView);
        readArguments();
        // A null section is passed here, while StoriesListFragment passes its own; the section for
        // a clicked story is resolved in the click listener instead.
        presenter = new StoriesListPresenter(activity, null, this);
        setupRecyclerView();
        refresh(false);

        AppContainer.getInstance().getAppFlowHelper().setAppBackground(rootView, activity, app);

        // Reloads the list only on RESULT_OK with BUNDLE_KEY_REFRESH_FAV_PAGE set to true. Any
        // other result code, a null data intent or a false flag leaves the list unchanged.
        // The presenter opens the detail for a result (Router.openStoryDetail alone never does).
        activity.addActivityResultListener(new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                int resultCode = result.getResultCode();
                if(resultCode == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if(data != null) {
                        // The extra name must match the one the returning screen puts in its
                        // result intent; a missing extra counts as false.
                        boolean bRefresh = data.getBooleanExtra("BUNDLE_KEY_REFRESH_FAV_PAGE", false);
                        if(bRefresh) {
                            refresh(false);
                        }
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public String getScreenTitle() {
        // Prefixes the liked_ string to the title from the arguments; with no title extra, the
        // default "" leaves just the prefix.
        return getString(R.string.liked_)+screenTitle;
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
                // The section is looked up on each click from the story's section uuid rather than
                // taken from the arguments; this local hides the field of the same name.
                Section section = AppContainer.getInstance().getDatabase().getSectionByUuid(story.getSectionUuid());
                presenter.openStory(app, section, story);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Turns the spinner on and asks the presenter for the liked stories; onStoriesLoaded turns it
     * off again.
     */
    public void refresh(boolean fetchFromServer) {
        // Show progress
        recyclerView.getSwipeToRefresh().setRefreshing(true);

        // Fetch stories list
        presenter.loadLikedStories();
    }

    /**
     * isSuccess is not consulted, so a failed load with no rows shows the same not-found message
     * as an empty one.
     */
    @Override
    public void onStoriesLoaded(List<Story> storyList, boolean isSuccess) {
        // Hide progress
        activity.hideLoading();

        // Show stories list
        if(storyList != null && storyList.size()>0) {
            // setItems is used only for a non-empty list; a null or empty list clears the rows
            // instead, so stale rows do not stay on screen.
            adapter.setItems(storyList);
        } else {
            adapter.clearItems();
        }
        // Attached and notified on every load, whether or not rows came back, so a cleared list
        // also redraws.
        adapter.attachRecyclerView(recyclerView);
        adapter.notifyDataSetChanged();
        recyclerView.getSwipeToRefresh().setRefreshing(false);

        String mssg = null;
        if(adapter.getItemCount() == 0)  {
            mssg = activity.getResources().getString(R.string.fav_story_list_content_not_found);
        }

        activity.showEmptyMessage(recyclerView, mssg);
    }

    /**
     * Missing arguments are only logged, and app, section and screenTitle then keep their null
     * defaults.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if(bundle == null) {
            AppContainer.getInstance().getLogger().log(TAG, "Bundle is null");
            return;
        }

        app = bundle.getParcelable("BUNDLE_KEY_APP");
        section = bundle.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        screenTitle = bundle.getString("BUNDLE_KEY_SCREEN_TITLE", "");
    }
}
