// Stand-in for the Ariana gradient library (not served here): builds a gradient background.
package com.fxn.ariana;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public final class Ariana {
    private Ariana() {
    }

    /** A linear gradient through the colours in the given direction (no colours: transparent). */
    public static GradientDrawable drawable(int[] colors, GradientAngle angle) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setOrientation(angle != null ? angle.orientation : GradientDrawable.Orientation.BL_TR);
        if (colors == null || colors.length == 0) {
            drawable.setColor(Color.TRANSPARENT);
        } else if (colors.length == 1) {
            drawable.setColor(colors[0]); // a gradient needs two colours
        } else {
            drawable.setColors(colors);
        }
        return drawable;
    }
}
