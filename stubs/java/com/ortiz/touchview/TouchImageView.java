// Stand-in for Mike Ortiz's TouchImageView library (not served here): an ImageView that zooms
// with a pinch or a double tap and pans while zoomed; the PhotoView stand-in does that work.
package com.ortiz.touchview;

import android.content.Context;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

public class TouchImageView extends PhotoView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
