package com.google.android.branddesign;

import com.evdenia.dtos.entity.Story;

import java.util.List;

/**
 * A screen that lists stories (a section's or the liked ones).
 */
public interface StoriesListView {
    /**
     * The loaded stories (may be null); isSuccess false means they could not be fetched and the
     * list holds only what was cached.
     */
    void onStoriesLoaded(List<Story> stories, boolean isSuccess);
}
