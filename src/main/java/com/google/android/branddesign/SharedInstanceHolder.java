/*
 * Holds one SharedInstance, created when this class initializes; every getInstance call returns
 * that same object.
 */
package com.google.android.branddesign;

final class SharedInstanceHolder {
    private static final SharedInstance instance = new SharedInstance();

    static SharedInstance getInstance() {
        return instance;
    }
}
