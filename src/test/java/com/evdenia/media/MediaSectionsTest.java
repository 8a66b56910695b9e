/*
 * Drives the app's media screens under Robolectric, starting from the landing drawer screen. Each
 * test fetches a menu's sections through ContentRepository, opens one with Router, then builds
 * whichever activity was asked to start and checks what it does. The helpers chain: open calls
 * follow, follow takes the next started intent from started, and build creates the activity and
 * keeps its controller in last so a test can drive its lifecycle later. WorkQueue records every
 * enqueued job work intent in a static list that startApp clears, and runWork hands one of those
 * intents straight to the download service. Results arrive after the call that triggers them, so
 * most checks poll with waitUntil.
 */
package com.evdenia.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.job.*;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.*;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdenia.AppTestSupport;
import com.evdenia.base.*;
import com.evdenia.dtos.entity.*;
import com.evdenia.home.landing.DrawerMenuActivity;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.sections.audio.*;
import com.evdenia.sections.imggallery.collections.detailedlist.MediaDetailedListFragment;
import com.evdenia.sections.imggallery.collections.grid.*;
import com.evdenia.sections.imggallery.collections.list.MediaListFragment;
import com.evdenia.sections.imggallery.details.puzzle.PuzzleView;
import com.evdenia.sections.imggallery.details.writingpad.WritingPadView;
import com.evdenia.sections.pdf.PdfReaderActivity;
import com.evdenia.sections.video.VideoPlayerActivity;
import com.evdenia.services.network.filedownloader.*;
import com.google.android.branddesign.*;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;

