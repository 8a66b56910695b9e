package com.google.android.branddesign;

/**
 * Implemented by PairedProvider.
 */
public interface Supplier {
    Object get();
}
