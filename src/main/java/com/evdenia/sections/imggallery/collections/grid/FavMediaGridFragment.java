/*
 * Shows liked media files in a two-column grid. onCreateView builds the presenter in favourite
 * mode with no section, a stand-alone gallery section made from JSON, and the grid with its span
 * lookup. Loading starts in onResume, and onMediaFilesLoaded replaces the adapter's items. The
 * loaded flag connects the two, so that only the first load shows the refresh spinner.
 */
package com.evdenia.sections.imggallery.collections.grid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.GridSpacingItemDecoration;
import com.google.android.branddesign.MediaFilesPresenter;
import com.google.android.branddesign.MediaFilesView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.base.WrapContentGridLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.BaseEntity;
import com.evdenia.dtos.entity.MediaFile;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;
import com.evdenia.services.flow.SectionType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The liked images (fragment id 125) as a 2-column grid. A tap opens the full-screen gallery over
 * the liked images; the grid reloads when the user comes back, so an unliked image leaves it.
 */
public class FavMediaGridFragment extends com.google.android.branddesign.BaseFragment implements MediaFilesView {
    private SuperRecyclerView recyclerView;
    private MediaGridAdapter mediaAdapter;
    private MediaFilesPresenter presenter;
    private App app;
    /**
     * Not read from the arguments but built in onCreateView, and passed with every tap.
     */
    private Section favouritesSection;
    private String screenTitle;
    /**
     * False until the first result arrives, after which loads in onResume skip the spinner.
     */
    private boolean loaded;

    public static Fragment newInstance(Bundle bundle) {
        FavMediaGridFragment fragment = new FavMediaGridFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_image_grid, container, false);
        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
        app = bundle.getParcelable("BUNDLE_KEY_APP");
        // When the argument is absent, the title defaults to the my_favourites string.
        screenTitle = bundle.getString("BUNDLE_KEY_SCREEN_TITLE", getString(R.string.my_favourites));
        presenter = new MediaFilesPresenter(activity, app, null, this, true);
        // Liked images may come from several galleries, whose sections need not be cached: they
        // open as one gallery of their own, under this screen's title.
        try {
            favouritesSection = BaseEntity.fromJson(new JSONObject().put("title", screenTitle).put("itemCount", 0)
                    .put("sectionType", SectionType.SECTION_IMAGEGALLERY.getId()), Section.class);
        } catch (JSONException e) {
            // put declares the checked JSONException, which is rethrown here as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // The spacing decoration is given the same column count, 2, as the layout manager.
        GridLayoutManager layoutManager = new WrapContentGridLayoutManager(activity, 2);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(10, 2));
        recyclerView.setLayoutManager(layoutManager);
        mediaAdapter = new MediaGridAdapter(activity, false, AdmobAdsModule.NativeAdType.MEDIUM);
        recyclerView.setAdapter(mediaAdapter);
        mediaAdapter.setOnItemClickListener((view, mediaFile) -> presenter.onMediaFileClick(view, favouritesSection, mediaFile));
        // Example: with 5 items, position 4 is full-width and spans both columns, while positions
        // 0 to 3 span one each.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mediaAdapter.getItemViewType(position) == MediaGridAdapter.VIEW_TYPE_FULL_WIDTH ? layoutManager.getSpanCount() : 1;
            }
        });
        AppContainer.getInstance().getAppFlowHelper().setAppBackground(rootView, activity, app);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on the first show and again after the gallery, where likes may have changed.
        if (recyclerView.getSwipeToRefresh() != null) {
            // Shows the spinner only before the first result, so later reloads refresh without it.
            recyclerView.getSwipeToRefresh().setRefreshing(!loaded);
        }
        // Every resume reloads, the first one included.
        presenter.loadMediaFiles();
    }

    @Override
    public String getScreenTitle() {
        return screenTitle;
    }

    @Override
    public void onMediaFilesLoaded(List<MediaFile> photos, boolean isSearchResults) {
        if (!isAdded()) {
            return;
        }
        loaded = true;
        mediaAdapter.setItems(photos);
        mediaAdapter.attachRecyclerView(recyclerView);
        // Any empty result shows the no-favourites text, because the flag is not read.
        activity.showEmptyMessage(recyclerView, mediaAdapter.getItemCount() == 0 ? getString(R.string.media_no_favourite_images) : null);
    }
}
