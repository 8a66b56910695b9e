/*
 * Feeds the gallery pager from its own copy of the media list. Each page fragment is built fresh
 * from the item at its position, and a new list replaces the copy and rebuilds every page.
 */
package com.google.android.branddesign;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.MediaFile;
import com.evdenia.sections.imggallery.details.gallery.ImageGalleryPageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the full-screen gallery: one ImageGalleryPageFragment (zoomable image with like, share,
 * download and "set as") for each media file.
 */
public class ImageGalleryPagerAdapter extends FragmentStatePagerAdapter {
    private final BaseActivity activity;
    private final App app;
    private final String title;
    private final boolean isFavSection;
    private final List<MediaFile> mediaFiles = new ArrayList<>();

    public ImageGalleryPagerAdapter(BaseActivity activity, App app, String title, boolean isFavSection, FragmentManager fragmentManager) {
        // Only the page on screen is resumed; the other pages stay at most started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
        this.app = app;
        this.title = title;
        this.isFavSection = isFavSection;
    }

    /**
     * Copies the items so that later changes to the caller's list never reach the pager; a null
     * list leaves it empty.
     */
    public void setMediaFiles(List<MediaFile> items) {
        mediaFiles.clear();
        if (items != null) {
            mediaFiles.addAll(items);
        }
        notifyDataSetChanged();
    }

    public MediaFile getMediaFile(int position) {
        // Throws IndexOutOfBoundsException for any position outside 0 to getCount() - 1.
        return mediaFiles.get(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return ImageGalleryPageFragment.newInstance(app, title, mediaFiles.get(position), isFavSection);
    }

    @Override
    public int getCount() {
        return mediaFiles.size();
    }

    /**
     * A new list rebuilds every page.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Answering POSITION_NONE for every object means no old fragment is kept after
        // notifyDataSetChanged, even when the item at that position has not changed.
        return POSITION_NONE;
    }
}