/** Each media section type opened from the landing, and its item screen on the stand-in's files. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaSectionsTest.WorkQueue.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaSectionsTest extends AppTestSupport {
    /**
     * Created fresh by startApp before each test; open and the favourites test start from it.
     */
    DrawerMenuActivity landing;
    /**
     * Read from the landing's BUNDLE_KEY_APP extra, then passed to Router and to the download
     * service.
     */
    App app;
    /**
     * Overwritten by every build call, so a test that needs an earlier screen's controller must
     * copy it first, as the favourites test does with likedScreen.
     */
    ActivityController<?> last;

    /** Keeps the work the app hands to the job scheduler (Robolectric drops it). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkQueue extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static so the static runWork can read it without the shadow instance; it persists across
         * tests, which is why startApp clears it.
         */
        static final List<Intent> work = new ArrayList<>();

        /**
         * Records the work intent before delegating, so super still schedules the job and
         * getPendingJob can find it. JobScheduler.enqueue exists from API 26, hence minSdk.
         */
        @Override
        @Implementation(minSdk = 26)
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }

    @Before
    public void startApp() {
        // Cleared first so runWork's findFirst cannot pick an intent queued by an earlier test.
        WorkQueue.work.clear();
        landing = Robolectric.buildActivity(DrawerMenuActivity.class).setup().get();
        // The extra can be absent right after setup, so the test polls for it before reading it on
        // the next line.
        waitUntil(() -> landing.getIntent().hasExtra("BUNDLE_KEY_APP"));
        app = landing.getIntent().getParcelableExtra("BUNDLE_KEY_APP");
    }

    /** Opens a section of the stand-in from the landing as the app does; returns the screen it starts. */
    <T extends Activity> T open(String menu, String uuid, Class<T> screen) {
        List<List<Section>> found = new ArrayList<>();
        // The callback may run later and may run more than once; only the first delivered list is
        // used below.
        ContentRepository.getInstance().fetchSections(landing, menu, null, (items, m) -> found.add(items));
        waitUntil(() -> !found.isEmpty());
        // findFirst().get() throws NoSuchElementException when the menu has no section with that
        // uuid, which fails the test at this point.
        Router.getInstance().openSection(landing, app, found.get(0).stream().filter(s -> uuid.equals(s.getUuid())).findFirst().get(), null);
        return follow(landing, screen);
    }

    static Intent started(Activity from) {
        // Peeking does not consume, so polling is harmless; getNextStartedActivity then removes
        // the intent so the next call sees the following start.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    <T extends Activity> T follow(Activity from, Class<T> screen) {
        return build(started(from), screen);
    }

    <T extends Activity> T build(Intent intent, Class<T> screen) {
        // Checks the target class by name before building, so a wrong screen fails with both names
        // shown rather than with a ClassCastException later.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        last = Robolectric.buildActivity(screen, intent).setup();
        return screen.cast(last.get());
    }

    /** Follows a sound opener to its player, which can play the file. */
    <T extends Activity> T player(Activity from, Class<T> screen) {
        Intent intent = started(from);
        String file = ((MediaPayload) intent.getParcelableExtra("PAYLOAD")).getFilePath();
        // A non-empty file shows the download finished before the player opens.
        assertTrue(new File(file).length() > 0);
        // Registers the file's data source with the shadowed media player, with a 2000 ms duration
        // and a preparation delay of 0, so the screen can set it as its source and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(2000, 0));
        return build(intent, screen);
    }

    /** Runs the queued download on the main thread, where a real ResultReceiver answers. */
    static void runWork() throws Exception {
        // onHandleWork is not public, so it is reached by reflection and invoked on a freshly
        // created service, on the calling thread.
        Method work = MediaDownloadIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        // Only the first recorded intent that carries RESULT_RECEIVER is run; if none was queued,
        // get() throws and the test fails.
        work.invoke(Robolectric.buildService(MediaDownloadIntentService.class).create().get(),
                WorkQueue.work.stream().filter(i -> i.hasExtra("RESULT_RECEIVER")).findFirst().get());
    }

    static Fragment screenOf(Activity activity) {
        // Returns null when the activity has no fragment in fragment_container.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static RecyclerView rows(Activity activity) {
        return ((SuperRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
    }

    static View row(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        waitUntil(() -> {
            // Scans only the attached child views, not the whole adapter, so the text must belong
            // to a row that has been laid out.
            for (int i = 0; i < rows(activity).getChildCount(); i++) {
                if (texts(rows(activity).getChildAt(i)).contains(text)) {
                    // add always returns true, which ends the wait and leaves the matched row in
                    // found.
                    return found.add(rows(activity).getChildAt(i));
                }
            }
            return false;
        });
        return found.get(0);
    }

    static void touch(View view, float x, float y, float d) {
        // All three events share the same down time. For example, touch(v, 20, 20, 30) presses at
        // (20, 20), then moves and lifts at (50, 50) 20 ms and 40 ms later; with d of 0 it is a
        // plain tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + d, y + d, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + d, y + d, 0));
    }

    static void toast(String text) {
        // Only the latest toast is compared, so an older toast with the same text still satisfies
        // this unless ShadowToast is reset first.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The page the full-screen gallery shows, once its images are in and its own has loaded. */
    static View galleryPage(Activity gallery, int position, int count) {
        ViewPager pager = gallery.findViewById(R.id.HackyViewPager_pager);
        // Waiting for the current item as well as the count makes the page at that position the
        // one shown.
        waitUntil(() -> pager.getAdapter().getCount() == count && pager.getCurrentItem() == position);
        // instantiateItem on an already populated pager returns the fragment it holds at that
        // position.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
        ImageView image = page.findViewById(R.id.PhotoView_image);
        // 24 px: the placeholder.
        waitUntil(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() > 24);
        return page;
    }

    @Test
    public void galleryGridSearchesAndOpensTheTappedImageInTheWholeList() {
        ChildActivity grid = open("menu-all", "sec-gallery", ChildActivity.class);
        assertTrue(screenOf(grid) instanceof MediaGridFragment);
        row(grid, "Blue Moon");
        // The gallery section holds six images; later checks compare against this count.
        assertEquals(6, rows(grid).getAdapter().getItemCount());

        SearchView search = (SearchView) ((Toolbar) grid.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // A query that matches nothing empties the adapter and shows the empty text checked below.
        search.setQuery("zzz", false);
        waitUntil(() -> rows(grid).getAdapter().getItemCount() == 0);
        assertEquals("No records found", ((TextView) grid.findViewById(R.id.emptyText)).getText().toString());
        search.setQuery("", false);
        waitUntil(() -> rows(grid).getAdapter().getItemCount() == 6);
        // Submitting "ring" leaves only Night Ring, so the filtered list has one row.
        search.setQuery("ring", true);
        waitUntil(() -> rows(grid).getAdapter().getItemCount() == 1);
        row(grid, "Night Ring").performClick();

        Intent intent = started(grid);
        assertEquals(110, intent.getIntExtra("BUNDLE_KEY_FRAGMENT_ID", 0));
        // The position is Night Ring's index in the full list of six, not its index 0 in the
        // filtered list, and the intent carries all six items.
        assertEquals(4, intent.getIntExtra("BUNDLE_KEY_IMAGEGALLERY_SELECTED_POSITION", 0));
        List<MediaFile> items = intent.getParcelableArrayListExtra("BUNDLE_KEY_ITEMS_LIST");
        assertEquals("Night Ring", items.get(4).getTitle());
        assertEquals(6, items.size());

        // A section from a different menu, shown as a plain list.
        ChildActivity list = open("menu-media", "sec-gallery-list", ChildActivity.class);
        assertTrue(screenOf(list) instanceof MediaListFragment);
        row(list, "2 - Gallery List");
    }

    @Test
    public void detailedListsOpenTheFrameAndTheEditorOfTheTappedItem() {
        ChildActivity frames = open("menu-all", "sec-frames-bg", ChildActivity.class);
        assertTrue(screenOf(frames) instanceof MediaDetailedListFragment);
        row(frames, "Golden Frame").performClick();
        // Only the started intent is checked; the frame screen is never built.
        Intent frame = started(frames);
        assertTrue(frame.getComponent().getClassName().endsWith("PhotoFrameActivity"));
        assertTrue(frame.getStringExtra("BUNDLE_KEY_URL").endsWith("frames/frame_gold.png"));

        ChildActivity editor = open("menu-all", "sec-editor", ChildActivity.class);
        row(editor, "Sunset").performClick();
        Intent edit = started(editor);
        assertTrue(edit.getComponent().getClassName().endsWith("PhotoEditorActivity"));
        assertTrue(edit.getStringExtra("BUNDLE_KEY_URL").endsWith("editor/sunset.png"));
    }

    @Test
    public void likedImagesOpenInTheGalleryAndAnUnlikedOneLeaves() {
        List<MediaFile> files = new ArrayList<>();
        ContentRepository.getInstance().fetchMediaFiles(landing, "sec-gallery", null, (items, m) -> files.addAll(items));
        waitUntil(() -> files.size() == 6);
        // Items 1 and 4 are Green Square and Night Ring, so the favourites grid should show
        // exactly those two.
        AppContainer.getInstance().getDatabase().setLiked("mediaFiles", "sec-gallery", files.get(1), true);
        AppContainer.getInstance().getDatabase().setLiked("mediaFiles", "sec-gallery", files.get(4), true);
        landing.onNavigationItemSelected(new RoboMenuItem(R.id.myfavouriteBtn));
        ChildActivity liked = follow(landing, ChildActivity.class);
        // Saved because follow below replaces last with the gallery's controller.
        ActivityController<?> likedScreen = last;
        assertTrue(screenOf(liked) instanceof FavMediaGridFragment);
        row(liked, "Green Square");
        row(liked, "Night Ring").performClick();

        TransparentToolbarChildActivity gallery = follow(liked, TransparentToolbarChildActivity.class);
        // Night Ring is the second of the two liked items, so the gallery opens it at position 1
        // of 2.
        galleryPage(gallery, 1, 2).findViewById(R.id.btnLike).performClick();
        toast("Removed from your favourites");
        // The favourites screen is paused and resumed before the test expects the unliked item to
        // be gone.
        likedScreen.pause().resume();
        waitUntil(() -> rows(liked).getAdapter().getItemCount() == 1);
        row(liked, "Green Square");
    }

    @Test
    public void galleryPageLikesSharesAndSetsAs() {
        ChildActivity grid = open("menu-all", "sec-gallery", ChildActivity.class);
        row(grid, "Green Square").performClick();
        TransparentToolbarChildActivity gallery = follow(grid, TransparentToolbarChildActivity.class);
        // Green Square is index 1 of the six gallery items.
        View page = galleryPage(gallery, 1, 6);
        page.findViewById(R.id.btnLike).performClick();
        toast("Added to your favourites");
        // The like is stored under the item's id in the database, not only shown on the button.
        assertTrue(AppContainer.getInstance().getDatabase().isLiked("mediaFiles", "mf-gallery-2"));
        assertEquals("Unlike", page.findViewById(R.id.btnLike).getContentDescription());

        page.findViewById(R.id.btnSetAs).performClick();
        // The started intent wraps the attach-data intent in EXTRA_INTENT; its content scheme
        // shows the image is passed through a content URI.
        Intent setAs = started(gallery).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("content", setAs.getData().getScheme());

        page.findViewById(R.id.btnShare).performClick();
        Intent share = started(gallery);
        assertTrue(share.getComponent().getClassName().endsWith("ShareContentActivity"));
        assertNotNull(share.getParcelableExtra("PAYLOAD"));
    }

    @Test
    public void gallerySectionOfOneImageOpensItFullScreen() {
        // A section with a single image skips the grid and opens the full-screen gallery at
        // position 0 of 1.
        galleryPage(open("menu-media", "sec-gallery-one", TransparentToolbarChildActivity.class), 0, 1);
    }

    @Test
    public void writingPadDrawsClearsAndSavesIntoTheCreations() {
        ChildActivity list = open("menu-media", "sec-writingpad", ChildActivity.class);
        row(list, "Letter A").performClick();
        ChildActivity pad = follow(list, ChildActivity.class);
        WritingPadView view = pad.findViewById(R.id.writingPad);
        // Touches need a laid-out view; before layout its width is 0.
        waitUntil(() -> view.getWidth() > 0);
        // One drag from (20, 20) to (50, 50) makes one stroke.
        touch(view, 20, 20, 30);
        assertEquals(1, view.getStrokeCount());
        pad.findViewById(R.id.btnClear).performClick();
        assertEquals(0, view.getStrokeCount());

        touch(view, 40, 40, 30);
        pad.findViewById(R.id.btnSave).performClick();
        toast("Saved to your creations");
        File[] saved = AppContainer.getInstance().getCommonUtils().getCreationsDirectory(pad).listFiles();
        // One drag and one save give exactly one PNG in the creations directory.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
    }

    @Test
    public void puzzleTilesSwapUntilThePictureIsWhole() {
        TransparentToolbarChildActivity puzzle = open("menu-media", "sec-puzzle", TransparentToolbarChildActivity.class);
        PuzzleView view = puzzle.findViewById(R.id.puzzleView);
        TextView status = puzzle.findViewById(R.id.TextView_status);
        // Waits for both the prompt and layout, since cell sizes come from the view's width and
        // height.
        waitUntil(() -> status.getText().toString().startsWith("Tap two tiles") && view.getWidth() > 0);
        assertFalse(view.isSolved());

        // The board is treated as 3 by 3 cells over the smaller side; for example, a 300 by 450
        // view gives cells of 100.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        int moves = 0;
        for (int place = 0; place < 9; place++) {
            int from = 0;
            // Finds the cell now holding the tile that belongs at place; this requires getOrder to
            // be a permutation of 0 to 8.
            while (view.getOrder()[from] != place) {
                from++;
            }
            if (from != place) {
                // Tapping the target cell's centre and then the source cell's centre swaps them,
                // as isSolved confirms at the end. Cell p sits at column p % 3 and row p / 3, so
                // place 5 is tapped at (2.5, 1.5) cells.
                touch(view, (place % 3 + 0.5f) * cell, (place / 3 + 0.5f) * cell, 0);
                touch(view, (from % 3 + 0.5f) * cell, (from / 3 + 0.5f) * cell, 0);
                // Tiles already in place are skipped, so moves counts only real swaps, at most 8,
                // and must match the status text.
                moves++;
            }
        }
        assertTrue(view.isSolved());
        assertEquals("Solved in " + moves + " moves!", status.getText().toString());
    }

    @Test
    public void pdfReaderOpensTheDownloadedDocumentAndKeepsItsPage() {
        // The saved page is keyed by the document title followed by PAGE_NUMBER; the title Media
        // Guide is checked below.
        AppContainer.getInstance().getPreferences().putString(landing, "Media GuidePAGE_NUMBER", "2");
        PdfReaderActivity pdf = open("menu-media", "sec-pdf", PdfReaderActivity.class);
        MediaPayload payload = pdf.getIntent().getParcelableExtra("PAYLOAD");
        // Matching the size of the source file shows the payload path points at a complete
        // download.
        assertEquals(new File("stubs/content/media/media/document.pdf").length(), new File(payload.getFilePath()).length());
        assertEquals("Media Guide", ((Toolbar) pdf.findViewById(R.id.toolbar)).getTitle());
        // No PdfRenderer under Robolectric: the reader shows the error and stays open.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error!"));
        // Taking the reader through to destroy checks that the page number stored before opening
        // survives the screen's teardown.
        last.pause().stop().destroy();
        assertEquals("2", AppContainer.getInstance().getPreferences().getString(pdf, "Media GuidePAGE_NUMBER"));
    }

    @Test
    public void soundPlayerPlaysPausesAndShares() throws Exception {
        ChildActivity list = open("menu-media", "sec-sounds", ChildActivity.class);
        row(list, "Chime").performClick();
        SoundPlayerActivity player = player(list, SoundPlayerActivity.class);
        assertTrue(texts(player.findViewById(android.R.id.content)).contains("Chime"));
        View play = player.findViewById(R.id.btnPlayPause);
        play.performClick();
        // The button's content description tracks the state: Pause while playing and Play while
        // paused.
        assertEquals("Pause", play.getContentDescription());
        play.performClick();
        assertEquals("Play", play.getContentDescription());
        // Storage permission is granted first so the share button starts the share screen.
        shadowOf(player.getApplication()).grantPermissions(player.getStoragePermission());
        player.findViewById(R.id.btnShare).performClick();
        assertTrue(started(player).getComponent().getClassName().endsWith("ShareContentActivity"));
        // An app whose logo is empty shares the sound as text.
        AppContainer.getInstance().getAppFlowHelper().shareAudio(player, BaseEntity.fromJson(new JSONObject().put("logo", ""), App.class), "Chime", null);
        // started takes the share started by the direct call, because the earlier start was
        // already consumed above.
        assertEquals("text/plain", started(player).<ShareItem>getParcelableExtra("PAYLOAD").getMimeType());
    }

    @Test
    public void videoPlayerPlaysTheDownloadedFile() {
        VideoPlayerActivity video = open("menu-media", "sec-video", VideoPlayerActivity.class);
        ShadowVideoView view = shadowOf((VideoView) video.findViewById(R.id.videoView));
        // The player plays the downloaded clip through a content URI, not a raw file path.
        assertTrue(view.getVideoURIString().startsWith("content://") && view.getVideoURIString().endsWith("clip.mp4"));
        // The shadow never prepares on its own, so the prepared listener is fired by hand; the
        // null player is not passed on.
        view.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
    }

    @Test
    public void ringtoneIsSetOnceTheAppMayWriteSettings() {
        ChildActivity list = open("menu-media", "sec-ringtones", ChildActivity.class);
        row(list, "Classic Ring").performClick();
        RingtoneActivity ring = player(list, RingtoneActivity.class);
        ShadowAppOpsManager appOps = shadowOf(ring.getSystemService(AppOpsManager.class));
        // With write-settings denied, tapping only prompts the user and sets nothing.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), ring.getPackageName(), AppOpsManager.MODE_ERRORED);
        ring.findViewById(R.id.btnSetRingtone).performClick();
        toast("Allow this app to modify system settings, then tap again.");
        // Once the op is allowed, the same tap writes the ringtone setting.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), ring.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ring.findViewById(R.id.btnSetRingtone).performClick();
        toast("Classic Ring is now your ringtone");
        assertNotNull(Settings.System.getString(ring.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void galleryDownloadRunsInTheDownloadServiceIntoTheCreations() throws Exception {
        ChildActivity grid = open("menu-all", "sec-gallery", ChildActivity.class);
        row(grid, "Blue Moon").performClick();
        TransparentToolbarChildActivity gallery = follow(grid, TransparentToolbarChildActivity.class);
        // Blue Moon is index 0 of the six gallery items.
        galleryPage(gallery, 0, 6).findViewById(R.id.btnDownload).performClick();
        // Job id 2 is the one the gallery's download schedules for the download service.
        assertEquals(MediaDownloadIntentService.class.getName(), gallery.getSystemService(JobScheduler.class).getPendingJob(2).getService().getClassName());
        // Runs the recorded download; the save toast follows.
        runWork();
        toast("Saved to your creations");
        File[] saved = AppContainer.getInstance().getCommonUtils().getCreationsDirectory(gallery).listFiles();
        // The saved file has the same size as the source image.
        assertEquals(new File("stubs/content/media/media/image1.png").length(), saved[0].length());
    }

    @Test
    public void failedDownloadsTellTheUserAndOpenNothing() throws Exception {
        String failed = landing.getString(R.string.something_went_wrong);
        List<String> results = new ArrayList<>();
        File target = new File(landing.getCacheDir(), "missing.png");
        // The URL's base comes from the content.server.url system property; missing.png is not on
        // that server, so the download must fail.
        MediaDownloadIntentService.downloadMedia(landing, app, System.getProperty("content.server.url") + "media/media/missing.png", target.getPath(),
                new DownloadResultReceiver.ResultListener<String>() {
                    public void onSuccess(String path) {
                        results.add(path);
                    }

                    public void onError(String error) {
                        results.add(error);
                    }
                });
        runWork();
        toast(failed);
        // Only onError ran, with the service's message, while the user sees the generic
        // something_went_wrong toast.
        assertEquals(List.of("Error in file download."), results);
        // A failed download must leave no file at its target path.
        assertFalse(target.exists());

        ChildActivity list = open("menu-media", "sec-sounds", ChildActivity.class);
        // The row is found while the server is still up, since the list itself must load.
        View bell = row(list, "Bell");
        server.stop();
        try {
            // The earlier failure already left the same toast text, so without a reset the wait
            // below would pass at once.
            ShadowToast.reset();
            bell.performClick();
            toast(failed);
            // A failed download must start no player.
            assertNull(shadowOf(list).peekNextStartedActivity());
        } finally {
            // Restarted in finally so the server is back up after this test even when an assertion
            // fails.
            startServer();
        }
    }
}
