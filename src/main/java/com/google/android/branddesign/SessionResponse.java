package com.google.android.branddesign;

/**
 * The result a ResultCallback accepts.
 */
public class SessionResponse {
}
