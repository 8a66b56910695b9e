/*
 * Shows a section's static-data items. loadItems uses the database's rows when the section needs
 * no refresh and has at least one row; otherwise it asks ContentRepository. search always asks
 * ContentRepository with the query and, when that fails, filters the returned items by title
 * itself. Each load and search takes a new latestRequest number, and an answer is shown only while
 * its number is still the newest.
 */
package com.google.android.branddesign;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.StaticData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads the static-data items of a section (cached rows while fresh, else from the server),
 * searches them and opens an item's detail.
 */
public class StaticDataListPresenter {
    private final BaseActivity activity;
    private final Section section;
    private final StaticDataListView view;
    /**
     * Number of the newest load or search; each call takes the next value before its request
     * starts.
     */
    private int latestRequest;

    public StaticDataListPresenter(BaseActivity activity, Section section, StaticDataListView view) {
        this.activity = activity;
        this.section = section;
        this.view = view;
    }

    public void loadItems() {
        if (section == null) {
            // With no section, an empty result flagged false is sent at once, and latestRequest
            // stays unchanged.
            view.onDataLoaded(new StaticDataListResult(null, false), false);
            return;
        }
        final int request = ++latestRequest;
        final AppDatabase database = AppContainer.getInstance().getDatabase();
        TaskRunner.getInstance().execute(
                () -> database.isRefreshRequired("section_" + section.getUuid()) ? null : database.getStaticData(section.getUuid()),
                cached -> {
                    // An empty cache counts like a stale one and falls through to the server.
                    if (cached != null && cached.size() > 0) {
                        show(request, new StaticDataListResult(cached, true), false);
                    } else {
                        // error == null marks the items as the server's answer; on an error,
                        // whatever items come back are shown flagged false.
                        ContentRepository.getInstance().fetchStaticData(activity, section.getUuid(), null,
                                (items, error) -> show(request, new StaticDataListResult(items, error == null), false));
                    }
                });
    }

    /** Only the answer to the latest load or search reaches the view. */
    private void show(int request, StaticDataListResult result, boolean isSearch) {
        // An answer to an older request is dropped without telling the view, e.g. a load numbered
        // 1 that returns after search 2 has started.
        if (request == latestRequest) {
            view.onDataLoaded(result, isSearch);
        }
    }

    /**
     * Items whose title holds the query. Offline, the cached items are searched.
     */
    public void search(final String query) {
        // No section: the search leaves both the view and latestRequest unchanged.
        if (section == null) {
            return;
        }
        final int request = ++latestRequest;
        ContentRepository.getInstance().fetchStaticData(activity, section.getUuid(), query, (items, error) -> {
            if (error == null) {
                show(request, new StaticDataListResult(items, true), true);
                return;
            }
            List<StaticData> found = new ArrayList<>();
            // A null query becomes "", which every title contains, so all items match.
            String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
            if (items != null) {
                for (StaticData item : items) {
                    // String.valueOf reads a null title as "null", so a query such as "nu" matches
                    // it.
                    if (String.valueOf(item.getTitle()).toLowerCase(Locale.ROOT).contains(q)) {
                        found.add(item);
                    }
                }
            }
            // The false flag tells the view these items come from the offline filter.
            show(request, new StaticDataListResult(found, false), true);
        });
    }

    public void openDetail(App app, StaticData item) {
        if (section == null) {
            return;
        }
        Router.getInstance().openStaticDataDetail(activity, app, item, section, false);
    }
}
