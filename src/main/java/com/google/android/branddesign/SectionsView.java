package com.google.android.branddesign;

import com.evdenia.dtos.entity.Section;

import java.util.List;

/**
 * A screen that shows the sections of one menu.
 */
public interface SectionsView {
    /**
     * Called on the main thread with the sections of a load or a search. isAvailableOnline is true
     * when they came from the server, false when the server could not be reached and the cached
     * sections are shown.
     */
    void showSections(List<Section> sections, boolean isAvailableOnline);
}
