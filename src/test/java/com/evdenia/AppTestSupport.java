package com.evdenia;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.JobIntentService;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.branddesign.TaskRunner;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import contentstub.ContentServer;

/**
 * Starts the content server's stand-in for a test class and points the app at it, and helps a
 * test wait for work that ends on the main thread.
 */
@Config(shadows = AppTestSupport.DecodingMedia.class)
public abstract class AppTestSupport {
    /** Robolectric's MediaStore.Images.Media.getBitmap returns a blank 100x100 image: decode as a device does. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }


    protected static ContentServer server;

    @BeforeClass
    public static void startServer() {
        server = ContentServer.start(0, new File("stubs/content"));
        System.setProperty("content.server.url", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Restarts the server with the data of another app record served as the app's own
     * ("YOUR_APP_UUID"), e.g. "APP_LAYOUT_SIX": its uuid is swapped with the app's in every data
     * file.
     */
    public static void serveAppAs(String appUuid) throws IOException {
        server.stop();
        Path dir = Files.createTempDirectory("content");
        Files.createDirectories(dir.resolve("data"));
        Files.createSymbolicLink(dir.resolve("media"), new File("stubs/content/media").getAbsoluteFile().toPath());
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/content/data"), "*.json")) {
            for (Path file : files) {
                String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8)
                        .replace("\"YOUR_APP_UUID\"", "\"MAIN_APP\"").replace("\"" + appUuid + "\"", "\"YOUR_APP_UUID\"");
                Files.write(dir.resolve("data").resolve(file.getFileName()), text.getBytes(StandardCharsets.UTF_8));
            }
        }
        server = ContentServer.start(0, dir.toFile());
        System.setProperty("content.server.url", "http://127.0.0.1:" + server.getPort() + "/");
    }

    /**
     * Glide, FileProvider and JobIntentService keep static caches of the previous test's folders
     * and services; each test starts without them.
     */
    @Before
    public void forgetStaticCaches() {
        Glide.tearDown();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
    }

    /** Runs the main looper until the condition holds (30 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until all background work and the answers it posts are done. */
    public static void waitForBackgroundWork() {
        ThreadPoolExecutor tasks = ReflectionHelpers.getField(TaskRunner.getInstance(), "executor");
        waitUntil(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return list;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            list.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return list;
    }
}
