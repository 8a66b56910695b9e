/*
 * Returns its argument unchanged, or throws a NullPointerException without a message when it is
 * null.
 */
package com.google.android.branddesign;

/**
 * Argument checks.
 */
final class Checks {
    static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
