package com.evdenia.sections.quotes.details;

import com.evdenia.dtos.entity.Quote;

/**
 * A screen that shows one quote.
 */
public interface QuotesDetailView {
    /**
     * The loaded quote (the one the screen had when the load failed, possibly null).
     */
    void onQuoteLoaded(Quote quote);

    void onLikeChanged(boolean liked, int position);

    String getScreenTitle();
}
