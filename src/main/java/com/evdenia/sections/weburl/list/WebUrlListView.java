package com.evdenia.sections.weburl.list;

import com.evdenia.dtos.entity.WebUrl;

import java.util.List;

/**
 * Told by WebUrlListPresenter what to show.
 */
public interface WebUrlListView {
    /**
     * The links to list. isAvailable is false when they could not be loaded (no network and
     * nothing cached), so an empty list then means an error rather than no records.
     */
    void onItemsLoaded(List<WebUrl> webUrls, boolean isAvailable);

    /**
     * The like of the link at position changed (webUrl.isLiked() holds the new state).
     */
    void onLikeChanged(WebUrl webUrl, int position);
}
