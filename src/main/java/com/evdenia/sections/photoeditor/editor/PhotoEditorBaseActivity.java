package com.evdenia.sections.photoeditor.editor;

import android.graphics.Bitmap;

import com.evdenia.base.ImageSelectorBaseActivity;
import com.google.android.branddesign.TaskRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ja.burhanrashid52.photoeditor.PhotoEditor;

/**
 * Base of the photo frame and photo editor screens: picks images through
 * ImageSelectorBaseActivity and saves the editor view as an image file.
 */
public abstract class PhotoEditorBaseActivity extends ImageSelectorBaseActivity {

    /**
     * Saves what the editor view shows into path (JPEG when it ends in .jpg or .jpeg, else PNG),
     * writing off the main thread. The listener hears onSuccess(path) or onFailure on the main
     * thread. Throws when the folder of path cannot be created.
     */
    public void saveImageToFile(final String path, TzPhotoEditorView view, final PhotoEditor.OnSaveListener listener) throws IOException {
        final File file = new File(path);
        File folder = file.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        final Bitmap bitmap = view.renderBitmap();
        if (bitmap == null) {
            listener.onFailure(new IOException("The editor view is not laid out yet"));
            return;
        }
        final Exception[] failure = new Exception[1];
        TaskRunner.getInstance().execute(() -> {
            String lower = path.toLowerCase();
            Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                    ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(format, 100, out)) {
                    throw new IOException("Cannot encode the image");
                }
                return file.getAbsolutePath();
            } catch (IOException e) {
                failure[0] = e;
                return null;
            }
        }, savedPath -> {
            if (savedPath != null) {
                listener.onSuccess(savedPath);
            } else {
                listener.onFailure(failure[0] != null ? failure[0] : new IOException("Cannot save " + path));
            }
        });
    }

    /**
     * Whether the picture to edit has loaded; subclasses say why not before returning false.
     */
    public boolean checkBitmapLoaded() {
        return true;
    }
}
