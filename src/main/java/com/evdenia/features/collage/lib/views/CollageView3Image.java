package com.evdenia.features.collage.lib.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

/**
 * Three images. Variants: 0 three columns, 1 three rows, 2 a big left half with two on the
 * right, 3 two on the left with a big right half, 4 a big top half with two below, 5 two on top
 * with a big bottom half.
 */
public class CollageView3Image extends AbstractCollageView {
    private static final float T = 1f / 3f;
    private static final float[][][] LAYOUTS = {
            {{0f, 0f, T, 1f}, {T, 0f, 2 * T, 1f}, {2 * T, 0f, 1f, 1f}},
            {{0f, 0f, 1f, T}, {0f, T, 1f, 2 * T}, {0f, 2 * T, 1f, 1f}},
            {{0f, 0f, .5f, 1f}, {.5f, 0f, 1f, .5f}, {.5f, .5f, 1f, 1f}},
            {{0f, 0f, .5f, .5f}, {0f, .5f, .5f, 1f}, {.5f, 0f, 1f, 1f}},
            {{0f, 0f, 1f, .5f}, {0f, .5f, .5f, 1f}, {.5f, .5f, 1f, 1f}},
            {{0f, 0f, .5f, .5f}, {.5f, 0f, 1f, .5f}, {0f, .5f, 1f, 1f}},
    };

    public CollageView3Image(Context context, AttributeSet attrs, int width, int height,
                             boolean borderEnabled, Uri[] imageUris, int variant) {
        super(context, attrs, width, height, borderEnabled, imageUris, LAYOUTS[variant]);
    }
}
