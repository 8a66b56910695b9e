package com.google.android.branddesign;

import com.evdenia.dtos.entity.MediaFile;

import java.util.List;

/**
 * A screen that shows media files loaded by MediaFilesPresenter. photos is null when nothing could
 * be loaded; isSearchResults tells a search answer from a full load.
 */
public interface MediaFilesView {
    void onMediaFilesLoaded(List<MediaFile> photos, boolean isSearchResults);
}
