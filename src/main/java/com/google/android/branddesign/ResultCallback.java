/*
 * Holds the session and key it was created with; onResult casts the result it receives to
 * SessionResponse.
 */
package com.google.android.branddesign;

public final class ResultCallback implements ResultListener {

    public final Session source;
    public final String key;

    public ResultCallback(Session source, String key, long startTime, long endTime) {
        this.source = source;
        this.key = key;
    }

    @Override
    public final void onResult(Object result) {
        SessionResponse response = (SessionResponse) result;
    }

}
