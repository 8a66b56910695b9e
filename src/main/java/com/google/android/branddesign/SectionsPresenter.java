package com.google.android.branddesign;

import android.view.View;

import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.Menu;
import com.evdenia.dtos.entity.Section;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads and searches the sections of a menu, and opens the section the user taps.
 */
public class SectionsPresenter {
    private final String tag = "SectionsPresenter";
    private final BaseActivity activity;
    private final SectionsView view;
    /**
     * Counts the requests, so that only the answer to the latest one reaches the view.
     */
    private int requestCount;

    public SectionsPresenter(BaseActivity activity, SectionsView view) {
        this.activity = activity;
        this.view = view;
    }

    public void loadSections(Menu menu) {
        fetchSections(menu, null);
    }

    /**
     * Searches the menu's sections by title; blank text loads them all.
     */
    public void searchSections(Menu menu, String query) {
        fetchSections(menu, query == null || query.trim().isEmpty() ? null : query.trim());
    }

    public void onSectionClicked(View view, App app, Section section) {
        Router.getInstance().openSection(activity, app, section, null);
    }

    private void fetchSections(Menu menu, final String query) {
        final int request = ++requestCount;
        if (menu == null) {
            AppContainer.getInstance().getLogger().warn(tag, "no menu to load sections of");
            view.showSections(new ArrayList<>(), false);
            return;
        }
        ContentRepository.getInstance().fetchSections(activity, menu.getUuid(), query, (sections, error) -> {
            if (request != requestCount || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            List<Section> result = sections == null ? new ArrayList<>() : new ArrayList<>(sections);
            if (error != null) {
                AppContainer.getInstance().getLogger().warn(tag, "sections from the cache: " + error);
                // The cache holds all sections of the menu: the search runs on it here.
                if (query != null) {
                    result = filter(result, query);
                }
            }
            view.showSections(result, error == null);
        });
    }

    private static List<Section> filter(List<Section> sections, String query) {
        String text = query.toLowerCase(Locale.ROOT);
        List<Section> found = new ArrayList<>();
        for (Section section : sections) {
            if (section.getTitle() != null && section.getTitle().toLowerCase(Locale.ROOT).contains(text)) {
                found.add(section);
            }
        }
        return found;
    }
}
