package com.google.android.branddesign;

import android.content.Intent;

/**
 * Two ints and an Intent, as read by ShareIntentCreator.
 */
public final class ShareIntent {
    public final int field1;
    public final int field2;
    public final Intent intent;

    public ShareIntent(int field1, int field2, Intent intent) {
        this.field1 = field1;
        this.field2 = field2;
        this.intent = intent;
    }
}
