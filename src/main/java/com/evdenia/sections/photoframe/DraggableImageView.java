/*
 * Keeps an ordered list of ImageOverlay objects and draws them after the view's own image, with
 * the last one in the list on top. Each overlay's Matrix maps its bitmap into view coordinates.
 * onDraw positions a new overlay once the view has a size, and touch handling changes only the
 * matrix of the overlay picked on ACTION_DOWN. Ids come from a counter, which lets replaceOverlay
 * swap a bitmap while keeping its position and stacking. The last* fields carry gesture state from
 * one touch event to the next.
 */
package com.evdenia.sections.photoframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * An image view (the frame's background) that draws overlay bitmaps over its image. One finger
 * drags the touched overlay, two fingers scale and rotate it; the touched overlay comes to the
 * top.
 */
public class DraggableImageView extends AppCompatImageView {

    private final List<ImageOverlay> overlays = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Ids start at 1 and grow with each add, and clearOverlays does not reset the counter, so an
     * id is not given out twice by one view.
     */
    private int nextId = 1;

    /**
     * The overlay held by the current gesture, or null between gestures.
     */
    private ImageOverlay active;
    /**
     * lastX and lastY hold the previous finger point, or the previous two-finger midpoint.
     * lastDistance and lastAngle hold the previous spacing and angle of the first two pointers.
     */
    private float lastX;
    private float lastY;
    private float lastDistance;
    private float lastAngle;

    public DraggableImageView(Context context) {
        super(context);
    }

    /**
     * Adds an overlay on top of the others and returns its id.
     */
    public int addOverlay(ImageOverlay overlay) {
        overlay.setId(nextId++);
        overlays.add(overlay);
        invalidate();
        return overlay.getId();
    }

    /**
     * Puts the overlay in the place (and position) of the one with this id; adds it when no
     * overlay has the id.
     */
    public void replaceOverlay(ImageOverlay overlay, int id) {
        for (int i = 0; i < overlays.size(); i++) {
            ImageOverlay old = overlays.get(i);
            if (old.getId() == id) {
                overlay.setId(id);
                // Copies the old matrix and placed flag, so the new bitmap takes the old scale.
                // For example, a bitmap twice as wide is shown twice as wide. If the old overlay
                // was never placed, onDraw centres the new one.
                overlay.getMatrix().set(old.getMatrix());
                overlay.setPlaced(old.isPlaced());
                overlays.set(i, overlay);
                invalidate();
                return;
            }
        }
        addOverlay(overlay);
    }

    public void clearOverlays() {
        overlays.clear();
        // Dropping active stops a gesture in progress from moving an overlay that is no longer in
        // the list.
        active = null;
        invalidate();
    }

    public List<ImageOverlay> getOverlayList() {
        // Returns the list itself, so a caller's changes show after the next invalidate.
        return overlays;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ImageOverlay overlay : overlays) {
            // Placement waits for drawing because the view may have no size when the overlay is
            // added. place leaves the flag false when the size is zero, so it tries again on the
            // next draw.
            if (!overlay.isPlaced()) {
                place(overlay);
            }
            canvas.drawBitmap(overlay.getBitmap(), overlay.getMatrix(), paint);
        }
    }

    /**
     * A new overlay starts centred, scaled to fit 70% of the view.
     */
    private void place(ImageOverlay overlay) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float width = overlay.getBitmap().getWidth();
        float height = overlay.getBitmap().getHeight();
        // Example: a 1000x800 view and a 500x500 bitmap give min(1.4, 1.12) = 1.12, so the bitmap
        // is 560x560 at (220, 120).
        float scale = Math.min(getWidth() * 0.7f / width, getHeight() * 0.7f / height);
        overlay.getMatrix().setScale(scale, scale);
        overlay.getMatrix().postTranslate((getWidth() - width * scale) / 2f, (getHeight() - height * scale) / 2f);
        overlay.setPlaced(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false when no overlay is hit means this view gets no more events for
                // that gesture.
                active = findOverlay(event.getX(), event.getY());
                if (active == null) {
                    return false;
                }
                // Moving the overlay to the end draws it last and makes findOverlay find it first.
                overlays.remove(active);
                overlays.add(active);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Sets the starting point for two-finger moves; only pointers 0 and 1 are used.
                if (active != null && event.getPointerCount() >= 2) {
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                    lastX = midX(event);
                    lastY = midY(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (active == null) {
                    return false;
                }
                if (event.getPointerCount() >= 2) {
                    float x = midX(event);
                    float y = midY(event);
                    float distance = distance(event);
                    float angle = angle(event);
                    // Moves by how far the midpoint moved, then scales and rotates around the new
                    // midpoint, so the image stays under the fingers. For example, fingers
                    // spreading from 100 to 150 px apart scale it by 1.5.
                    active.getMatrix().postTranslate(x - lastX, y - lastY);
                    // Avoids dividing by zero when the two fingers touched at the same point.
                    if (lastDistance > 0) {
                        active.getMatrix().postScale(distance / lastDistance, distance / lastDistance, x, y);
                    }
                    active.getMatrix().postRotate(angle - lastAngle, x, y);
                    lastX = x;
                    lastY = y;
                    lastDistance = distance;
                    lastAngle = angle;
                } else {
                    active.getMatrix().postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP: {
                // The finger that stays goes on dragging from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                // Without this reset, the next one-finger move would jump by the gap between the
                // old midpoint and the remaining finger.
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending here makes any later move without a new ACTION_DOWN return false.
                active = null;
                return true;
            default:
                // Other actions get the image view's usual handling.
                return super.onTouchEvent(event);
        }
    }

    private ImageOverlay findOverlay(float x, float y) {
        // Searches from the top of the stack down, so where overlays overlap the visible one wins.
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).contains(x, y)) {
                return overlays.get(i);
            }
        }
        return null;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // atan2 gives -180 to 180 degrees. When the line between the fingers crosses that seam,
        // the difference comes out near ±360, which turns the image to the same place as the small
        // turn.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    private static float midX(MotionEvent event) {
        return (event.getX(0) + event.getX(1)) / 2f;
    }

    private static float midY(MotionEvent event) {
        return (event.getY(0) + event.getY(1)) / 2f;
    }
}
