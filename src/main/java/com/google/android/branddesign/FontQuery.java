/*
 * Holds one font family name and builds its downloadable-fonts query, "name=" followed by the
 * family exactly as given; Callback reports whether a Typeface was loaded.
 */
package com.google.android.branddesign;

import android.graphics.Typeface;

/**
 * A downloadable-fonts query for one font family.
 */
public class FontQuery {
    private final String family;

    public interface Callback {
        void onFontLoaded(boolean isLoaded, Typeface typeface);
    }

    public FontQuery(String family) {
        this.family = family;
    }

    public String build() {
        return "name=" + family;
    }
}
