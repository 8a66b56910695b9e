/*
 * Keeps one AppOpenAdUnitIdProvider, built when the class loads, and returns that same object on
 * every call.
 */
package com.google.android.branddesign;

/**
 * The one AppOpenAdUnitIdProvider.
 */
final class AppOpenAdUnitIdProviderHolder {
    private static final AppOpenAdUnitIdProvider instance = new AppOpenAdUnitIdProvider();

    static AppOpenAdUnitIdProvider getInstance() {
        return instance;
    }
}
