package com.evdenia.features.menu;

/**
 * The three app-link pages. getValue() is the page's title (AppLinksFragment shows it) and goes
 * through the bundle as "AppPromotionPageType"; getValue(String) turns it back into the type.
 */
public enum AppPromotionPageType {
    PROMOTED("Popular Apps"),
    SIMILAR("Similar Apps"),
    ALL("All Apps");

    private final String value;

    AppPromotionPageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The type whose value (or name) equals the given text ignoring case; ALL for an unknown one.
     */
    public static AppPromotionPageType getValue(String value) {
        for (AppPromotionPageType type : values()) {
            if (type.value.equalsIgnoreCase(value) || type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return ALL;
    }
}
