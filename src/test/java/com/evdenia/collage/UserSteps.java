/*
 * Holds the user-level steps that the collage tests share: building the landing, tapping its rows,
 * following started activities, choosing from dialogs, and feeding images back as a camera or
 * gallery would. A @Before method sets up the shadowed device so that the capture and image-pick
 * intents resolve. The image steps then answer those intents through Robolectric's result
 * delivery. Every picture written here is a 60 by 40 PNG in one colour, which lets tests check
 * single pixels of the saved output.
 */
package com.evdenia.collage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import com.bumptech.glide.Glide;
import com.evdenia.AppTestSupport;
import com.evdenia.home.landing.DrawerMenuActivity;
import com.evdenia.luxuryphotoframes.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** The user's steps: landing rows, dialogs, camera and gallery. */
public abstract class UserSteps extends AppTestSupport {

    /** Permissions granted, and a camera and a gallery app installed. */
    @Before
    public void phone() {
        // Both permissions are granted before any screen starts, so no screen asks at run time.
        // One ResolveInfo is registered for both the capture intent and the image GET_CONTENT
        // intent, so either intent resolves to an app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.camera";
        app.activityInfo.name = "Main";
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        apps.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), app);
        apps.addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), app);
    }

    /** Each test is a fresh install: Glide and FileProvider must forget the last one's folders. */
    public static DrawerMenuActivity landing() {
        // Builds the landing through its full lifecycle and waits until the fragment container's
        // texts include Collage Maker, the row the collage tests tap.
        DrawerMenuActivity activity = Robolectric.buildActivity(DrawerMenuActivity.class).setup().get();
        waitUntil(() -> texts(activity.findViewById(R.id.fragment_container)).contains("Collage Maker"));
        return activity;
    }

    /** Taps the landing row that shows the text. */
    public static void tapRow(Activity landing, String text) {
        // Only rows attached as children are searched, so a row scrolled out of view is not found.
        // In that case the step fails with the text as its message.
        RecyclerView list = ((SuperRecyclerView) landing.findViewById(R.id.recyclerView)).getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(text);
    }

    public static Intent nextStarted(Activity from) {
        // A one-element array lets the lambda keep the intent it polled, because a lambda cannot
        // assign a local variable. getNextStartedActivity also takes the intent off the queue, so
        // the next call sees the next intent.
        Intent[] intent = new Intent[1];
        waitUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return intent[0];
    }

    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = nextStarted(from);
        // Fails if the started intent names another screen, then builds that screen from the same
        // intent so that it sees the caller's extras.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void choose(String item) {
        // Waits for a dialog, then compares the String.valueOf text of each list item and clicks
        // the first item that is equal. If no item matches, the test ends with the item as the
        // message.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                waitUntil(() -> true);
                return;
            }
        }
        throw new AssertionError(item);
    }

    /** With the image-source dialog on screen: Gallery, and the gallery hands back the image. */
    public static void pickFromGallery(Activity activity, File image) {
        choose(activity.getString(R.string.gallery));
        // The gallery intent that was just started is answered with RESULT_OK, with the image's
        // file Uri as data.
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** With the image-source dialog on screen: Camera, and the camera writes a photo where it is told. */
    public static void takePhoto(Activity activity, int color) throws IOException {
        choose(activity.getString(R.string.camera));
        Intent camera = shadowOf(activity).getNextStartedActivity();
        // The photo is written to the Uri the app put in EXTRA_OUTPUT, and the result is RESULT_OK
        // with no data intent, so the app has to read the image from that Uri.
        write(color, activity.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    public static File photo(int color) throws IOException {
        // Each call creates a new temp file, so tiles filled in turn never share a file.
        File file = File.createTempFile("photo", ".png");
        write(color, new FileOutputStream(file));
        return file;
    }

    static void write(int color, OutputStream out) throws IOException {
        // The bitmap is erased to one colour and compressed at quality 100. The stream is closed
        // here, so callers must not write to it afterwards.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
