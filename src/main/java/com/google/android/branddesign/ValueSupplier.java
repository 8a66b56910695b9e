package com.google.android.branddesign;

/**
 * The providers PairedProvider pairs.
 */
public interface ValueSupplier {
    Object get();
}
