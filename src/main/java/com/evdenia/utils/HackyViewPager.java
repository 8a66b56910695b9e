package com.evdenia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.branddesign.AppContainer;

/**
 * Pager that swallows the IllegalArgumentException the superclass may throw
 * while intercepting touch events, logging it instead of crashing.
 */
public class HackyViewPager extends ViewPager {
    private final String TAG = "HackyViewPager";

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            AppContainer.getInstance().getLogger().debug(TAG, "Exception::" + e.getMessage() + ", " + e.getCause());
            // Returning false leaves the event with the child views, so a failed intercept never
            // takes over the gesture.
            return false;
        }
    }
}
