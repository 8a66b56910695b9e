package com.evdenia.dtos.models;

/**
 * How a web link opens (WebUrl.getWebUrlType holds one of the values, compared ignoring case):
 * in another app, in the app's browser, as its HTML source, or full screen in one orientation.
 */
public enum WebUrlType {
    EXTERNAL("EXTERNAL"),
    INTERNAL("INTERNAL"),
    HTML_SOURCE("HTML_SOURCE"),
    INTERNAL_FULLSCREEN_LANDSCAPE("INTERNAL_FULLSCREEN_LANDSCAPE"),
    INTERNAL_FULLSCREEN_PORTRAIT("INTERNAL_FULLSCREEN_PORTRAIT");

    private final String value;

    WebUrlType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The type whose value equals the given one ignoring case, or null for an unknown value.
     */
    public static WebUrlType fromValue(String value) {
        for (WebUrlType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
