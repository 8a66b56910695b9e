package com.evdenia.features.collage.lib.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

/**
 * Four images. Variants: 0 a 2x2 grid, 1 four columns, 2 four rows, 3 a big left half with
 * three on the right, 4 a big top half with three below.
 */
public class CollageView4Image extends AbstractCollageView {
    private static final float T = 1f / 3f;
    private static final float[][][] LAYOUTS = {
            {{0f, 0f, .5f, .5f}, {.5f, 0f, 1f, .5f}, {0f, .5f, .5f, 1f}, {.5f, .5f, 1f, 1f}},
            {{0f, 0f, .25f, 1f}, {.25f, 0f, .5f, 1f}, {.5f, 0f, .75f, 1f}, {.75f, 0f, 1f, 1f}},
            {{0f, 0f, 1f, .25f}, {0f, .25f, 1f, .5f}, {0f, .5f, 1f, .75f}, {0f, .75f, 1f, 1f}},
            {{0f, 0f, .5f, 1f}, {.5f, 0f, 1f, T}, {.5f, T, 1f, 2 * T}, {.5f, 2 * T, 1f, 1f}},
            {{0f, 0f, 1f, .5f}, {0f, .5f, T, 1f}, {T, .5f, 2 * T, 1f}, {2 * T, .5f, 1f, 1f}},
    };

    public CollageView4Image(Context context, AttributeSet attrs, int width, int height,
                             boolean borderEnabled, Uri[] imageUris, int variant) {
        super(context, attrs, width, height, borderEnabled, imageUris, LAYOUTS[variant]);
    }
}
