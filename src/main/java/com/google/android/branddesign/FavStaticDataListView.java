package com.google.android.branddesign;

/**
 * The screen that lists liked static-data items.
 */
public interface FavStaticDataListView {
    void onDataLoaded(StaticDataListResult result, boolean refreshMode);
}
