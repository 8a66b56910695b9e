/*
 * Robolectric tests that drive the photo-frame and photo-editor screens as a user would. Sections
 * fetched from the content repository are opened through the router, and each started intent is
 * fed into a freshly built activity. Helpers grant camera and media permissions and register one
 * resolver for the capture and get-content intents. They then answer those requests by writing a
 * small PNG to the given URI. The steps share Robolectric's queue of started activities and its
 * latest dialog, so helpers must run in the order the screens open them, each consuming the intent
 * it reads.
 */
package com.evdenia.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenia.AppTestSupport;
import com.evdenia.base.ChildActivity;
import com.evdenia.dtos.entity.App;
import com.evdenia.dtos.entity.BaseEntity;
import com.evdenia.features.branding.editor.AddBrandingActivity;
import com.evdenia.dtos.entity.Section;
import com.evdenia.home.landing.DrawerMenuActivity;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.features.collage.CollageEditorActivity;
import com.evdenia.sections.photoeditor.editor.PhotoEditorActivity;
import com.evdenia.sections.photoeditor.editor.TzPhotoEditorView;
import com.evdenia.sections.photoeditor.editor.backgrounds.BackgoundsActivity;
import com.evdenia.sections.photoeditor.editor.backgrounds.StickerEmojiDialog;
import com.evdenia.sections.photoeditor.editor.quotes.QuoteSelectionActivity;
import com.evdenia.sections.photoeditor.editor.stickers.StickerActivity;
import com.evdenia.widget.ShareContentActivity;
import com.evdenia.sections.photoframe.ImageOverlay;
import com.evdenia.sections.photoframe.PhotoFrameActivity;
import com.evdenia.sections.photoframe.TzPhotoFrameView;
import com.google.android.branddesign.AppContainer;
import com.google.android.branddesign.ContentRepository;
import com.google.android.branddesign.FileUriHelper;
import com.google.android.branddesign.Router;
import com.google.android.branddesign.ShareItem;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Native graphics mode gives bitmaps real pixels, which the PNG writing, the image loading and the
 * getPixel check on the background all depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest extends AppTestSupport {
    /** Starts the landing and opens a section of a menu through Router.openSection. */
    private Intent openSection(String menuUuid, String sectionUuid) {
        // setup() takes the landing through create, start and resume; waiting for a fragment in
        // the container means its first screen is attached before sections are fetched.
        DrawerMenuActivity landing = Robolectric.buildActivity(DrawerMenuActivity.class).setup().get();
        waitUntil(() -> landing.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        // The router needs the app entity, which the landing carries in its own launch intent
        // under this key.
        App app = landing.getIntent().getParcelableExtra("BUNDLE_KEY_APP");
        List<Section> sections = new ArrayList<>();
        // Sections arrive through a callback rather than a return value, so they are collected
        // into a list and the next step waits until it is non-empty; the error argument is not
        // inspected.
        ContentRepository.getInstance().fetchSections(landing, menuUuid, null, (list, error) -> sections.addAll(list));
        waitUntil(() -> !sections.isEmpty());
        // findFirst().get() throws NoSuchElementException when the menu has no section with that
        // uuid, so the test fails here instead of later.
        Section section = sections.stream().filter(s -> s.getUuid().equals(sectionUuid)).findFirst().get();
        Router.getInstance().openSection(landing, app, section, null);
        // getNextStartedActivity removes the intent from Robolectric's queue, so a second call
        // would return the next launch or null, not this one.
        return shadowOf(landing).getNextStartedActivity();
    }

    /** Taps the first row of the section's list; returns the intent the tap starts. */
    private Intent openFirstItem(String menuUuid, String sectionUuid) {
        // The section intent is replayed into a new ChildActivity, since Robolectric only records
        // a launch and never builds the started screen itself.
        ChildActivity list = Robolectric.buildActivity(ChildActivity.class, openSection(menuUuid, sectionUuid)).setup().get();
        // SuperRecyclerView wraps a plain RecyclerView; the row views that take clicks are
        // children of that inner list.
        RecyclerView rows = ((SuperRecyclerView) list.findViewById(R.id.recyclerView)).getRecyclerView();
        // A positive child count means the adapter has been filled and rows laid out, so child 0
        // is a real row.
        waitUntil(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        // peek leaves the intent queued while waiting for the click to produce it; only then is it
        // taken off with getNextStartedActivity.
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        return shadowOf(list).getNextStartedActivity();
    }

    private PhotoFrameActivity openFrame(String menuUuid, String sectionUuid) {
        // Chains section, first row and frame: the frame screen is built from the intent that the
        // row tap started.
        PhotoFrameActivity frame = Robolectric.buildActivity(PhotoFrameActivity.class, openFirstItem(menuUuid, sectionUuid)).setup().get();
        // A non-null bitmap on the frame view means the frame image has loaded, which the overlay
        // and save steps rely on.
        waitUntil(() -> frameView(frame).getBitmap() != null);
        return frame;
    }

    private static TzPhotoFrameView frameView(Activity frame) {
        return frame.findViewById(R.id.mPhotoFrameView);
    }

    /** Grants camera and storage, and installs a camera and a gallery app. */
    private static void allowPicking() {
        // Without these grants the camera button requests permissions with code 105 instead of
        // showing the chooser, as the permission test checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // One ResolveInfo serves both intents; only its package and class name are filled in.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "picker.app";
        info.activityInfo.name = "picker.app.Pick";
        for (Intent intent : new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE), new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
        }
    }

    /** The chooser dialog's items, after tapping the one at position. */
    private static List<String> choose(int position) {
        // The chooser is the most recent dialog; its list view holds one row per option in adapter
        // order, so position 0 is the first label returned.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Labels are read before the click so the caller gets the options exactly as offered, for
        // example Camera, Gallery and Image collage on the frame screen.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            texts.add(items.getAdapter().getItem(i).toString());
        }
        // performItemClick with a null view and an id equal to the position is enough to fire the
        // dialog's item listener for that option.
        items.performItemClick(null, position, position);
        return texts;
    }

    private static void writePhoto(Activity activity, Uri uri, int color) throws Exception {
        // The 60 by 40 size matters: the drag test maps the point (30, 20) as the photo's centre.
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // A solid colour lets a camera photo (red) and a gallery photo (blue) be told apart.
        photo.eraseColor(color);
        // The stream is opened through the content resolver, so content URIs such as the camera's
        // output target or a picked cache file are written through the same path the app reads
        // them from.
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            // PNG is lossless, so the quality of 100 has no effect; the try block closes the
            // stream before any result is delivered, so the app reads a complete file.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Intent launched(Activity activity) {
        // Takes the next intent started for a result off the queue; callers pass that same intent
        // back to receiveResult so the result matches its request.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static void answerCamera(Activity activity) throws Exception {
        // The photo is written to the camera intent's EXTRA_OUTPUT URI and the result data is
        // null, as with a real capture, where the app reads the file it named.
        Intent camera = launched(activity);
        writePhoto(activity, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), Color.RED);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Presses a button of the showing alert; returns its label. */
    private static String press(int which) {
        // Waits for a dialog that is actually showing, because an earlier, dismissed dialog can
        // still be the latest one Robolectric recorded.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Button button = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
        button.performClick();
        // Waiting for dismissal confirms the button closed the dialog before the test moves on;
        // the label is read afterwards from the same button.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return button.getText().toString();
    }

    /** Taps "add photo", picks Camera and answers with a photo; waits for the overlay. */
    private static void addPhotoByCamera(PhotoFrameActivity frame) throws Exception {
        // Counting overlays first lets this helper run again on a frame that already has photos:
        // with one overlay present it waits for two.
        int before = frameView(frame).getImageOverlayCount();
        // The camera button opens the chooser, and its first option, Camera, is taken at once.
        frame.findViewById(R.id.mImgCamera).performClick();
        choose(0);
        answerCamera(frame);
        waitUntil(() -> frameView(frame).getImageOverlayCount() == before + 1);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same instant, and metaState 0 means no modifier keys;
        // the events are not recycled.
        long now = SystemClock.uptimeMillis();
        // Dispatching to the view itself runs that view's own touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void frameIsFilledMovedSavedAndCarriedIntoTheEditor() throws Exception {
        // Opens the first frame of the frames section with its image already loaded.
        PhotoFrameActivity frame = openFrame("menu-frames", "sec-frames");
        allowPicking();
        addPhotoByCamera(frame);

        // The first overlay is the camera photo just added; its matrix maps photo pixels to view
        // coordinates.
        ImageOverlay overlay = frameView(frame).getDraggableImageView().getOverlayList().get(0);
        float[] centre = {30, 20};
        // mapPoints overwrites the array, so centre now holds the photo centre (30, 20) in view
        // coordinates, where the drag must start to grab the overlay.
        overlay.getMatrix().mapPoints(centre);
        View draggable = frameView(frame).getDraggableImageView();
        touch(draggable, MotionEvent.ACTION_DOWN, centre[0], centre[1]);
        // One move 15 right and 5 down between down and up; the up event ends at the same point.
        touch(draggable, MotionEvent.ACTION_MOVE, centre[0] + 15, centre[1] + 5);
        touch(draggable, MotionEvent.ACTION_UP, centre[0] + 15, centre[1] + 5);
        float[] moved = {30, 20};
        overlay.getMatrix().mapPoints(moved);
        // The same photo point is mapped again after the drag. Only its x is checked, and it must
        // have shifted by the drag's 15 pixels, within 0.01.
        assertEquals(centre[0] + 15, moved[0], 0.01);

        // Saving finishes the frame screen and starts the editor with the saved file's path.
        frame.findViewById(R.id.mImgSave).performClick();
        waitUntil(frame::isFinishing);
        Intent editor = shadowOf(frame).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        File saved = new File(editor.getStringExtra("BUNDLE_KEY_URL"));
        // The saved file must exist in a folder named Creations; its path is the failure message.
        assertTrue(saved.getPath(), saved.isFile() && saved.getParentFile().getName().equals("Creations"));
        PhotoEditorActivity editorActivity = Robolectric.buildActivity(PhotoEditorActivity.class, editor).setup().get();
        // The editor built from that intent must end up with a bitmap.
        waitUntil(() -> editorView(editorActivity).getBitmap() != null);
    }

    @Test
    public void chooserAsksPermissionsThenTakesGalleryAndCollage() throws Exception {
        PhotoFrameActivity frame = openFrame("menu-frames", "sec-frames");
        frame.findViewById(R.id.mImgCamera).performClick();
        // With no permissions granted, the tap requests them with code 105 instead of showing the
        // chooser.
        assertEquals(105, shadowOf(frame).getLastRequestedPermission().requestCode);
        // Both permissions are answered with -1, the platform's denied value, delivered straight
        // to the callback; a toast then asks for them.
        frame.onRequestPermissionsResult(105, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, new int[]{-1, -1});
        assertEquals(frame.getString(R.string.please_provide_permission_gallery_and_camera), ShadowToast.getTextOfLatestToast());

        allowPicking();
        frame.findViewById(R.id.mImgCamera).performClick();
        // Three options are offered, and position 1 picks Gallery, which launches a get-content
        // request.
        assertEquals(List.of("Camera", "Gallery", "Image collage"), choose(1));
        Intent gallery = launched(frame);
        // The picked image is a cache file turned into a content URI through FileUriHelper and
        // filled with a blue PNG before the result arrives.
        File picked = new File(frame.getCacheDir(), "picked.png");
        picked.createNewFile();
        Uri pickedUri = FileUriHelper.getUriForFile(frame, picked);
        writePhoto(frame, pickedUri, Color.BLUE);
        // The gallery result carries the image URI as the intent's data, as get-content results
        // do.
        shadowOf(frame).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(pickedUri));
        waitUntil(() -> frameView(frame).getImageOverlayCount() == 1);

        frame.findViewById(R.id.mImgCamera).performClick();
        // Position 2 is Image collage; the collage editor is launched for a result with
        // SELECT_COLLAGE set.
        choose(2);
        Intent collage = launched(frame);
        assertEquals(CollageEditorActivity.class.getName(), collage.getComponent().getClassName());
        assertTrue(collage.getBooleanExtra("SELECT_COLLAGE", false));
        // The collage result carries its URI in the DATA extra rather than as intent data; reusing
        // the picked file gives the second overlay.
        shadowOf(frame).receiveResult(collage, Activity.RESULT_OK, new Intent().putExtra("DATA", pickedUri));
        waitUntil(() -> frameView(frame).getImageOverlayCount() == 2);
    }

    @Test
    public void backgroundPickerReturnsTheChosenImage() {
        // Uses the sec-frames-bg section, where tapping the background button launches the
        // background picker for a result.
        PhotoFrameActivity frame = openFrame("menu-all", "sec-frames-bg");
        frame.findViewById(R.id.changeBgImageBtn).performClick();
        Intent pick = launched(frame);
        BackgoundsActivity backgrounds = Robolectric.buildActivity(BackgoundsActivity.class, pick).setup().get();
        RecyclerView categories = backgrounds.findViewById(R.id.stickersRecyclerView);
        // Exactly two categories are expected, Nature then Patterns.
        waitUntil(() -> categories.getChildCount() == 2);
        assertEquals(List.of("Nature", "Patterns"), texts(categories));
        // Tapping the second category, Patterns, opens a StickerEmojiDialog fragment listing its
        // images.
        categories.getChildAt(1).performClick();
        waitUntil(() -> sheet(backgrounds) != null);
        // The image list lives in the fragment's dialog window, not in the activity's views, so it
        // is looked up through getDialog().
        RecyclerView images = sheet(backgrounds).getDialog().findViewById(R.id.rvEmoji);
        waitUntil(() -> images.getChildCount() == 3);
        // The second of three images is chosen; the picker finishes at once with that asset's
        // path, patterns/bg2.png, as its result.
        images.getChildAt(1).performClick();
        assertTrue(backgrounds.isFinishing());
        Intent result = shadowOf(backgrounds).getResultIntent();
        assertEquals("media/photo/backgrounds/patterns/bg2.png", result.getStringExtra("BUNDLE_KEY_URL"));

        // The picker's own result intent is replayed into the frame against the original request.
        shadowOf(frame).receiveResult(pick, Activity.RESULT_OK, result);
        ImageView background = frameView(frame).getDraggableImageView();
        // The draggable view must show a bitmap whose pixel at (5, 5) has the expected colour, so
        // the chosen image was loaded and not only its path stored.
        waitUntil(() -> background.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(5, 5) == 0xff1e2850);
    }

    /**
     * Returns null until the dialog fragment is attached, so callers poll it inside waitUntil.
     */
    private static StickerEmojiDialog sheet(BackgoundsActivity activity) {
        return (StickerEmojiDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StickerEmojiDialog).findFirst().orElse(null);
    }

    private PhotoEditorActivity openEditor() {
        // The editor opens from the first row of the editor section and waits for its bitmap
        // before any tool is used.
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, openFirstItem("menu-all", "sec-editor")).setup().get();
        waitUntil(() -> editorView(editor).getBitmap() != null);
        return editor;
    }

    private static TzPhotoEditorView editorView(Activity editor) {
        return editor.findViewById(R.id.photoEditorView);
    }

    @Test
    public void editorAddsTextAndFilterThenSavesToCreationsAndShares() {
        PhotoEditorActivity editor = openEditor();
        editor.findViewById(R.id.btnAddText).performClick();
        // Add Text shows an alert whose custom view's first child is the text field.
        AlertDialog textDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) textDialog.findViewById(R.id.custom)).getChildAt(0)).setText("Happy day");
        // Confirming with the positive button places the text in the editor; the wait ends once
        // the editor view's texts include it.
        textDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> texts(editorView(editor)).contains("Happy day"));

        // Keeps a reference to the current bitmap; the wait below compares by identity, so any new
        // bitmap object counts as the filtered one.
        Bitmap plain = editorView(editor).getBitmap();
        editor.findViewById(R.id.btnFilters).performClick();
        // Seven filters are offered in this order; position 1 applies Light-Blur.
        assertEquals(List.of("None", "Light-Blur", "Deep-Blur", "Pixel", "Sketch", "Swirl", "Toons"), choose(1));
        waitUntil(() -> editorView(editor).getBitmap() != null && editorView(editor).getBitmap() != plain);

        // Saving from the menu writes one file to the creations directory and then opens the share
        // screen.
        shadowOf(editor).clickMenuItem(R.id.action_photo_save);
        waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareContentActivity.class.getName(), share.getComponent().getClassName());
        ShareItem item = share.getParcelableExtra("PAYLOAD");
        File[] saved = AppContainer.getInstance().getCommonUtils().getCreationsDirectory(editor).listFiles();
        // Exactly one creation must exist, and the share item's local URI must end with its file
        // name; the URI is the failure message.
        assertTrue(item.getLocalUri(), saved.length == 1 && item.getLocalUri().endsWith("/" + saved[0].getName()));
    }

    @Test
    public void stickerPickerAddsTheChosenSticker() {
        PhotoEditorActivity editor = openEditor();
        // Counts the editor's child views first, since the sticker is expected to arrive as one
        // more child.
        int layers = editorView(editor).getPhotoEditorView().getChildCount();
        editor.findViewById(R.id.btnStickers).performClick();
        Intent pick = launched(editor);
        StickerActivity stickers = Robolectric.buildActivity(StickerActivity.class, pick).setup().get();
        RecyclerView grid = stickers.findViewById(R.id.stickersRecyclerView);
        // Six stickers are expected; the second is the star shape.
        waitUntil(() -> grid.getChildCount() == 6);
        grid.getChildAt(1).performClick();
        // The result URL only has to end with the asset path, so any prefix before it is accepted.
        assertTrue(shadowOf(stickers).getResultIntent().getStringExtra("BUNDLE_KEY_URL").endsWith("media/photo/stickers/shapes/star.png"));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(stickers).getResultIntent());
        waitUntil(() -> editorView(editor).getPhotoEditorView().getChildCount() == layers + 1);
    }

    @Test
    public void quotePickerAddsTheChosenQuoteAsText() {
        PhotoEditorActivity editor = openEditor();
        editor.findViewById(R.id.btnQuote).performClick();
        Intent pick = launched(editor);
        QuoteSelectionActivity quotes = Robolectric.buildActivity(QuoteSelectionActivity.class, pick).setup().get();
        RecyclerView list = quotes.findViewById(R.id.quotesRecyclerView);
        waitUntil(() -> list.getChildCount() > 0);
        // The first row's text is captured before the tap so the editor can be checked for the
        // same quote.
        String first = texts(list).get(0);
        list.getChildAt(0).performClick();
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(quotes).getResultIntent());
        // Checked without waiting, so the quote must already be in the editor when receiveResult
        // returns.
        assertTrue(texts(editorView(editor)).contains(first));
    }

    /** With no quote section cached, the picker reads the app's own one, which has no quotes here. */
    @Test
    public void quotePickerAsksForTheAppsOwnQuoteSection() throws Exception {
        // The picker is started directly with an app built from JSON that carries only a uuid,
        // without the landing or any section fetch.
        App app = BaseEntity.fromJson(new JSONObject().put("uuid", "APP_LAYOUT_SIX"), App.class);
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), QuoteSelectionActivity.class).putExtra("BUNDLE_KEY_APP", app);
        QuoteSelectionActivity quotes = Robolectric.buildActivity(QuoteSelectionActivity.class, pick).setup().get();
        TextView empty = quotes.findViewById(R.id.emptyText);
        // The empty view turns visible once loading ends without quotes, and it must show the
        // no-records text.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(quotes.getString(R.string.no_records_found), empty.getText().toString());
    }

    @Test
    public void frameAsksForAPhotoBeforeSavingAndBeforeLeaving() throws Exception {
        PhotoFrameActivity frame = openFrame("menu-frames", "sec-frames");
        // In this frames section the background button is hidden.
        assertEquals(View.GONE, frame.findViewById(R.id.changeBgImageBtn).getVisibility());
        allowPicking();
        // Saving with no photo asks for one; the dialog's positive button is Camera, and pressing
        // it launches image capture.
        frame.findViewById(R.id.mImgSave).performClick();
        assertEquals("Camera", press(DialogInterface.BUTTON_POSITIVE));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, launched(frame).getAction());

        addPhotoByCamera(frame);
        // Removing layers clears every overlay, so the next save asks again.
        frame.findViewById(R.id.mImgRemoveLayers).performClick();
        assertEquals(0, frameView(frame).getImageOverlayCount());
        frame.findViewById(R.id.mImgSave).performClick();
        // The same dialog offers Cancel as its neutral button and Gallery as its negative one;
        // after Cancel the dismissed dialog is still the latest, so its Gallery label stays
        // readable.
        assertEquals("Cancel", press(DialogInterface.BUTTON_NEUTRAL));
        assertEquals("Gallery", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        addPhotoByCamera(frame);
        // With a photo in place, Close asks before finishing; only Discard, the negative button,
        // then finishes the screen.
        frame.findViewById(R.id.mImgClose).performClick();
        assertFalse(frame.isFinishing());
        assertEquals("Discard", press(DialogInterface.BUTTON_NEGATIVE));
        waitUntil(frame::isFinishing);
    }

    @Test
    public void editorFromTheCameraHandsItsImageToBranding() throws Exception {
        allowPicking();
        // The camera-based editor section is built straight from the section intent, with no list
        // in between, and opens a chooser of Camera and Gallery.
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, openSection("menu-all", "sec-editor-camera")).setup().get();
        assertEquals(List.of("Camera", "Gallery"), choose(0));
        answerCamera(editor);
        waitUntil(() -> editorView(editor).getBitmap() != null);
        // In this mode the change-background button is hidden.
        assertEquals(View.GONE, editor.findViewById(R.id.btnChangeBg).getVisibility());

        editor.findViewById(R.id.btnBranding).performClick();
        // Position 1 of the branding chooser leads to AddBrandingActivity being started for a
        // result.
        choose(1);
        waitUntil(() -> shadowOf(editor).peekNextStartedActivityForResult().intent.getComponent().getClassName().equals(AddBrandingActivity.class.getName()));
        Intent branding = launched(editor);
        // The branding screen gets selected item 2 and the path of a file that must already exist,
        // so the edited image is written before the launch.
        assertEquals(2, branding.getIntExtra("BUNDLE_KEY_SELECTED_ITEM", 0));
        assertTrue(new File(branding.getStringExtra("BUNDLE_KEY_URL")).isFile());
    }
}
