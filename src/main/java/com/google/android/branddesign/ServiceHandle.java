package com.google.android.branddesign;

/**
 * The value PairedProvider binds to the shared executor.
 */
public interface ServiceHandle {
}
