/*
 * Names the special-effect filters offered for photos, maps a filter to the Glide transformation
 * that renders it, and maps a display name back to a filter.
 */
package com.evdenia.sections.photoeditor.editor.filters.specialeffects;

import android.graphics.PointF;

import jp.wasabeef.glide.transformations.BitmapTransformation;
import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SwirlFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.ToonFilterTransformation;

public enum PhotoSpecialFilter {

    NONE("None"),
    LightBlur("Light-Blur"),
    DeepBlur("Deep-Blur"),
    Pixel("Pixel"),
    Sketch("Sketch"),
    Swirl("Swirl"),
    Toons("Toons");

    /**
     * Display name, used by getValue and matched by getPhotoSpecialFilter.
     */
    private String value;
    PhotoSpecialFilter(String value) {this.value =value;}

    /** The display name, e.g. "Light-Blur". */
    public String getValue() {return value;}

    /**
     * Returns a new transformation on each call. NONE falls out of the switch and yields null,
     * meaning no effect, and a null argument throws NullPointerException from the switch.
     */
    public static BitmapTransformation getBitmapTransformation(PhotoSpecialFilter type){

        switch (type)
        {

            case LightBlur: return new BlurTransformation( 25);
            // Same radius as LightBlur plus a sampling factor of 8, which downscales the image
            // before blurring for a stronger result.
            case DeepBlur: return new BlurTransformation( 25,8);
            case Toons: return new ToonFilterTransformation();
            case Pixel: return new PixelationFilterTransformation( 20.0f);
            case Sketch: return new SketchFilterTransformation();
            // The swirl is centred in the middle of the image, in normalised coordinates.
            case Swirl: return new SwirlFilterTransformation( .5f, 1.0f, new PointF(0.5f, 0.5f));
        }
        return null;
    }
    /**
     * Matching ignores case, e.g. "light-blur" gives LightBlur. Unknown names return null, and a
     * null name throws NullPointerException.
     */
    public static PhotoSpecialFilter getPhotoSpecialFilter(String name){

        // All names are distinct, so the order of the checks does not change the result; NONE is
        // simply matched last.
        if(name.equalsIgnoreCase(LightBlur.value)) return LightBlur;
        if(name.equalsIgnoreCase(DeepBlur.value)) return DeepBlur;
        if(name.equalsIgnoreCase(Pixel.value)) return Pixel;
        if(name.equalsIgnoreCase(Sketch.value)) return Sketch;
        if(name.equalsIgnoreCase(Swirl.value)) return Swirl;
        if(name.equalsIgnoreCase(Toons.value)) return Toons;
        if(name.equalsIgnoreCase(NONE.value)) return NONE;

        return null;
    }
}
