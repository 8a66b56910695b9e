package com.google.android.branddesign;

import android.app.Application;

/**
 * Sets up the app-wide services before any screen starts.
 */
public class CoreInitializer {
    public static void initialize(Application application) {
        AppContainer.init(application);
    }
}
