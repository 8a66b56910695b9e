package com.google.android.branddesign;

import android.text.TextUtils;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.StaticData;
import com.evdenia.luxuryphotoframes.R;

import java.util.Map;

/**
 * Reloads one static-data item, keeps its favourite (like) state and builds its HTML, copy and
 * share texts from its property map.
 */
public class StaticDataDetailPresenter {
    private static final String KIND = "staticData";
    private final BaseActivity activity;
    private final Section section;
    private final StaticDataDetailView view;
    private StaticData staticData;

    public StaticDataDetailPresenter(BaseActivity activity, Section section, StaticDataDetailView view, StaticData staticData) {
        this.activity = activity;
        this.section = section;
        this.view = view;
        this.staticData = staticData;
    }

    /**
     * Fetches the item's section again and hands over the fresh item (the given one when it is not
     * found).
     */
    public void loadData(final StaticData item) {
        final String sectionUuid = item.getSectionUuid() != null ? item.getSectionUuid() : section != null ? section.getUuid() : null;
        if (sectionUuid == null) {
            view.onStaticDataLoaded(item);
            return;
        }
        activity.showLoading();
        ContentRepository.getInstance().fetchStaticData(activity, sectionUuid, null, (items, error) -> {
            StaticData found = item;
            if (items != null) {
                for (StaticData candidate : items) {
                    if (candidate.getId() != null && candidate.getId().equals(item.getId())) {
                        found = candidate;
                        break;
                    }
                }
            }
            staticData = found;
            view.onStaticDataLoaded(found);
        });
    }

    /**
     * Toggles the favourite at once (a small write on this thread), so isFavorite reads the new
     * state right after.
     */
    public void addFavorite(StaticData item) {
        boolean favorite = !isFavorite(item.getId());
        item.setLiked(favorite);
        AppContainer.getInstance().getDatabase().setLiked(KIND, item.getSectionUuid(), item, favorite);
    }

    public boolean isFavorite(String id) {
        return id != null && AppContainer.getInstance().getDatabase().isLiked(KIND, id);
    }

    /**
     * The title in bold, then one "label: value" line per property.
     */
    public String getHtml(StaticData item) {
        StringBuilder html = new StringBuilder();
        if (item.getTitle() != null) {
            html.append("<b>").append(TextUtils.htmlEncode(item.getTitle())).append("</b><br/><br/>");
        }
        Map<String, String> properties = item.getPropertyMap();
        if (properties != null) {
            for (Map.Entry<String, String> property : properties.entrySet()) {
                html.append("<b>").append(TextUtils.htmlEncode(property.getKey())).append(":</b> ")
                        .append(property.getValue()).append("<br/>");
            }
        }
        return html.toString();
    }

    /**
     * The item as plain text: its title, then one "label: value" line per property.
     */
    public String getCopyText(StaticData item) {
        StringBuilder text = new StringBuilder();
        if (item.getTitle() != null) {
            text.append(item.getTitle()).append("\n\n");
        }
        Map<String, String> properties = item.getPropertyMap();
        if (properties != null) {
            for (Map.Entry<String, String> property : properties.entrySet()) {
                text.append(property.getKey()).append(": ")
                        .append(ShareHelper.formatContent(property.getValue()).toString().trim()).append("\n");
            }
        }
        return text.toString().trim();
    }

    public String getShareText(StaticData item) {
        return getCopyText(item);
    }

    /**
     * Shares the text with the app link.
     */
    public void shareStaticData(App app, StaticData item, String text) {
        String body = text + "\n\n" + AppContainer.getInstance().getAppFlowHelper().getAppLink(activity, app);
        ShareItem shareItem = new ShareItem(activity.getString(R.string.texts_share_static_data), item.getTitle(), body, null, "text/plain", null,
                section != null ? section.getTitle() : null);
        AppContainer.getInstance().getCommonUtils().share(activity, app, shareItem);
    }
}
