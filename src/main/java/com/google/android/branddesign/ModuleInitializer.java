package com.google.android.branddesign;

import android.app.Application;

/**
 * Starts the modules that run beside the screens: the ads SDK.
 */
public class ModuleInitializer {
    public static void initialize(Application application) {
        AppContainer.getInstance().getAdsModule().initialize(application);
    }
}
