package com.google.android.branddesign;

import com.evdenia.dtos.entity.HtmlTemplatePage;

import java.util.List;

/**
 * A screen that lists HTML pages (a section's or the liked ones).
 */
public interface HtmlPageListView {
    /**
     * The loaded pages (may be null); isSuccess false means they could not be fetched and the
     * list holds only what was cached.
     */
    void onItemsLoaded(List<HtmlTemplatePage> htmlPageList, boolean isSuccess);
}
