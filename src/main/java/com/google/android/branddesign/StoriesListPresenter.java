package com.google.android.branddesign;

import android.content.Intent;
import android.os.Bundle;

import com.evdenia.base.ChildActivity;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.Story;
import com.evdenia.luxuryphotoframes.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads the stories of a section (cached rows while fresh, else from the server), searches them,
 * loads the liked stories (no section) and opens a story.
 */
public class StoriesListPresenter {
    private final String tag = "StoriesListPresenter";
    private final BaseActivity activity;
    private final Section section;
    private final StoriesListView view;
    private int latestRequest;

    /**
     * section null means the liked stories of all sections.
     */
    public StoriesListPresenter(BaseActivity activity, Section section, StoriesListView view) {
        this.activity = activity;
        this.section = section;
        this.view = view;
    }

    public void loadStories() {
        if (section == null) {
            loadLikedStories();
            return;
        }
        final int request = ++latestRequest;
        final AppDatabase database = AppContainer.getInstance().getDatabase();
        TaskRunner.getInstance().execute(
                () -> database.isRefreshRequired("section_" + section.getUuid()) ? null : database.getStories(section.getUuid()),
                cached -> {
                    if (cached != null && cached.size() > 0) {
                        show(request, cached, true);
                    } else {
                        ContentRepository.getInstance().fetchStories(activity, section.getUuid(), null,
                                (items, error) -> show(request, items, error == null));
                    }
                });
    }

    public void loadLikedStories() {
        final int request = ++latestRequest;
        TaskRunner.getInstance().execute(() -> AppContainer.getInstance().getDatabase().getFavouriteStories(),
                items -> show(request, items, items != null));
    }

    /** Only the answer to the latest load or search reaches the view. */
    private void show(int request, List<Story> items, boolean isSuccess) {
        if (request == latestRequest) {
            view.onStoriesLoaded(items, isSuccess);
        }
    }

    /**
     * Stories whose title or text holds the query. Offline, the cached stories are searched.
     */
    public void search(final String query) {
        if (section == null) {
            loadLikedStories();
            return;
        }
        final int request = ++latestRequest;
        ContentRepository.getInstance().fetchStories(activity, section.getUuid(), query, (items, error) -> {
            if (error == null) {
                show(request, items, true);
                return;
            }
            List<Story> found = new ArrayList<>();
            String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
            if (items != null) {
                for (Story story : items) {
                    if (String.valueOf(story.getTitle()).toLowerCase(Locale.ROOT).contains(q)
                            || String.valueOf(story.getText()).toLowerCase(Locale.ROOT).contains(q)) {
                        found.add(story);
                    }
                }
            }
            show(request, found, false);
        });
    }

    /**
     * Opens the story's detail screen. For the liked list (no section here) the detail is launched
     * for a result, so that an unlike there reloads the list: Router.openStoryDetail always uses
     * startActivity, so its bundle is taken through the callback and launched here.
     */
    public void openStory(App app, Section storySection, Story story) {
        if (storySection == null) {
            AppContainer.getInstance().getLogger().warn(tag, "No section for story " + story.getUuid());
            activity.showMessage(activity.getString(R.string.something_went_wrong));
            return;
        }
        TaskRunner.BundleCallback<Bundle> callback = null;
        if (section == null) {
            callback = bundle -> {
                bundle.putBoolean("BUNDLE_KEY_IS_FAV_SECTION", true);
                bundle.putInt("BUNDLE_KEY_BOTTOM_BANNER_TYPE", 2);
                Intent intent = new Intent(activity, ChildActivity.class);
                intent.putExtras(bundle);
                activity.resultLauncher.launch(intent);
            };
        }
        Router.getInstance().openStoryDetail(activity, app, story, storySection, callback);
    }
}
