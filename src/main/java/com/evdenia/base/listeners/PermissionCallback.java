package com.evdenia.base.listeners;

/**
 * Result of a runtime permission request.
 */
public interface PermissionCallback {
    void onResult(boolean isGranted, int requestCode);
}
