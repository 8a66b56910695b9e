/*
 * Carries one Context in a public final field that is fixed when the holder is built.
 */
package com.google.android.branddesign;

import android.content.Context;

/**
 * A context wrapped by ContextBoundProvider.
 */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
