package com.google.android.branddesign;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.HtmlTemplatePage;
import com.evdenia.dtos.entity.Section;
import com.evdenia.luxuryphotoframes.R;

/**
 * Loads (or reloads) one HTML page, toggles its like and shares it as text.
 */
public class HtmlPageDetailPresenter {
    private static final String KIND = "htmlPages";
    private final BaseActivity activity;
    private final Section section;
    private final HtmlPageDetailView view;
    private HtmlTemplatePage htmlPage;

    /**
     * htmlPage may be null: loadPage then loads the section's first page. The like state of a
     * given page is read from the database, since a page from a search carries none.
     */
    public HtmlPageDetailPresenter(BaseActivity activity, Section section, HtmlPageDetailView view, HtmlTemplatePage htmlPage) {
        this.activity = activity;
        this.section = section;
        this.view = view;
        this.htmlPage = htmlPage;
        if (htmlPage != null && htmlPage.getUuid() != null) {
            htmlPage.setLiked(AppContainer.getInstance().getDatabase().isLiked(KIND, htmlPage.getUuid()));
        }
    }

    /**
     * Fetches the section's pages again and hands over the current page (the first one when there
     * is none yet), or null when it is not found.
     */
    public void loadPage() {
        final String sectionUuid = htmlPage != null && htmlPage.getSectionUuid() != null ? htmlPage.getSectionUuid()
                : section != null ? section.getUuid() : null;
        if (sectionUuid == null) {
            view.onHtmlPageUpdated(htmlPage);
            return;
        }
        activity.showLoading();
        ContentRepository.getInstance().fetchHtmlPages(activity, sectionUuid, null, (items, error) -> {
            HtmlTemplatePage found = null;
            if (items != null) {
                for (HtmlTemplatePage page : items) {
                    if (htmlPage == null || htmlPage.getUuid() == null || htmlPage.getUuid().equals(page.getUuid())) {
                        found = page;
                        break;
                    }
                }
            }
            if (found != null) {
                htmlPage = found;
            }
            view.onHtmlPageUpdated(found);
            if (found != null) {
                view.setLiked(found.isLiked());
            }
        });
    }

    /**
     * Shares the page title, its text without markup and the app link.
     */
    public void sharePage(App app, HtmlTemplatePage page) {
        if (page == null) {
            return;
        }
        String source = page.getPage() != null && page.getPage().length() > 0 ? page.getPage() : page.getDetail();
        String text = source == null ? "" : ShareHelper.formatContent(
                source.replaceAll("(?is)<(head|style|script)[^>]*>.*?</\\1>", "")).toString().trim();
        String body = page.getTitle() + "\n\n" + text + "\n\n"
                + AppContainer.getInstance().getAppFlowHelper().getAppLink(activity, app);
        AppContainer.getInstance().getAnalytics().logEvent(activity, "HtmlPage->share", page.getUuid());
        ShareItem shareItem = new ShareItem(activity.getString(R.string.texts_share_page), page.getTitle(), body, null, "text/plain", null,
                section != null ? section.getTitle() : null);
        AppContainer.getInstance().getCommonUtils().share(activity, app, shareItem);
    }

    /**
     * Likes or unlikes the page and tells the view the new state.
     */
    public void toggleLike(HtmlTemplatePage page) {
        if (page == null) {
            return;
        }
        boolean liked = !AppContainer.getInstance().getDatabase().isLiked(KIND, page.getUuid());
        page.setLiked(liked);
        AppContainer.getInstance().getDatabase().setLiked(KIND, page.getSectionUuid(), page, liked);
        view.setLiked(liked);
    }
}
