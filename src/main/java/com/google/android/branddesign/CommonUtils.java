/*
 * Helper methods shared by the screens: they turn stored paths into URLs, store images and
 * downloads under the app's cache and files folders, and start shares. File and network work runs
 * on TaskRunner's background thread and posts its answer back to the main thread through a
 * FileCallback or FileResultCallback. getImageUri and getBitmapFromView instead run on the
 * caller's thread and return at once. Images load through Glide, and every download reuses the one
 * OkHttpClient held by the instance.
 */
package com.google.android.branddesign;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evdenia.dtos.entity.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Files, images, URLs and sharing used across the screens.
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";
    /**
     * Shared by all downloads of this instance, so OkHttp can reuse its connections and threads.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * The server URL of a relative path. Absolute URLs, local paths, content/file Uris and the
     * camera marker "CAPTURE_IMAGE" come back as they are.
     */
    public String getFullUrl(Context context, String path) {
        // A null or blank path gives null, which callers take to mean no image.
        if (path == null || path.trim().isEmpty()) {
            return null;
        }
        // The pattern accepts any scheme prefix, so paths starting with "https:" or "content:"
        // come back unchanged, as do paths starting with "/". A path like "img/x.png" is joined to
        // the base URL.
        if (path.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*") || path.startsWith("/") || path.equals("CAPTURE_IMAGE")) {
            return path;
        }
        // This is plain concatenation: no slash is added between the base URL and the path.
        return AppContainer.getInstance().getApiService().getBaseUrl() + path;
    }

    /**
     * The folder of the images the user made with the editors.
     */
    public File getCreationsDirectory(Context context) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Falls back to internal storage when getExternalFilesDir returns null because external
        // storage is unavailable.
        File dir = new File(base != null ? base : context.getFilesDir(), "Creations");
        dir.mkdirs();
        return dir;
    }

    public String generateImageName() {
        // Names use a millisecond timestamp, so two names made in the same millisecond are equal.
        return "IMG_" + System.currentTimeMillis() + ".png";
    }

    /**
     * An empty file in the cache for the camera to write into.
     */
    public File createImageFile(Context context, String name) {
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * Downloads a URL (or copies a local file) into the cache and hands the file over.
     */
    public void downloadFile(BaseActivity activity, App app, String url, FileCallback<File> callback) {
        TaskRunner.getInstance().runInBackground(() -> {
            try {
                File dir = new File(activity.getCacheDir(), "downloads");
                dir.mkdirs();
                // The file is named after the URL's last path segment, so two URLs ending in the
                // same name overwrite each other's download.
                File file = new File(dir, Uri.parse(url).getLastPathSegment());
                // Anything starting with "http", https included, is downloaded; everything else is
                // read as a local file path.
                if (url.startsWith("http")) {
                    try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                        // A non-success HTTP status is turned into an IOException, so it reaches
                        // onError just like a network failure.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        copy(response.body().byteStream(), file);
                    }
                } else {
                    // The stream opened here is closed by copy's try-with-resources.
                    copy(activity.getContentResolver().openInputStream(Uri.fromFile(new File(url))), file);
                }
                // The success and the error are both posted to the main thread, so callbacks can
                // touch views.
                TaskRunner.getInstance().postToMain(() -> callback.onSuccess(file));
            } catch (IOException e) {
                TaskRunner.getInstance().postToMain(() -> callback.onError(e.getMessage(), e));
            }
        });
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks. read returns -1 at the end of the stream, which stops the
            // loop.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    public void loadBitmap(Activity activity, String url, FileCallback<Bitmap> callback) {
        Glide.with(activity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Glide calls these methods on the main thread. A failure passes only a message
                // naming the URL, with no throwable.
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                callback.onError("Cannot load " + url, null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Saves a bitmap into the share cache; the callback gets the file, or null on failure.
     */
    public void saveBitmap(Activity activity, Bitmap bitmap, Bitmap.CompressFormat format, FileResultCallback callback) {
        File dir = new File(activity.getCacheDir(), "images");
        dir.mkdirs();
        // JPEG gets a .jpg extension; PNG and any other format get .png.
        String name = "share_" + System.currentTimeMillis() + (format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".png");
        writeBitmap(bitmap, format, new File(dir, name), callback);
    }

    /**
     * Saves a bitmap as a PNG named fileName in the creations folder.
     */
    public void saveBitmap(Activity activity, String fileName, Bitmap bitmap, FileResultCallback callback) {
        writeBitmap(bitmap, Bitmap.CompressFormat.PNG, new File(getCreationsDirectory(activity), fileName), callback);
    }

    private void writeBitmap(Bitmap bitmap, Bitmap.CompressFormat format, File file, FileResultCallback callback) {
        TaskRunner.getInstance().runInBackground(() -> {
            File result = file;
            try (OutputStream out = new FileOutputStream(file)) {
                // Quality is 100; PNG ignores it because it is lossless.
                bitmap.compress(format, 100, out);
            } catch (IOException e) {
                AppContainer.getInstance().getLogger().error(TAG, "save failed", e);
                // A write failure is logged and answered with null instead of the file, so callers
                // must check for null.
                result = null;
            }
            final File saved = result;
            TaskRunner.getInstance().postToMain(() -> callback.onFile(saved));
        });
    }

    /**
     * Saves a bitmap into the share cache at once and returns its content Uri.
     */
    public Uri getImageUri(Activity activity, Bitmap bitmap) {
        File dir = new File(activity.getCacheDir(), "images");
        dir.mkdirs();
        File file = new File(dir, "image_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The Uri is created only after the bitmap has been written; a write failure is logged
            // and gives null.
            return FileUriHelper.getUriForFile(activity, file);
        } catch (IOException e) {
            AppContainer.getInstance().getLogger().error(TAG, "getImageUri failed", e);
            return null;
        }
    }

    public Bitmap getBitmapFromView(Activity activity, View view) {
        // A view that is not yet laid out has zero size, and createBitmap would throw on it, so
        // null is returned instead.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Opens the share screen with the item.
     */
    public void share(BaseActivity activity, App app, ShareItem item) {
        Router.getInstance().shareContent(activity, app, item);
    }

    /**
     * A short press animation and haptic tick on a tapped view.
     */
    public void performClickEffect(View view, int strength) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        // strength is the shrink in percent: 10 gives a scale of 0.9, so the view dips to 90% and
        // returns to full size.
        float scale = 1f - strength / 100f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, scale, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, scale, 1f));
        // Both axes animate together, taking 150 ms in all.
        set.setDuration(150).start();
    }

    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No connectivity service or no active network counts as offline.
        return info != null && info.isConnected();
    }
}
