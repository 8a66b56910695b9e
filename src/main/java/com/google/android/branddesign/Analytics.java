package com.google.android.branddesign;

import android.content.Context;

/**
 * Usage events. No analytics service is connected: events go to the app log.
 */
public class Analytics {
    public void logEvent(Context context, String event, String detail) {
        AppContainer.getInstance().getLogger().log("Analytics", event + " " + detail);
    }
}
