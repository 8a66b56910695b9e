package com.google.android.branddesign;

import com.evdenia.dtos.entity.MediaFile;

import java.util.List;

/**
 * A screen that shows media files loaded by MediaFilesPresenter. photos is null when nothing could
 * be loaded; isSearchResults is true for an answer of the server or a search (empty: "no
 * records"), false after a failed load (empty: "something went wrong").
 */
public interface MediaFilesView {
    void onMediaFilesLoaded(List<MediaFile> photos, boolean isSearchResults);
}
