package com.evdenia.features.favourites;

import com.evdenia.luxuryphotoframes.R;

/**
 * The kinds of items a user can like, each with its own favourites list.
 */
public enum FavouriteKind {
    IMAGES(R.string.home_favourite_images),
    STORIES(R.string.home_favourite_stories),
    QUOTES(R.string.home_favourite_quotes),
    CONTACTS(R.string.home_favourite_contacts),
    LINKS(R.string.home_favourite_links),
    PAGES(R.string.home_favourite_pages),
    STATIC_DATA(R.string.home_favourite_static_data);

    private final int titleResId;

    FavouriteKind(int titleResId) {
        this.titleResId = titleResId;
    }

    public int getTitleResId() {
        return titleResId;
    }
}
