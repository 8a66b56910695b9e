package com.google.android.branddesign;

import java.io.File;

/**
 * Receives a saved file, or null when saving failed.
 */
public interface FileResultCallback {
    void onFile(File file);
}
