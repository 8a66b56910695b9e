package com.google.android.branddesign;

import com.evdenia.luxuryphotoframes.R;

/**
 * Maps an app or section theme type to its style.
 */
public class ThemeUtils {
    public static int getThemeResId(Long themeType) {
        if (themeType != null && themeType == 2L) {
            return R.style.AppTheme_Light;
        }
        return R.style.AppTheme;
    }
}
