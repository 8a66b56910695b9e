package com.google.android.branddesign;

import com.evdenia.dtos.entity.StaticData;

/**
 * The screen that shows one static-data item.
 */
public interface StaticDataDetailView {
    void onStaticDataLoaded(StaticData staticData);

    void setFavorite(boolean favorite);
}
