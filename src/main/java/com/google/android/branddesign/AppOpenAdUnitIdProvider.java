/*
 * Factory whose get always returns the fixed string "app_open_ad"; getInstance returns the one
 * instance kept by its holder.
 */
package com.google.android.branddesign;

public final class AppOpenAdUnitIdProvider implements Factory {
    public static AppOpenAdUnitIdProvider getInstance() {
        return AppOpenAdUnitIdProviderHolder.getInstance();
    }

    @Override
    public final Object get() {
        return "app_open_ad";
    }
}
