package com.google.android.branddesign;

/**
 * Hands out a value (the leftover providers implement it).
 */
public interface Factory {
    Object get();
}
