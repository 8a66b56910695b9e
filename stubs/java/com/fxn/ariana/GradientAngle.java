// Stand-in for the Ariana gradient library (not served here): the direction of a gradient.
package com.fxn.ariana;

import android.graphics.drawable.GradientDrawable;

public enum GradientAngle {
    LEFT_BOTTOM_TO_RIGHT_TOP(GradientDrawable.Orientation.BL_TR);

    final GradientDrawable.Orientation orientation;

    GradientAngle(GradientDrawable.Orientation orientation) {
        this.orientation = orientation;
    }
}
