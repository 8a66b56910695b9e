package com.evdenia.settings;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Small device helpers of the settings screens: the device summary for support mails, whether
 * the app's data can be cleared, and the installed version.
 */
public class SettingsUtils {
    private SettingsUtils() {
    }

    /**
     * Device, Android and app version lines, put at the top of a help and support mail.
     */
    public static String getDeviceInfo(Context context) {
        return "Device : " + Build.MANUFACTURER + " " + Build.MODEL
                + "\r\nAndroid : " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\r\nApp : " + context.getPackageName() + " " + getAppVersion(context);
    }

    /**
     * ActivityManager.clearApplicationUserData is there from API 19; a test harness (monkey) must
     * not wipe the app.
     */
    public static boolean canClearAppData(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && !ActivityManager.isUserAMonkey()
                && context.getSystemService(Context.ACTIVITY_SERVICE) != null;
    }

    /**
     * The installed version name, or "2.0.38" (the version this code was released with) when the
     * package has none.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null && info.versionName.trim().length() > 0) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall through to the release version
        }
        return "2.0.38";
    }
}
