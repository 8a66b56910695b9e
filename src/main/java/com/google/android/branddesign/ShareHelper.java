package com.google.android.branddesign;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.evdenia.dtos.entity.App;
import com.evdenia.luxuryphotoframes.R;

/**
 * Text helpers of the quote screens: shown text, clipboard, card colours.
 */
public class ShareHelper {
    private ShareHelper() {
    }

    /**
     * The text of a quote as shown: its HTML is rendered, and its line breaks are kept. Null
     * gives "".
     */
    public static CharSequence formatContent(String content) {
        if (content == null) {
            return "";
        }
        return HtmlCompat.fromHtml(content.replace("\r\n", "\n").replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Copies the shown text of content to the clipboard and tells the user.
     */
    public static void copyText(BaseActivity activity, App app, String content) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(activity.getString(R.string.quotes_clip_label), formatContent(content).toString().trim()));
        activity.showMessage(activity.getString(R.string.quotes_copied));
    }

    /**
     * The colours of the gradient behind a quote or text card.
     */
    public static int[] getGradientColors(Context context) {
        return new int[]{ContextCompat.getColor(context, R.color.quote_gradient_start),
                ContextCompat.getColor(context, R.color.quote_gradient_center),
                ContextCompat.getColor(context, R.color.quote_gradient_end)};
    }
}
