package com.google.android.branddesign;

/**
 * Source of a value for the leftover providers.
 */
public interface Provider {
    Object get();
}
