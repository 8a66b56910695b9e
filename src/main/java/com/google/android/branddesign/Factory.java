package com.google.android.branddesign;

/**
 * Hands out a value (the providers of this package implement it).
 */
public interface Factory {
    Object get();
}
