package com.evdenia.widget.localgallery;

import android.content.Context;
import android.net.Uri;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's creations: the images the editors saved into the creations folder.
 */
public class LocalImageManager {
    private static final LocalImageManager instance = new LocalImageManager();

    public static LocalImageManager getInstance() {
        return instance;
    }

    /**
     * File Uris of the images in the creations folder, newest first.
     */
    public ArrayList<Uri> getLocalImages(Context context) {
        File[] files = AppContainer.getInstance().getCommonUtils().getCreationsDirectory(context).listFiles(
                file -> file.isFile() && file.getName().toLowerCase().matches(".*\\.(png|jpe?g|webp)"));
        ArrayList<Uri> uris = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                uris.add(Uri.fromFile(file));
            }
        }
        return uris;
    }

    /**
     * Deletes the images (the creations folder is the app's own, so no system prompt is needed);
     * throws when one cannot be deleted.
     */
    public static void deleteImages(BaseActivity activity, int requestCode, List<Uri> uris) throws IOException {
        for (Uri uri : uris) {
            boolean deleted = "file".equals(uri.getScheme()) ? new File(uri.getPath()).delete()
                    : activity.getContentResolver().delete(uri, null, null) > 0;
            if (!deleted) {
                throw new IOException("Cannot delete " + uri);
            }
        }
    }
}
