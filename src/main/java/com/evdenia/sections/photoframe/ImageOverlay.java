package com.evdenia.sections.photoframe;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * A bitmap placed on a DraggableImageView with its own move/scale/rotate matrix (view
 * coordinates). The matrix is set when the overlay is first laid out.
 */
public class ImageOverlay {
    private final Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private boolean placed = false;
    private int id;

    public ImageOverlay(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    boolean isPlaced() {
        return placed;
    }

    void setPlaced(boolean placed) {
        this.placed = placed;
    }

    /**
     * Whether the view point (x, y) lies on the bitmap.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()).contains(point[0], point[1]);
    }
}
