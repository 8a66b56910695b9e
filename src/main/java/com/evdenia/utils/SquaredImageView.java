/*
 * Makes an image view square for grid cells by measuring normally and then forcing the height to
 * equal the measured width, so the cell's width alone sets its size.
 */
package com.evdenia.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView as tall as it is wide, for grid cells.
 */
public class SquaredImageView extends AppCompatImageView {
    public SquaredImageView(Context context) {
        super(context);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is replaced by the measured width whatever the height spec asks for; a view
        // measured 120 px wide ends up 120 × 120.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
