package com.google.android.branddesign;

/**
 * The source a ResultCallback belongs to.
 */
public class Session {
}
