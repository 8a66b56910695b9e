package com.google.android.branddesign;

/**
 * Told when gathering the ads consent has finished.
 */
public interface ConsentResultListener {
    void onResult(boolean isSuccess);
}
