package com.evdenia.sections.weburl.details;

import android.content.pm.ActivityInfo;

/**
 * A link of type INTERNAL_FULLSCREEN_LANDSCAPE shown full screen in landscape.
 */
public class FullScreenBrowserLandscapeActivity extends FullScreenBrowserActivity {
    @Override
    protected int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }
}
