package com.google.android.branddesign;

/**
 * The screen that lists the static-data items of a section.
 */
public interface StaticDataListView {
    /**
     * The loaded items; result.isSuccess() is false when they could not be fetched and the list
     * holds only what was cached. isSearch tells a search result from the full list.
     */
    void onDataLoaded(StaticDataListResult result, boolean isSearch);
}
