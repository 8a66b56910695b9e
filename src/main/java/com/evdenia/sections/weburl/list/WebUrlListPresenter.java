package com.evdenia.sections.weburl.list;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.BaseEntity;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.WebUrl;
import com.evdenia.luxuryphotoframes.R;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.AppDatabase;
import com.google.android.branddesign.BaseActivity;
import com.google.android.branddesign.ContentRepository;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.TaskRunner;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Loads the links of one section (cache first, then the content server) or, in favourites mode,
 * the liked links of every section; searches them, toggles likes and opens a link through
 * Router.openWebUrl.
 */
public class WebUrlListPresenter {
    private final String logTag = "WebUrlListPresenter";
    private final BaseActivity activity;
    private final Section section;
    private final WebUrlListView view;
    private final boolean favMode;
    private int latestRequest;

    public WebUrlListPresenter(BaseActivity activity, Section section, WebUrlListView view, boolean favMode) {
        this.activity = activity;
        this.section = section;
        this.view = view;
        this.favMode = favMode;
    }

    /**
     * The section's links from the cache while it is fresh, else from the server (which falls
     * back to the cache); the liked links in favourites mode.
     */
    public void loadWebUrls() {
        final AppDatabase database = AppContainer.getInstance().getDatabase();
        final int request = ++latestRequest;
        if (favMode) {
            TaskRunner.getInstance().execute(database::getFavouriteWebUrls, items -> deliver(request, items, true));
            return;
        }
        if (section == null) {
            deliver(request, null, false);
            return;
        }
        final String sectionUuid = section.getUuid();
        TaskRunner.getInstance().execute(() -> database.isRefreshRequired("section_" + sectionUuid) ? null : database.getWebUrls(sectionUuid),
                items -> {
                    if (items != null && items.size() > 0) {
                        deliver(request, sorted(items), true);
                    } else {
                        ContentRepository.getInstance().fetchWebUrls(activity, sectionUuid, null,
                                (fetched, error) -> deliver(request, fetched == null ? null : sorted(fetched), error == null));
                    }
                });
    }

    /**
     * Links whose title holds the query: asked from the server for a section (with their likes
     * read from the cache), filtered locally in favourites mode. A blank query loads all.
     */
    public void search(final String query) {
        if (query == null || query.trim().length() == 0) {
            loadWebUrls();
            return;
        }
        final AppDatabase database = AppContainer.getInstance().getDatabase();
        final String text = query.trim().toLowerCase(Locale.ROOT);
        final int request = ++latestRequest;
        if (favMode) {
            TaskRunner.getInstance().execute(() -> {
                List<WebUrl> found = new ArrayList<>();
                for (WebUrl webUrl : database.getFavouriteWebUrls()) {
                    if (webUrl.getTitle() != null && webUrl.getTitle().toLowerCase(Locale.ROOT).contains(text)) {
                        found.add(webUrl);
                    }
                }
                return found;
            }, items -> deliver(request, items, true));
            return;
        }
        if (section == null) {
            deliver(request, null, false);
            return;
        }
        ContentRepository.getInstance().fetchWebUrls(activity, section.getUuid(), query.trim(), (fetched, error) -> {
            if (fetched == null) {
                deliver(request, null, false);
                return;
            }
            final boolean available = error == null;
            TaskRunner.getInstance().execute(() -> {
                for (WebUrl webUrl : fetched) {
                    webUrl.setLiked(database.isLiked(AppDatabase.KIND_WEB_URL, webUrl.getUuid()));
                }
                return sorted(fetched);
            }, items -> deliver(request, items, available));
        });
    }

    /**
     * Likes or unlikes the link at position; the view hears of the new state.
     */
    public void toggleLike(final WebUrl webUrl, final int position) {
        final boolean liked = !webUrl.isLiked();
        AppContainer.getInstance().getAnalytics().logEvent(activity, liked ? "WebUrl->like" : "WebUrl->unlike", "Id=" + webUrl.getUuid());
        TaskRunner.getInstance().execute(() -> {
            AppContainer.getInstance().getDatabase().setWebUrlLiked(webUrl, liked);
            return liked;
        }, result -> {
            webUrl.setLiked(liked);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                view.onLikeChanged(webUrl, position);
            }
        });
    }

    /**
     * Opens the link the way its type says. A link without its own section (favourites) gets the
     * cached section of its sectionUuid, or a stand-in titled with the link.
     */
    public void openWebUrl(App app, Section currentSection, WebUrl webUrl) {
        if (webUrl.getWebUrlType() == null || webUrl.getFilepath() == null) {
            AppContainer.getInstance().getLogger().warn(logTag, "link without type or path: " + webUrl.getUuid());
            activity.showMessage(activity.getString(R.string.something_went_wrong));
            return;
        }
        Section target = currentSection;
        if (target == null && webUrl.getSectionUuid() != null) {
            target = AppContainer.getInstance().getDatabase().getSectionByUuid(webUrl.getSectionUuid());
        }
        if (target == null) {
            target = standInSection(webUrl);
        }
        Router.getInstance().openWebUrl(activity, app, webUrl, target, favMode, null);
    }

    private Section standInSection(WebUrl webUrl) {
        try {
            return BaseEntity.fromJson(new JSONObject()
                    .put("uuid", webUrl.getSectionUuid() == null ? "" : webUrl.getSectionUuid())
                    .put("title", webUrl.getTitle() == null ? "" : webUrl.getTitle())
                    .put("themeType", 1L), Section.class);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<WebUrl> sorted(List<WebUrl> items) {
        List<WebUrl> list = new ArrayList<>(items);
        Collections.sort(list);
        return list;
    }

    /** Only the answer to the latest load or search reaches the view. */
    private void deliver(int request, List<WebUrl> items, boolean available) {
        if (request == latestRequest && !activity.isFinishing() && !activity.isDestroyed()) {
            view.onItemsLoaded(items, available);
        }
    }
}
