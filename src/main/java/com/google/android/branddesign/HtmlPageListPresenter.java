/*
 * Drives an HTML page list screen by giving each load, liked load and search a number from
 * latestRequest; show delivers a result only if no newer request has been made since. Section
 * loads use the database rows unless they are stale or empty, and only then fetch the section's
 * pages from the server. When section is null, loading and searching both fall back to the liked
 * pages, and the query is ignored.
 */
package com.google.android.branddesign;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.HtmlTemplatePage;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads the HTML pages of a section (cached rows while fresh, else from the server), searches
 * them, loads the liked pages and opens a page. In favourite mode the page opens for a result, so
 * the liked list can reload after an unlike.
 */
public class HtmlPageListPresenter {
    private final String tag = "HtmlPageListPresenter";
    private final BaseActivity activity;
    private final Section section;
    private final HtmlPageListView view;
    /**
     * Issued-request counter, starting at 0. Example: loadPages takes 1 and search takes 2, so a
     * late answer for 1 fails the equality check in show and is ignored.
     */
    private int latestRequest;
    private final boolean favMode;

    public HtmlPageListPresenter(BaseActivity activity, Section section, HtmlPageListView view, boolean favMode) {
        this.activity = activity;
        this.section = section;
        this.view = view;
        this.favMode = favMode;
    }

    public void loadPages() {
        if (section == null) {
            loadLikedPages();
            return;
        }
        final int request = ++latestRequest;
        final AppDatabase database = AppContainer.getInstance().getDatabase();
        // A null result from the background step means the "section_" key is due for refresh; it
        // is the same key fetchList stores section items under. Stale and empty caches therefore
        // both go to the server.
        TaskRunner.getInstance().execute(
                () -> database.isRefreshRequired("section_" + section.getUuid()) ? null : database.getHtmlPages(section.getUuid()),
                cached -> {
                    if (cached != null && cached.size() > 0) {
                        show(request, cached, true);
                    } else {
                        // If the fetch fails, fetchList still supplies the cached pages, and they
                        // are shown flagged as not successful.
                        ContentRepository.getInstance().fetchHtmlPages(activity, section.getUuid(), null,
                                (items, error) -> show(request, items, error == null));
                    }
                });
    }

    public void loadLikedPages() {
        final int request = ++latestRequest;
        TaskRunner.getInstance().execute(() -> AppContainer.getInstance().getDatabase().getFavouriteHtmlPages(),
                items -> show(request, items, items != null));
    }

    /** Only the answer to the latest load or search reaches the view. */
    private void show(int request, List<HtmlTemplatePage> items, boolean isSuccess) {
        if (request == latestRequest) {
            view.onItemsLoaded(items, isSuccess);
        }
    }

    /**
     * Pages whose title holds the query. Offline, the cached pages are searched.
     */
    public void search(final String query) {
        if (section == null) {
            loadLikedPages();
            return;
        }
        final int request = ++latestRequest;
        ContentRepository.getInstance().fetchHtmlPages(activity, section.getUuid(), query, (items, error) -> {
            // A failed search returns the section's full cached list, so the filter is applied
            // here instead: a case-insensitive substring match on the title, where a null query
            // becomes "" and matches every page.
            if (error == null) {
                show(request, items, true);
                return;
            }
            List<HtmlTemplatePage> found = new ArrayList<>();
            String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
            if (items != null) {
                for (HtmlTemplatePage page : items) {
                    if (String.valueOf(page.getTitle()).toLowerCase(Locale.ROOT).contains(q)) {
                        found.add(page);
                    }
                }
            }
            show(request, found, false);
        });
    }

    public void openHtmlPage(App app, Section pageSection, HtmlTemplatePage htmlPage) {
        // A page without its section cannot be opened, so the user gets a generic error message
        // and no screen opens.
        if (pageSection == null) {
            AppContainer.getInstance().getLogger().warn(tag, "No section for page " + htmlPage.getUuid());
            activity.showMessage(activity.getString(R.string.something_went_wrong));
            return;
        }
        Router.getInstance().openHtmlTemplatePage(activity, app, htmlPage, pageSection, favMode);
    }
}
