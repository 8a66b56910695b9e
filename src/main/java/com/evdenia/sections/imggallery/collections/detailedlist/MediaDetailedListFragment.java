/*
 * Builds a one-column list of large media images for a section. onCreateView reads the arguments,
 * creates the presenter, connects the RecyclerView to an inner adapter and asks for the files;
 * onMediaFilesLoaded then replaces the adapter's items. A tap on a row calls the same presenter's
 * onMediaFileClick with the section. The inner adapter reads the fragment's presenter and section
 * fields, so both must be set before any row binds.
 */
package com.evdenia.sections.imggallery.collections.detailedlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.BaseFragment;
import com.google.android.branddesign.BaseListAdapter;
import com.google.android.branddesign.MediaFilesPresenter;
import com.google.android.branddesign.MediaFilesView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.base.WrapContentLinearLayoutManager;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.MediaFile;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.services.ads.AdmobAdsModule;
import com.evdenia.services.flow.SectionType;

import java.util.List;

/**
 * A photo-frame or photo-editor section's items (fragment id 1124), one big image each. A tap
 * opens the item through Router.openMediaSection: the frame editor or the photo editor.
 */
public class MediaDetailedListFragment extends BaseFragment implements MediaFilesView {
    private SuperRecyclerView recyclerView;
    /**
     * An inner, non-static adapter, so it can reach the fragment's presenter and section.
     */
    private DetailedListAdapter mediaAdapter;
    private MediaFilesPresenter presenter;
    private App app;
    private Section section;
    private String screenTitle;

    public static Fragment newInstance(Bundle bundle) {
        MediaDetailedListFragment fragment = new MediaDetailedListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_media_list, container, false);
        // A missing arguments bundle is replaced by an empty one, so each read below falls back to
        // its default.
        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
        app = bundle.getParcelable("BUNDLE_KEY_APP");
        section = bundle.getParcelable("BUNDLE_KEY_CURRENT_SECTION");
        // The default applies when the key is absent or null; for example, no
        // BUNDLE_KEY_SCREEN_TITLE and a section titled "Frames" gives "Frames", and with neither
        // the title is empty.
        screenTitle = bundle.getString("BUNDLE_KEY_SCREEN_TITLE", section != null ? section.getTitle() : "");
        // Built after app and section are read, since the presenter takes both.
        presenter = new MediaFilesPresenter(activity, app, section, this, bundle.getBoolean("BUNDLE_KEY_IS_FAV_SECTION", false));

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        mediaAdapter = new DetailedListAdapter(activity);
        recyclerView.setAdapter(mediaAdapter);

        // Frames have transparent parts, shown over the checker pattern.
        if (section != null && SectionType.SECTION_PHOTOFRAME.getId().equals(section.getSectionType())) {
            rootView.setBackgroundResource(R.drawable.checkerbg);
        } else {
            // Any other section type, or no section at all, uses the section's background image
            // URL, which is null without a section.
            AppContainer.getInstance().getAppFlowHelper().setSectionBackground(rootView, activity, section != null ? section.getBgImageUrl() : null);
        }
        // The refresh view is checked for null before it is used.
        if (recyclerView.getSwipeToRefresh() != null) {
            recyclerView.getSwipeToRefresh().setRefreshing(true);
        }
        presenter.loadMediaFiles();
        return rootView;
    }

    @Override
    public String getScreenTitle() {
        return screenTitle;
    }

    @Override
    public void onMediaFilesLoaded(List<MediaFile> photos, boolean isSearchResults) {
        // A result that arrives after the fragment has left its activity is dropped, because
        // getString below needs the fragment attached.
        if (!isAdded()) {
            return;
        }
        mediaAdapter.setItems(photos);
        mediaAdapter.attachRecyclerView(recyclerView);
        // The second flag picks the empty text: true gives no-records and false the generic error.
        activity.showEmptyMessage(recyclerView, mediaAdapter.getItemCount() == 0
                ? getString(isSearchResults ? R.string.no_records_found : R.string.something_went_wrong) : null);
    }

    private class DetailedListAdapter extends BaseListAdapter<MediaFile, DetailedListAdapter.ViewHolder> {

        DetailedListAdapter(BaseActivity activity) {
            super(activity, false, AdmobAdsModule.NativeAdType.MEDIUM);
        }

        @Override
        public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
            return new ViewHolder(inflater.inflate(R.layout.media_detailed_list_item, parent, false));
        }

        @Override
        public void onBindItem(ViewHolder holder, MediaFile mediaFile, int position) {
            holder.title.setText(mediaFile.getTitle() == null ? "" : mediaFile.getTitle());
            // Prefers the full image over the thumbnail, because each row shows one large image;
            // the grid adapter does the opposite.
            String path = mediaFile.getUrl() != null ? mediaFile.getUrl() : mediaFile.getThumbUrl();
            // Glide is tied to the fragment, so its requests follow the fragment's lifecycle.
            Glide.with(MediaDetailedListFragment.this)
                    .load(AppContainer.getInstance().getCommonUtils().getFullUrl(activity, path))
                    .placeholder(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.image);
            // Set again on every bind, so a recycled row reports the file it now shows.
            holder.itemView.setOnClickListener(v -> presenter.onMediaFileClick(v, section, mediaFile));
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView title;

            ViewHolder(View view) {
                super(view);
                // The views are looked up once, when the holder is created, not on every bind.
                image = view.findViewById(R.id.ImageView_logo);
                title = view.findViewById(R.id.TextView_title);
            }
        }
    }
}
