package com.google.android.branddesign;

/**
 * Plain text of the simple HTML in list rows.
 */
public class HtmlTextUtils {
    private HtmlTextUtils() {
    }

    /**
     * The text of html without its markup, as it would be shown; null gives "".
     */
    public static String stripHtml(String html) {
        return ShareHelper.formatContent(html).toString().trim();
    }
}
