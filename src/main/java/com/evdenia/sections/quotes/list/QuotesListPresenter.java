package com.evdenia.sections.quotes.list;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Quote;
import com.evdenia.dtos.entity.Section;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.ContentRepository;
import com.google.android.branddesign.ShareHelper;
import com.google.android.branddesign.ShareItem;
import com.google.android.branddesign.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads, searches, likes and shares the quotes of one section, or (favMode) the liked quotes of
 * all sections. Results go to the view on the main thread.
 */
public class QuotesListPresenter {
    private int latestRequest;
    private final BaseActivity activity;
    private final Section section;
    private final QuotesListView view;
    private final boolean favMode;

    public QuotesListPresenter(BaseActivity activity, Section section, QuotesListView view, boolean favMode) {
        this.activity = activity;
        this.section = section;
        this.view = view;
        this.favMode = favMode;
    }

    /**
     * The liked quotes from the database in favMode; otherwise the section's quotes from the
     * server (the cached ones when it cannot be reached).
     */
    public void loadQuotes() {
        int request = ++latestRequest;
        if (favMode) {
            TaskRunner.getInstance().execute(() -> AppContainer.getInstance().getDatabase().getFavouriteQuotes(),
                    quotes -> show(request, quotes, false));
        } else if (section == null) {
            view.showQuotes(null, false);
        } else {
            ContentRepository.getInstance().fetchQuotes(activity, section.getUuid(), null,
                    (quotes, error) -> show(request, quotes, false));
        }
    }

    /** Only the answer to the latest load or search reaches the view. */
    private void show(int request, List<Quote> quotes, boolean isSearch) {
        if (request == latestRequest) {
            view.showQuotes(quotes, isSearch);
        }
    }

    /**
     * The quotes whose shown text holds query (any case). The section's full list is fetched
     * (it keeps the likes), then filtered here, since the server's search looks at titles only.
     */
    public void search(String query) {
        int request = ++latestRequest;
        if (favMode || section == null) {
            TaskRunner.getInstance().execute(() -> AppContainer.getInstance().getDatabase().getFavouriteQuotes(),
                    quotes -> show(request, filter(quotes, query), true));
            return;
        }
        ContentRepository.getInstance().fetchQuotes(activity, section.getUuid(), null,
                (quotes, error) -> show(request, filter(quotes, query), true));
    }

    private static List<Quote> filter(List<Quote> quotes, String query) {
        List<Quote> result = new ArrayList<>();
        if (quotes == null) {
            return result;
        }
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        for (Quote quote : quotes) {
            if (ShareHelper.formatContent(quote.getContent()).toString().toLowerCase(Locale.ROOT).contains(needle)) {
                result.add(quote);
            }
        }
        return result;
    }

    /**
     * Likes the quote, or unlikes a liked one, stores it and tells the view.
     */
    public void addFavorite(Quote quote, int position) {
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
    public void share(App app, Quote quote) {
        ShareItem item = new ShareItem("Share Quote", section != null ? section.getTitle() : "Quote",
                ShareHelper.formatContent(quote.getContent()).toString().trim(), null, "text/plain", null, null);
        AppContainer.getInstance().getCommonUtils().share(activity, app, item);
    }
}
