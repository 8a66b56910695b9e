/*
 * Holds two MediaFilesPresenters for the same section, built with false and true as their last
 * argument, and routes the answers of both into one MediaLoadListener.
 */
package com.google.android.branddesign;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Section;

/**
 * Loads the full-screen gallery's items: all the section's files in gallery order, or the liked
 * ones.
 */
public class ImageGalleryPresenter {
    private final MediaFilesPresenter sectionFiles;
    private final MediaFilesPresenter favouriteFiles;

    public ImageGalleryPresenter(BaseActivity activity, App app, Section section, MediaLoadListener listener) {
        // The listener's second argument tells which presenter answered: false for the section
        // load and true for the liked load. The presenter's own isSearch flag is dropped.
        sectionFiles = new MediaFilesPresenter(activity, app, section, (items, isSearch) -> listener.onMediaLoaded(items, false), false);
        favouriteFiles = new MediaFilesPresenter(activity, app, section, (items, isSearch) -> listener.onMediaLoaded(items, true), true);
    }

    public void loadMediaFiles() {
        sectionFiles.loadMediaFiles();
    }

    public void loadFavouriteMediaFiles() {
        favouriteFiles.loadMediaFiles();
    }
}
