package com.google.android.branddesign;

/**
 * Implemented by the leftover ResultCallback (an SDK class, not ActivityResultCallback).
 */
public interface ResultCallback2 {
    void onResult(Object result);
}
