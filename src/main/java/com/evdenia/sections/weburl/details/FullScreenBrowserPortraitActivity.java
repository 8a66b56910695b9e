package com.evdenia.sections.weburl.details;

import android.content.pm.ActivityInfo;

/**
 * A link of type INTERNAL_FULLSCREEN_PORTRAIT shown full screen in portrait.
 */
public class FullScreenBrowserPortraitActivity extends FullScreenBrowserActivity {
    @Override
    protected int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
