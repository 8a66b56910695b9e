package com.evdenia.sections.photoeditor.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;

/**
 * The editor's canvas: a RelativeLayout holding the library's PhotoEditorView (the source image
 * with the texts and stickers added through getPhotoEditor()). PhotoEditorView is final, so the
 * extra layers of subclasses (the photo frame's draggable image) are siblings added beneath it,
 * and saving draws this whole view.
 */
public class TzPhotoEditorView extends RelativeLayout {

    private final PhotoEditorView photoEditorView;
    private PhotoEditor photoEditor;

    public TzPhotoEditorView(Context context) {
        this(context, null);
    }

    public TzPhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        photoEditorView = new PhotoEditorView(context);
        photoEditorView.setId(View.generateViewId());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(photoEditorView, params);
    }

    public PhotoEditorView getPhotoEditorView() {
        return photoEditorView;
    }

    /**
     * The image view that shows the picture being edited (the frame, on the photo frame screen).
     */
    public ImageView getSource() {
        return photoEditorView.getSource();
    }

    /**
     * The editor that adds texts and stickers over the source image, built on first use.
     */
    public PhotoEditor getPhotoEditor() {
        if (photoEditor == null) {
            photoEditor = new PhotoEditor.Builder(getContext(), photoEditorView)
                    .setPinchTextScalable(true)
                    .build();
        }
        return photoEditor;
    }

    /**
     * The bitmap shown by the source image, or null while nothing has loaded.
     */
    public Bitmap getBitmap() {
        Drawable drawable = getSource().getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * Draws what the user sees into a bitmap, cut to the source image's area, without the
     * selection boxes of the added texts and stickers. Null when the view is not laid out.
     */
    public Bitmap renderBitmap() {
        if (photoEditor != null) {
            photoEditor.clearHelperBox();
        }
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Bitmap full = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new android.graphics.Canvas(full));
        ImageView source = getSource();
        Rect area = new Rect(0, 0, source.getWidth(), source.getHeight());
        if (area.isEmpty() || source.getDrawable() == null) {
            return full;
        }
        offsetDescendantRectToMyCoords(source, area);
        if (!area.intersect(0, 0, getWidth(), getHeight())) {
            return full;
        }
        return Bitmap.createBitmap(full, area.left, area.top, area.width(), area.height());
    }
}
