/*
 * Extends the photo editor view with a draggable image layer inserted beneath the view's other
 * children, which carries the frame background and the overlays. The layer is created in the
 * constructor and optionally seeded from the tzFrameBackground XML attribute. The activity adds,
 * counts and clears overlays through this view, which forwards each call to the layer.
 */
package com.evdenia.sections.photoframe;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evdenia.luxuryphotoframes.R;
import com.evdenia.sections.photoeditor.editor.TzPhotoEditorView;

import java.util.HashMap;

public class TzPhotoFrameView extends TzPhotoEditorView {

    /**
     * Assigned only in initView, so getDraggableImageView returns the same instance for the life
     * of the view.
     */
    private DraggableImageView draggableImageView;
    //
    private HashMap<Integer, Integer> overlayIdMap = new HashMap<>();
    private int overlayCounter = 0;

    public TzPhotoFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        draggableImageView = new DraggableImageView(getContext());
        draggableImageView.setId(4);
        draggableImageView.setAdjustViewBounds(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
        // The layer fills its parent and is centered, so it covers the whole frame area.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Use the drawable given in the XML attributes, if any
        if (attrs != null) {
            TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, R.styleable.TzPhotoFrameView);
            //
            Drawable drawable =
                typedArray.getDrawable(R.styleable.TzPhotoFrameView_tzFrameBackground);
            if (drawable != null) {
                draggableImageView.setImageDrawable(drawable);
            }
            // The TypedArray is recycled once the drawable has been read.
            typedArray.recycle();
        }
        // Add at index 0 so it sits below the other children
        addView(draggableImageView, 0, params);
    }



    public void addOverlay(Bitmap bitmap) {
        if (bitmap != null) {
            ImageOverlay overlay = new ImageOverlay(bitmap);
            // The counter increments before the lookup, so the first overlay is stored under key
            // 1, the second under key 2, and so on.
            overlayCounter += 1;
            if (overlayIdMap.containsKey(overlayCounter)) {
                // replace existing overlay
                draggableImageView
                    .replaceOverlay(overlay, overlayIdMap.get(overlayCounter));
            } else {
                // add new overlay and remember its id
                int overlayId = draggableImageView
                    .addOverlay(overlay);
                overlayIdMap.put(overlayCounter, overlayId);
            }
        }
    }

    public void clearOverlays() {
        draggableImageView
            .clearOverlays();
        // invalidate forces a redraw, so the removed overlays disappear at once.
        draggableImageView.invalidate();
    }

    public DraggableImageView getDraggableImageView() {
        return draggableImageView;
    }

    /**
     * Returns 0 when the layer has no overlay list. The activity treats any count above 0 as work
     * to save or discard.
     */
    public int getImageOverlayCount() {
        if (draggableImageView.getOverlayList() != null) {
            return draggableImageView.getOverlayList().size();
        }
        return 0;
    }
}
