package com.google.android.branddesign;

import com.evdenia.dtos.entity.Menu;

import java.util.List;

/**
 * A screen that shows the app's menus (the three home layouts).
 */
public interface MenuListView {
    /**
     * Called on the main thread with the menus of a load or a search. isWebServiceCall is true
     * when they came from the server, false when the server could not be reached and the cached
     * menus are shown.
     */
    void onMenusLoaded(List<Menu> menus, boolean isWebServiceCall);
}
