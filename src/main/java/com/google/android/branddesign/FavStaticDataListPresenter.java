package com.google.android.branddesign;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Section;
import com.evdenia.dtos.entity.StaticData;
import com.evdenia.luxuryphotoframes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the liked static-data items of one section (all sections when the section is null) and
 * opens an item's detail.
 */
public class FavStaticDataListPresenter {
    private final String tag = "FavStaticDataListPresenter";
    private final BaseActivity activity;
    private final Section section;
    private final FavStaticDataListView view;

    public FavStaticDataListPresenter(BaseActivity activity, Section section, FavStaticDataListView view) {
        this.activity = activity;
        this.section = section;
        this.view = view;
    }

    public void refreshList() {
        TaskRunner.getInstance().execute(() -> {
            List<StaticData> liked = AppContainer.getInstance().getDatabase().getFavouriteStaticData();
            if (section == null) {
                return liked;
            }
            List<StaticData> ofSection = new ArrayList<>();
            for (StaticData item : liked) {
                if (section.getUuid().equals(item.getSectionUuid())) {
                    ofSection.add(item);
                }
            }
            return ofSection;
        }, items -> view.onDataLoaded(new StaticDataListResult(items, items != null), true));
    }

    /**
     * Opens the item's detail; with isFav it is launched for a result, so an unlike there reloads
     * the list.
     */
    public void openDetail(App app, Section itemSection, StaticData item, boolean isFav) {
        if (itemSection == null) {
            AppContainer.getInstance().getLogger().warn(tag, "No section for item " + item.getId());
            activity.showMessage(activity.getString(R.string.something_went_wrong));
            return;
        }
        Router.getInstance().openStaticDataDetail(activity, app, item, itemSection, isFav);
    }
}
