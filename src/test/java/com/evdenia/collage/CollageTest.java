/*
 * Drives the collage editor with the taps a user makes, on top of the UserSteps helpers. Static
 * helpers find the collage view inside the editor's container, pick rows from a tool's popup list
 * and fill tiles with one-colour images. The tests check the tile count after a layout change, the
 * saved bitmap handed to the photo editor, the result returned to a photo frame screen that asked
 * for a collage, and the rules for empty tiles and borders. Each test starts from a newly built
 * landing, so no screen passes from one test to the next.
 */
package com.evdenia.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenia.dtos.entity.App;
import com.evdenia.features.collage.CollageEditorActivity;
import com.evdenia.features.collage.lib.views.AbstractCollageView;
import com.evdenia.home.landing.DrawerMenuActivity;
import com.evdenia.luxuryphotoframes.R;
import com.evdenia.sections.photoeditor.editor.PhotoEditorActivity;
import com.evdenia.sections.photoframe.PhotoFrameActivity;
import com.evdenia.sections.photoframe.TzPhotoFrameView;
import com.google.android.branddesign.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

/**
 * Native graphics mode makes bitmaps hold real pixel values, which the colour checks read back
 * from the saved files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest extends UserSteps {

    /**
     * Reaches the editor through the landing's Collage Maker row, builds the started activity, and
     * waits until its container holds a collage view, because the callers index tiles right away.
     */
    static CollageEditorActivity openFromMenu() {
        DrawerMenuActivity landing = landing();
        tapRow(landing, "Collage Maker");
        CollageEditorActivity editor = follow(landing, CollageEditorActivity.class);
        waitUntil(() -> collage(editor) != null);
        return editor;
    }

    /**
     * Returns null while the container is still empty, which lets callers poll for the collage.
     * Otherwise the first child is cast to the collage view, so a child of any other type fails
     * the cast.
     */
    static AbstractCollageView collage(Activity editor) {
        ViewGroup container = editor.findViewById(R.id.collage_container);
        return container.getChildCount() == 0 ? null : (AbstractCollageView) container.getChildAt(0);
    }

    /**
     * Tiles are the collage view's children, taken by index. Calling this before the collage
     * exists fails with a null pointer.
     */
    static ImageView tile(Activity editor, int i) {
        return (ImageView) collage(editor).getChildAt(i);
    }

    /**
     * Opens the tool's popup list and scrolls so that the row gets a view holder before its view
     * is clicked. It then waits until the collage has no pending layout, so the caller sees the
     * new layout or ratio already applied. The row is an adapter position; for example, row 0 of
     * the layout tool gives two tiles.
     */
    static void tapTool(Activity editor, int button, int row) {
        editor.findViewById(button).performClick();
        RecyclerView list = editor.findViewById(R.id.tool_popup_recycler);
        list.scrollToPosition(row);
        waitUntil(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        waitUntil(() -> !collage(editor).isLayoutRequested());
    }

    /**
     * For each index it taps the tile, answers the source dialog with a new blue PNG from the
     * gallery, and waits for that tile's drawable, so the tiles fill one after another.
     */
    static void fill(Activity editor, int... tiles) throws Exception {
        for (int i : tiles) {
            tile(editor, i).performClick();
            pickFromGallery(editor, photo(Color.BLUE));
            waitUntil(() -> tile(editor, i).getDrawable() != null);
        }
    }

    @Test
    public void collageFromTheMenuIsLaidOutFilledAndSavedForThePhotoEditor() throws Exception {
        CollageEditorActivity editor = openFromMenu();
        assertEquals("Collage editor", ((Toolbar) editor.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(3, collage(editor).getImageCount());
        tapTool(editor, R.id.button_layout, 0); // two images
        assertEquals(2, collage(editor).getImageCount());
        tapTool(editor, R.id.button_aspect_ratio, 0); // 1:1
        // The border panel must be open before a swatch is tapped. The corner pixel checked on the
        // saved image depends on the colour picked here.
        editor.findViewById(R.id.button_border).performClick();
        ((ViewGroup) editor.findViewById(R.id.color_picker_view)).getChildAt(2).performClick(); // red

        // Tile 0 is filled from the camera and tile 1 from the gallery, so both image sources end
        // up in the one saved collage.
        tile(editor, 0).performClick();
        takePhoto(editor, Color.BLUE);
        waitUntil(() -> tile(editor, 0).getDrawable() != null);
        fill(editor, 1);
        shadowOf(editor).clickMenuItem(R.id.btnDoneTextEditing);

        // Saving starts the photo editor with the file path in BUNDLE_KEY_URL. At 1:1 the image is
        // square. Pixel (1, 1) lies in the red border, and the point a quarter across and half
        // down lies inside the left tile, which is blue.
        Intent photoEditor = nextStarted(editor);
        assertEquals(PhotoEditorActivity.class.getName(), photoEditor.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(photoEditor.getStringExtra("BUNDLE_KEY_URL"));
        assertEquals(saved.getWidth(), saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(1, 1));
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void selectModeReturnsTheCollageToTheImageSourceChooser() throws Exception {
        DrawerMenuActivity landing = landing();
        App app = landing.getIntent().getParcelableExtra("BUNDLE_KEY_APP");
        // The frame screen is opened through Router with two image paths. Its camera button then
        // offers the collage option in the source dialog.
        Router.getInstance().openPhotoFrame(landing, app, "media/media/image1.png", "media/media/image2.png", "Frames");
        PhotoFrameActivity frame = follow(landing, PhotoFrameActivity.class);
        frame.findViewById(R.id.mImgCamera).performClick();
        choose(frame.getString(R.string.image_collage));
        // The collage request is kept and used to build the editor by hand, so that the frame
        // screen can later receive a result for the same intent.
        Intent request = shadowOf(frame).getNextStartedActivity();
        CollageEditorActivity editor = Robolectric.buildActivity(CollageEditorActivity.class, request).setup().get();
        waitUntil(() -> collage(editor) != null);
        fill(editor, 0, 1, 2);
        shadowOf(editor).clickMenuItem(R.id.btnDoneTextEditing);
        waitUntil(editor::isFinishing);

        // Started for a result, saving opens no further screen. The editor finishes with RESULT_OK
        // and a content Uri under DATA, and the decoded pixel at (20, 20) comes from a blue tile.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        try (InputStream in = editor.getContentResolver().openInputStream((Uri) result.getParcelableExtra("DATA"))) {
            assertEquals(Color.BLUE, BitmapFactory.decodeStream(in).getPixel(20, 20));
        }
        // Handing the result back to the frame screen must add exactly one image overlay to its
        // frame view.
        shadowOf(frame).receiveResult(request, Activity.RESULT_OK, result);
        TzPhotoFrameView frameView = frame.findViewById(R.id.mPhotoFrameView);
        waitUntil(() -> frameView.getImageOverlayCount() == 1);
    }

    @Test
    public void emptyTilesBlockSavingAndPickedImagesSurviveALayoutChange() throws Exception {
        CollageEditorActivity editor = openFromMenu();
        // Only tile 1 of the default three-tile layout is filled, so saving shows the toast and
        // leaves the editor open.
        fill(editor, 1);
        shadowOf(editor).clickMenuItem(R.id.btnDoneTextEditing);
        assertEquals(editor.getString(R.string.please_select_collage_images_in_all_boxes), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        tapTool(editor, R.id.button_layout, 8); // four images
        assertEquals(4, collage(editor).getImageCount());
        // Picked images survive the layout change: after the switch to four tiles, tile 1 gets its
        // drawable again, tile 3 stays empty, and hasEmptyTile reports it.
        waitUntil(() -> tile(editor, 1).getDrawable() != null);
        assertNull(tile(editor, 3).getDrawable());
        assertTrue(collage(editor).hasEmptyTile());

        // A colour turns the border on, the switch turns it off again.
        editor.findViewById(R.id.button_border).performClick();
        ((ViewGroup) editor.findViewById(R.id.color_picker_view)).getChildAt(1).performClick();
        assertTrue(collage(editor).isBorderEnabled());
        editor.findViewById(R.id.border_switch).performClick();
        assertFalse(collage(editor).isBorderEnabled());
    }
}
