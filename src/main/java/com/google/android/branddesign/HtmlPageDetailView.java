package com.google.android.branddesign;

import com.evdenia.dtos.entity.HtmlTemplatePage;

/**
 * The screen that shows one HTML page.
 */
public interface HtmlPageDetailView {
    void setLiked(boolean isLiked);

    /**
     * The (re)loaded page, or null when it could not be loaded.
     */
    void onHtmlPageUpdated(HtmlTemplatePage htmlPage);
}
