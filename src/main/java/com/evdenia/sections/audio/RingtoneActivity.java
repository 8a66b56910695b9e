/*
 * Adds a set-as-ringtone action to the sound player: onCreate shows the extra button and wires it
 * to setAsRingtone. On API 23 and up, setAsRingtone first needs write-settings access. Without it,
 * the method opens the system grant screen and stops, so the user must tap again. Otherwise it
 * runs insertRingtone through TaskRunner and makes the returned media Uri the default ringtone in
 * the callback. insertRingtone registers the file with MediaStore in two ways. On API 29 and up it
 * inserts a row and streams the bytes into it; on older versions it copies the file into the
 * public Ringtones folder and records that path.
 */
package com.evdenia.sections.audio;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.TaskRunner;
import com.evdenia.luxuryphotoframes.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The ringtone screen (opened by RingtoneAdCallback): plays the downloaded tone like the sound
 * player and sets it as the phone's ringtone. That needs the "modify system settings" access,
 * which the system settings screen grants; the tone is copied into the shared Ringtones folder.
 */
public class RingtoneActivity extends SoundPlayerActivity {
    private final String tag = "RingtoneActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class reads payload and prepares the player here, so payload is ready when the
        // button is wired.
        super.onCreate(savedInstanceState);
        View button = findSetRingtoneButton();
        // The base class never changes this button's visibility; only this subclass shows it.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> setAsRingtone());
    }

    public void setAsRingtone() {
        // canWrite exists from API 23; below that, the check is skipped and the insert runs
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            showMessage(getString(R.string.media_allow_modify_settings));
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
            // Guards startActivity against a device with no screen for this intent; either way the
            // method returns without inserting.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
            return;
        }
        showLoading();
        TaskRunner.getInstance().execute(this::insertRingtone, uri -> {
            hideLoading();
            // insertRingtone returns null when the media store gives back no row Uri.
            if (uri == null) {
                showMessage(getString(R.string.something_went_wrong));
                return;
            }
            try {
                // A RuntimeException here, such as a SecurityException if write access was
                // withdrawn after the check, is logged and shown as the generic error.
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
                showMessage(getString(R.string.media_ringtone_set, payload.getTitle()));
            } catch (RuntimeException e) {
                AppContainer.getInstance().getLogger().error(tag, "cannot set ringtone", e);
                showMessage(getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Adds the tone to the media store as a ringtone and returns its Uri.
     */
    private Uri insertRingtone() throws IOException {
        File file = new File(payload.getFilePath());
        // Extension and type come from the file name; for example, "bell.mp3" gives "mp3" and then
        // "audio/mpeg".
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.TITLE, payload.getTitle() != null ? payload.getTitle() : file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType != null ? mimeType : "audio/*");
        // Flags the row as a ringtone in the media store.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        ContentResolver resolver = getContentResolver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
            // The insert creates the row first, and the bytes are written into it afterwards; a
            // null Uri skips the copy and is returned as is.
            Uri uri = resolver.insert(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
            if (uri != null) {
                // openOutputStream can give null; copy turns that into an IOException instead of a
                // NullPointerException.
                try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                    copy(in, out);
                }
            }
            return uri;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        // The mkdirs result is ignored; if the folder cannot be made, the FileOutputStream below
        // throws.
        dir.mkdirs();
        // The copy keeps the source file's name, so an existing file of that name in Ringtones is
        // overwritten.
        File target = new File(dir, file.getName());
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        }
        // On these versions the DATA column tells the media store where the copied file lives.
        values.put(MediaStore.MediaColumns.DATA, target.getAbsolutePath());
        // getContentUriForPath picks the audio table that matches the target path.
        return resolver.insert(MediaStore.Audio.Media.getContentUriForPath(target.getAbsolutePath()), values);
    }

    /**
     * Streams in 8192-byte chunks until read returns -1; for example, 20,000 bytes take writes of
     * 8192, 8192 and 3616. Neither stream is closed here, because the callers' try-with-resources
     * closes both.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        if (out == null) {
            throw new IOException("no output stream");
        }
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
