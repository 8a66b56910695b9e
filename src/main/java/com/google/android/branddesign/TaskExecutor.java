package com.google.android.branddesign;

/**
 * The executor a BoundServiceHandle runs on.
 */
public interface TaskExecutor {
}
