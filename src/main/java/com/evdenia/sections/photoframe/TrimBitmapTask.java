package com.evdenia.sections.photoframe;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.concurrent.Callable;

/**
 * Cuts away the fully transparent margins of a bitmap (what the cut-out leaves around a person),
 * first scaling it down to at most MAX_SIZE pixels a side. Returns null when every pixel is
 * transparent.
 */
public class TrimBitmapTask implements Callable<Bitmap> {
    private static final int MAX_SIZE = 2048;
    private final Bitmap input;

    public TrimBitmapTask(Context context, Bitmap bitmap) {
        this.input = bitmap;
    }

    @Override
    public Bitmap call() {
        float scale = Math.min(1f, (float) MAX_SIZE / Math.max(input.getWidth(), input.getHeight()));
        Bitmap bitmap = scale < 1f
                ? Bitmap.createScaledBitmap(input, Math.round(input.getWidth() * scale), Math.round(input.getHeight() * scale), true)
                : input;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((pixels[y * width + x] >>> 24) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return null;
        }
        if (left == 0 && top == 0 && right == width - 1 && bottom == height - 1) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }
}
