package com.google.android.branddesign;

/**
 * The screen that shows one story.
 */
public interface StoriesDetailView {
    void setLiked(boolean isLiked);
}
