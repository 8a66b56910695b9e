/*
 * Maps a file to a content Uri through the FileProvider whose authority is the package name plus
 * ".fileprovider".
 */
package com.google.android.branddesign;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * content:// Uris for the app's files, through its FileProvider.
 */
public class FileUriHelper {
    public static Uri getUriForFile(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            AppContainer.getInstance().getLogger().error("FileUriHelper", "no uri for " + file, e);
            return null;
        }
    }
}
