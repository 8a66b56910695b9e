package com.google.android.branddesign;

import com.evdenia.utils.ErrorCodes;

/**
 * Result of a server call: onStart before it is sent, then onResult on the main thread.
 */
public interface ApiCallback<T> {
    void onStart();

    void onResult(boolean isSuccess, T data, String message, ErrorCodes errorCode);
}
