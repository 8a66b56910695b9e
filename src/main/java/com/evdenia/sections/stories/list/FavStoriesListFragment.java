package com.evdenia.sections.stories.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.branddesign.ha;
import com.google.android.branddesign.i6;
import com.google.android.branddesign.mm1;
import com.google.android.branddesign.n1;
import com.google.android.branddesign.pa;
import com.google.android.branddesign.sm1;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.base.PermissionRequester;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.Story;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;

import java.util.List;

/**
 * Lists liked stories. Unlike StoriesListFragment it is not tied to one section, so each click
 * looks up the story's own section.
 */
public class FavStoriesListFragment extends pa implements mm1 {

    private final String TAG = "FavStoriesListFragment";
    @BindView(R.id.RecyclerView_quotes)
    SuperRecyclerView recyclerView;

    StoriesListCursorAdapter adapter;
    private sm1 presenter;
    ha activity;
    private App app = null;
    private Section section = null;
    private String screenTitle = null;

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new FavStoriesListFragment();
        fragment.R1(args);
        return fragment;
    }

    /**
     * Order matters here: the views are bound and the arguments read before the presenter is
     * built, and setupRecyclerView and refresh need both the bound recyclerView and the presenter.
     */
    @Override
    public View M0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        r0 = inflater.inflate(R.layout.fragment_stories_list, container, false);
        activity = (ha) H();

        ButterKnife.bind(this, r0);
        readArguments();
        // No section is given to the presenter here. The section is resolved per story when a row
        // is clicked.
        presenter = new sm1(activity, null, this);
        setupRecyclerView();
        refresh(false);

        i6.e().b().u(r0, activity, app);

        // Reloads the list only on RESULT_OK with BUNDLE_KEY_REFRESH_FAV_PAGE set to true. Any
        // other result code, a null data intent or a false flag leaves the list unchanged.
        activity.G(new PermissionRequester.ActivityResultListener() {
            @Override
            public void onActivityResult(n1 result) {
                int resultCode = result.b();
                if(resultCode == Activity.RESULT_OK) {
                    Intent data = result.a();
                    if(data != null) {
                        boolean bRefresh = data.getBooleanExtra("BUNDLE_KEY_REFRESH_FAV_PAGE", false);
                        if(bRefresh) {
                            refresh(false);
                        }
                    }
                }
            }
        });
        return r0;
    }

    @Override
    public String g2() {
        // The title is the liked_ prefix followed by screenTitle, which defaults to an empty
        // string when that argument is missing.
        return m0(R.string.liked_)+screenTitle;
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
                i6.e().i().j(view, 5);
                // Taken from the story's section UUID rather than the fragment's section field,
                // because liked stories can come from different sections.
                Section section = i6.e().c().p0(story.getSectionUuid());
                presenter.m(app, section, story);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void refresh(boolean fetchFromServer) {
        // Show progress
        recyclerView.getSwipeToRefresh().setRefreshing(true);

        // Fetch stories list
        presenter.o();
    }

    /**
     * A null or empty list clears the adapter instead of adding to it. The not-found message
     * depends only on the item count afterwards, not on isSuccess.
     */
    @Override
    public void r(List<Story> storyList, boolean isSuccess) {
        // Hide progress
        activity.M();

        // Show stories list
        if(storyList != null && storyList.size()>0) {
            adapter.z(storyList);
        } else {
            adapter.A();
        }
        adapter.I(recyclerView);
        adapter.j();
        recyclerView.getSwipeToRefresh().setRefreshing(false);

        String mssg = null;
        if(adapter.e() == 0)  {
            mssg = activity.getResources().getString(R.string.fav_story_list_content_not_found);
        }

        activity.R(recyclerView, mssg);
    }

    private void readArguments() {
        Bundle bundle = L();
        // With no arguments, app, section and screenTitle all stay null.
        if(bundle == null) {
            i6.e().f().a(TAG, "Bundle is null");
            return;
        }

        app = bundle.getParcelable("BUNDLE_KEY_APP");
        section = bundle.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        screenTitle = bundle.getString("BUNDLE_KEY_SCREEN_TITLE", "");
    }
}
