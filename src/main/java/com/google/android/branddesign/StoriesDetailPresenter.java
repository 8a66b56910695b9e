package com.google.android.branddesign;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.Story;
import com.evdenia.luxuryphotoframes.R;

/**
 * Keeps the like of one story and shares it as text.
 */
public class StoriesDetailPresenter {
    private static final String KIND = "stories";
    private final BaseActivity activity;
    private final Section section;
    private final StoriesDetailView view;

    /**
     * The like state of the story is read from the database, since a story from a search carries
     * none.
     */
    public StoriesDetailPresenter(BaseActivity activity, Section section, StoriesDetailView view, Story story) {
        this.activity = activity;
        this.section = section;
        this.view = view;
        if (story != null && story.getUuid() != null) {
            story.setLiked(AppContainer.getInstance().getDatabase().isLiked(KIND, story.getUuid()));
        }
    }

    /**
     * Likes or unlikes the story and tells the view the new state.
     */
    public void toggleLike(Story story) {
        if (story == null) {
            return;
        }
        boolean liked = !AppContainer.getInstance().getDatabase().isLiked(KIND, story.getUuid());
        story.setLiked(liked);
        AppContainer.getInstance().getDatabase().setLiked(KIND, story.getSectionUuid(), story, liked);
        view.setLiked(liked);
    }

    /**
     * Shares the title, the text without markup and the app link.
     */
    public void shareStory(App app, Story story) {
        if (story == null) {
            return;
        }
        String text = story.getText() == null ? "" : ShareHelper.formatContent(story.getText()).toString().trim();
        String body = story.getTitle() + "\n\n" + text + "\n\n"
                + AppContainer.getInstance().getAppFlowHelper().getAppLink(activity, app);
        AppContainer.getInstance().getAnalytics().logEvent(activity, "Stories->share", story.getUuid());
        ShareItem shareItem = new ShareItem(activity.getString(R.string.texts_share_story), story.getTitle(), body, null, "text/plain", null,
                section != null ? section.getTitle() : null);
        AppContainer.getInstance().getCommonUtils().share(activity, app, shareItem);
    }
}
