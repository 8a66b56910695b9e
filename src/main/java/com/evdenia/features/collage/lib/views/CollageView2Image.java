/*
 * Picks one of two fixed pairs of tile bounds and hands it to the collage base class.
 */
package com.evdenia.features.collage.lib.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

/**
 * Two images: side by side (vertical divider) or one above the other (horizontal divider).
 */
public class CollageView2Image extends AbstractCollageView {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    /**
     * Indexed by variant: VERTICAL gives left and right halves, HORIZONTAL gives top and bottom
     * halves; any other variant is out of range.
     */
    private static final float[][][] LAYOUTS = {
            {{0f, 0f, .5f, 1f}, {.5f, 0f, 1f, 1f}},
            {{0f, 0f, 1f, .5f}, {0f, .5f, 1f, 1f}},
    };

    public CollageView2Image(Context context, AttributeSet attrs, int width, int height,
                             boolean borderEnabled, Uri[] imageUris, int variant) {
        super(context, attrs, width, height, borderEnabled, imageUris, LAYOUTS[variant]);
    }
}
