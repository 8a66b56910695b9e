package com.evdenia.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;

public class MarqueeToolbar extends Toolbar {
    TextView titleView;
    boolean marqueeReady = false;

    public MarqueeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Reads the toolbar's private title view by reflection and makes it scroll
    private boolean initMarquee() {
        try {
            Field f = Toolbar.class.getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            // The field is null until the first title is set, so this runs after super.setTitle; a
            // null field throws NullPointerException, false is returned, and a later setTitle
            // retries.
            titleView = (TextView) f.get(this);
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // -1 repeats the scroll without end.
            titleView.setMarqueeRepeatLimit(-1);
            return true;
        } catch (NoSuchFieldException | IllegalAccessException | NullPointerException e) {
            return false;
        }
    }

    public void startMarquee() {
        if (titleView != null){
            // Marquee text scrolls only while the view is selected.
            titleView.setSelected(true);
        }
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
        if (!marqueeReady) {
            marqueeReady = initMarquee();
        }
        startMarquee();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (!marqueeReady) {
            marqueeReady = initMarquee();
        }
        startMarquee();
    }
}
