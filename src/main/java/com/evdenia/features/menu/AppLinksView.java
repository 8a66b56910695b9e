package com.evdenia.features.menu;

import com.evdenia.dtos.entity.AppLink;

import java.util.List;

/**
 * Shows the app links the presenter loaded (an empty or null list when none could be loaded).
 */
public interface AppLinksView {
    void showAppLinks(List<? extends AppLink> items);
}
