package com.google.android.branddesign;

import android.content.Context;

/**
 * A Provider that gives the current context (ContextBoundProvider casts to it).
 */
public interface ContextProvider {
    Context getContext();
}
