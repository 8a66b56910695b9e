package com.google.android.branddesign;

/**
 * Values of App.homeLayoutType: which landing layout the app shows.
 */
public class HomeLayoutTypes {
    public static final Long MENU_LIST = 101L;
    public static final Long MENU_LIST_WITH_TOP_ROW = 135L;
    public static final Long LAYOUT_SIX = 136L;
}
