package com.evdenia.sections.quotes.list;

import com.evdenia.dtos.entity.Quote;

import java.util.List;

/**
 * A screen that lists quotes (a section's, or the liked ones).
 */
public interface QuotesListView {
    /**
     * The loaded quotes (null or empty when there are none); isSearch tells a search result from
     * a full load.
     */
    void showQuotes(List<Quote> quotes, boolean isSearch);

    /**
     * The quote at position was liked or unliked.
     */
    void onLikeChanged(boolean liked, int position);

    String getScreenTitle();
}
