package com.google.android.branddesign;

/**
 * Source of a value for ContextBoundProvider and DelegatingProvider.
 */
public interface Provider {
    Object get();
}
