package com.evdenia.sections.quotes.details;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Quote;
import com.evdenia.dtos.entity.Section;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.ContentRepository;
import com.google.android.branddesign.ShareHelper;
import com.google.android.branddesign.ShareItem;
import com.google.android.branddesign.TaskRunner;

import java.util.List;

/**
 * Loads, likes and shares the quote of a detail screen. Without a quote it shows the section's
 * first one.
 */
public class QuotesDetailPresenter {
    private final BaseActivity activity;
    private final Section section;
    private final QuotesDetailView view;
    private Quote quote;

    public QuotesDetailPresenter(BaseActivity activity, Section section, QuotesDetailView view, Quote quote) {
        this.activity = activity;
        this.section = section;
        this.view = view;
        this.quote = quote;
    }

    /**
     * Reloads the quote from the server (by its uuid, or the section's first one), keeping the
     * current one when that fails.
     */
    public void loadQuote() {
        String sectionUuid = quote != null && quote.getSectionUuid() != null ? quote.getSectionUuid()
                : section != null ? section.getUuid() : null;
        if (sectionUuid == null) {
            view.onQuoteLoaded(quote);
            return;
        }
        ContentRepository.getInstance().fetchQuotes(activity, sectionUuid, null, (quotes, error) -> {
            Quote found = pick(quotes);
            if (found != null) {
                quote = found;
            }
            view.onQuoteLoaded(quote);
        });
    }

    private Quote pick(List<Quote> quotes) {
        if (quotes == null || quotes.isEmpty()) {
            return null;
        }
        if (quote != null) {
            for (Quote q : quotes) {
                if (q.getUuid() != null && q.getUuid().equals(quote.getUuid())) {
                    return q;
                }
            }
            return null;
        }
        return quotes.get(0);
    }

    /**
     * Likes the quote, or unlikes a liked one, stores it and tells the view.
     */
    public void toggleLike(Quote quote, int position) {
        final boolean liked = !quote.isLiked();
        quote.setLiked(liked);
        TaskRunner.getInstance().execute(() -> {
            AppContainer.getInstance().getDatabase().setQuoteLiked(quote, liked);
            return liked;
        }, result -> view.onLikeChanged(liked, position));
    }

    /**
     * Shares the quote's text through the share screen.
     */
    public void shareQuote(App app, Quote quote) {
        ShareItem item = new ShareItem("Share Quote", section != null ? section.getTitle() : "Quote",
                ShareHelper.formatContent(quote.getContent()).toString().trim(), null, "text/plain", null, null);
        AppContainer.getInstance().getCommonUtils().share(activity, app, item);
    }
}
