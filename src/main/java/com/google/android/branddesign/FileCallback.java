package com.google.android.branddesign;

/**
 * Result of loading or downloading a file.
 */
public interface FileCallback<T> {
    void onSuccess(T result);

    void onError(String message, Throwable throwable);
}
