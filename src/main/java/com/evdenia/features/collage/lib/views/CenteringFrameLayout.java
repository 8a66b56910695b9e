package com.evdenia.features.collage.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that centres its children whatever their layout gravity, so the collage stays
 * in the middle of the editor after its layout params are replaced.
 */
public class CenteringFrameLayout extends FrameLayout {
    public CenteringFrameLayout(Context context) {
        super(context);
    }

    public CenteringFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left - getPaddingLeft() - getPaddingRight();
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childLeft = getPaddingLeft() + (width - child.getMeasuredWidth()) / 2;
            int childTop = getPaddingTop() + (height - child.getMeasuredHeight()) / 2;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }
}
