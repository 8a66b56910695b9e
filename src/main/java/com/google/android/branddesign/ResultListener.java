package com.google.android.branddesign;

/**
 * Receives a result; ResultCallback implements it.
 */
public interface ResultListener {
    void onResult(Object result);
}
