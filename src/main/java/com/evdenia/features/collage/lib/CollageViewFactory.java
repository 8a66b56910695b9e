/*
 * Turns a collage layout type into a new collage view. It chooses the view class by image count
 * and passes a variant number that selects one of that class's fractional tile layouts. Every view
 * it builds gets the same size, border flag and image Uri array given to the constructor.
 */
package com.evdenia.features.collage.lib;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.evdenia.features.collage.lib.views.AbstractCollageView;
import com.evdenia.features.collage.lib.views.CollageView2Image;
import com.evdenia.features.collage.lib.views.CollageView3Image;
import com.evdenia.features.collage.lib.views.CollageView4Image;

/**
 * Builds the collage view of a layout type, sized to the container and filled from the shared
 * image Uri array.
 */
public class CollageViewFactory {

    /** The collage layouts; the number is the image count, the suffix the arrangement. */
    public enum CollageLayoutType {
        /**
         * getView computes variants as ordinal offsets, so THREE_IMAGE_0 to _5 and FOUR_IMAGE_0 to
         * _4 must stay contiguous and in the order of their classes' layout tables.
         */
        TWO_IMAGE_VERTICAL, TWO_IMAGE_HORIZONTAL,
        THREE_IMAGE_0, THREE_IMAGE_1, THREE_IMAGE_2, THREE_IMAGE_3, THREE_IMAGE_4, THREE_IMAGE_5,
        FOUR_IMAGE_0, FOUR_IMAGE_1, FOUR_IMAGE_2, FOUR_IMAGE_3, FOUR_IMAGE_4
    }

    private final Context context;
    private final AttributeSet attrs;
    private final int width;
    private final int height;
    private final boolean borderEnabled;
    /**
     * Passed by reference to every view built, so all of them read and write the same slots.
     */
    private final Uri[] imageUris;

    public CollageViewFactory(Context context, AttributeSet attrs, int width, int height,
                              boolean borderEnabled, Uri[] imageUris) {
        this.context = context;
        this.attrs = attrs;
        this.width = width;
        this.height = height;
        this.borderEnabled = borderEnabled;
        this.imageUris = imageUris;
    }

    /**
     * A new collage view of the type, or null for no type.
     */
    public AbstractCollageView getView(CollageLayoutType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case TWO_IMAGE_VERTICAL:
                return new CollageView2Image(context, attrs, width, height, borderEnabled, imageUris, CollageView2Image.VERTICAL);
            case TWO_IMAGE_HORIZONTAL:
                return new CollageView2Image(context, attrs, width, height, borderEnabled, imageUris, CollageView2Image.HORIZONTAL);
            case THREE_IMAGE_0:
            case THREE_IMAGE_1:
            case THREE_IMAGE_2:
            case THREE_IMAGE_3:
            case THREE_IMAGE_4:
            case THREE_IMAGE_5:
                // The variant is the offset from THREE_IMAGE_0: THREE_IMAGE_3 has ordinal 5, minus
                // 2, giving 3.
                return new CollageView3Image(context, attrs, width, height, borderEnabled, imageUris,
                        type.ordinal() - CollageLayoutType.THREE_IMAGE_0.ordinal());
            // Catches FOUR_IMAGE_0 to _4; for example, FOUR_IMAGE_2 has ordinal 10, minus 8,
            // giving 2. A new constant without its own case would also land here.
            default:
                return new CollageView4Image(context, attrs, width, height, borderEnabled, imageUris,
                        type.ordinal() - CollageLayoutType.FOUR_IMAGE_0.ordinal());
        }
    }
}
