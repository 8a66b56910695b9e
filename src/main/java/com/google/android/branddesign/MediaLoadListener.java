package com.google.android.branddesign;

import com.evdenia.dtos.entity.MediaFile;

import java.util.List;

/**
 * Receives the gallery's items from ImageGalleryPresenter; isFavourite is true for liked items.
 */
public interface MediaLoadListener {
    void onMediaLoaded(List<MediaFile> items, boolean isFavourite);
}
