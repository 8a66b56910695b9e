/*
 * Stores every value as a string in the app's private "app_preferences" SharedPreferences file,
 * and reads booleans and ints back by parsing those strings.
 */
package com.google.android.branddesign;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App preferences; values are stored as strings.
 */
public class Preferences {
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public void putString(Context context, String key, String value) {
        // apply() writes to disk in the background, but the next get already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public boolean getBoolean(Context context, String key) {
        // Only the exact text "true" is true; a missing key, "TRUE" or "1" all give false.
        return "true".equals(getString(context, key));
    }

    public int getInt(Context context, String key) {
        try {
            // A missing key passes null, which Integer.parseInt rejects with
            // NumberFormatException, so it gives 0 just like unparsable text.
            return Integer.parseInt(getString(context, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
