package com.google.android.branddesign;

import android.view.View;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads and searches the app's menus for a home layout, and opens the menu the user taps.
 */
public class MenuPresenter {
    private final String tag = "MenuPresenter";
    private final BaseActivity activity;
    private final MenuListView view;
    private String appUuid;
    /**
     * Counts the requests, so that only the answer to the latest one (a search typed on, or the
     * reload when search closes) reaches the view.
     */
    private int requestCount;

    public MenuPresenter(BaseActivity activity, MenuListView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Loads all menus of the app, with the loading indicator up until they arrive.
     */
    public void loadMenus(String appUuid) {
        this.appUuid = appUuid;
        activity.showLoading();
        fetchMenus(null);
    }

    /**
     * Searches the menus of the app last loaded by title; blank text loads them all.
     */
    public void searchMenus(String query) {
        fetchMenus(query == null || query.trim().isEmpty() ? null : query.trim());
    }

    public void onMenuClick(View view, App app, Menu menu) {
        Router.getInstance().openMenu(activity, app, menu, null);
    }

    private void fetchMenus(final String query) {
        final int request = ++requestCount;
        ContentRepository.getInstance().getMenus(activity, appUuid, query, (menus, error) -> {
            if (request != requestCount || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            List<Menu> result = menus == null ? new ArrayList<>() : new ArrayList<>(menus);
            if (error != null) {
                AppContainer.getInstance().getLogger().warn(tag, "menus from the cache: " + error);
                // The cache holds all menus of the app: the search runs on it here.
                if (query != null) {
                    result = filter(result, query);
                }
            }
            view.onMenusLoaded(result, error == null);
        });
    }

    private static List<Menu> filter(List<Menu> menus, String query) {
        String text = query.toLowerCase(Locale.ROOT);
        List<Menu> found = new ArrayList<>();
        for (Menu menu : menus) {
            if (menu.getTitle() != null && menu.getTitle().toLowerCase(Locale.ROOT).contains(text)) {
                found.add(menu);
            }
        }
        return found;
    }
}
