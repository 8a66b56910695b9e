package com.evdenia.features.collage.lib.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ortiz.touchview.TouchImageView;

/**
 * A collage: one TouchImageView tile per image, laid out over the view by fractional bounds
 * (left, top, right, bottom between 0 and 1). The tiles are the only children, so a tile's child
 * index is its image index. The images live in the Uri array shared with the editor, so a new
 * layout built from the same array shows the images already picked.
 */
public abstract class AbstractCollageView extends FrameLayout {
    private static final int EMPTY_TILE_COLOR = 0xFFD6D6D6;
    private static final int BORDER_WIDTH_DP = 4;
    /** Largest side a tile image is loaded at. */
    private static final int SOURCE_SIZE = 1280;

    private final int maxWidth;
    private final int maxHeight;
    private final float[][] tileBounds;
    private final Uri[] imageUris;
    private final int borderWidth;
    /** Each tile's loaded image (scaled down), cropped again whenever the tile's shape changes. */
    private final Bitmap[] sources;
    /** Width and height each tile's image was last cropped to (0 = not shown yet). */
    private final int[][] croppedSizes;
    private boolean borderEnabled;
    private int borderColor = Color.WHITE;

    /**
     * @param width      the largest width the collage may take (its container's)
     * @param height     the largest height the collage may take
     * @param imageUris  image slots, at least as many as tiles; null slots are empty tiles
     * @param tileBounds one {left, top, right, bottom} fraction array per tile
     */
    protected AbstractCollageView(Context context, AttributeSet attrs, int width, int height,
                                  boolean borderEnabled, Uri[] imageUris, float[][] tileBounds) {
        super(context, attrs);
        this.maxWidth = width;
        this.maxHeight = height;
        this.tileBounds = tileBounds;
        this.imageUris = imageUris;
        this.borderWidth = Math.round(BORDER_WIDTH_DP * context.getResources().getDisplayMetrics().density);
        this.sources = new Bitmap[tileBounds.length];
        this.croppedSizes = new int[tileBounds.length][2];
        setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        for (int i = 0; i < tileBounds.length; i++) {
            TouchImageView tile = new TouchImageView(context);
            tile.setBackgroundColor(EMPTY_TILE_COLOR);
            addView(tile, new FrameLayout.LayoutParams(0, 0));
            if (imageUris[i] != null) {
                loadImage(i, imageUris[i]);
            }
        }
        setBorderEnabled(borderEnabled);
    }

    /** Number of images this layout holds. */
    public int getImageCount() {
        return tileBounds.length;
    }

    /** Every tile reports its taps to the listener (the view passed is the tile). */
    public void setImageClickListener(View.OnClickListener listener) {
        for (int i = 0; i < tileBounds.length; i++) {
            getChildAt(i).setOnClickListener(listener);
        }
    }

    /** Puts an image into the tile at index. */
    public void setImageAt(int index, Uri uri) {
        if (index < 0 || index >= tileBounds.length) {
            return;
        }
        imageUris[index] = uri;
        loadImage(index, uri);
    }

    /** True while some tile of this layout has no image. */
    public boolean hasEmptyTile() {
        for (int i = 0; i < tileBounds.length; i++) {
            if (imageUris[i] == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resizes the collage to the largest size of this width / height ratio that fits its
     * container; null gives back the container's whole size.
     */
    public void setAspectRatio(Float ratio) {
        int width = maxWidth;
        int height = maxHeight;
        if (ratio != null && ratio > 0 && maxHeight > 0) {
            if ((float) maxWidth / maxHeight > ratio) {
                width = Math.round(maxHeight * ratio);
            } else {
                height = Math.round(maxWidth / ratio);
            }
        }
        setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }

    /** With a border the tiles are spaced apart and the gaps show the border colour. */
    public void setBorderEnabled(boolean enabled) {
        borderEnabled = enabled;
        setBackgroundColor(enabled ? borderColor : Color.TRANSPARENT);
        requestLayout();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        if (borderEnabled) {
            setBackgroundColor(color);
        }
    }

    public boolean isBorderEnabled() {
        return borderEnabled;
    }

    /**
     * Loads the image (scaled down to at most SOURCE_SIZE) and shows it cropped to its tile.
     */
    private void loadImage(final int index, final Uri uri) {
        Glide.with(getContext()).asBitmap().load(uri).into(new CustomTarget<Bitmap>(SOURCE_SIZE, SOURCE_SIZE) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (uri.equals(imageUris[index])) {
                    // A copy of our own, since Glide may reuse its bitmap later.
                    sources[index] = resource.copy(Bitmap.Config.ARGB_8888, false);
                    croppedSizes[index][0] = 0;
                    showCropped(index);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Shows the middle of the tile's image with the tile's shape, so the image fills the tile.
     */
    private void showCropped(int index) {
        View tile = getChildAt(index);
        Bitmap source = sources[index];
        int width = tile.getWidth();
        int height = tile.getHeight();
        if (source == null || width <= 0 || height <= 0
                || (croppedSizes[index][0] == width && croppedSizes[index][1] == height)) {
            return;
        }
        croppedSizes[index][0] = width;
        croppedSizes[index][1] = height;
        int cropWidth = source.getWidth();
        int cropHeight = Math.round(cropWidth * (float) height / width);
        if (cropHeight > source.getHeight()) {
            cropHeight = source.getHeight();
            cropWidth = Math.max(1, Math.round(cropHeight * (float) width / height));
        }
        cropHeight = Math.max(1, cropHeight);
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        ((TouchImageView) tile).setImageBitmap(cropped);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(maxWidth, widthMeasureSpec);
        int height = getDefaultSize(maxHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int[] rect = new int[4];
        for (int i = 0; i < tileBounds.length; i++) {
            tileRect(i, width, height, rect);
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(rect[2] - rect[0], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rect[3] - rect[1], MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int[] rect = new int[4];
        for (int i = 0; i < tileBounds.length; i++) {
            tileRect(i, right - left, bottom - top, rect);
            getChildAt(i).layout(rect[0], rect[1], rect[2], rect[3]);
            showCropped(i);
        }
    }

    /**
     * The tile's pixel rectangle: the border is as wide at the outer edges as between tiles.
     */
    private void tileRect(int index, int width, int height, int[] out) {
        int border = borderEnabled ? borderWidth : 0;
        float half = border / 2f;
        float innerWidth = width - border;
        float innerHeight = height - border;
        float[] bounds = tileBounds[index];
        out[0] = Math.round(half + bounds[0] * innerWidth + half);
        out[1] = Math.round(half + bounds[1] * innerHeight + half);
        out[2] = Math.max(out[0], Math.round(half + bounds[2] * innerWidth - half));
        out[3] = Math.max(out[1], Math.round(half + bounds[3] * innerHeight - half));
    }
}
