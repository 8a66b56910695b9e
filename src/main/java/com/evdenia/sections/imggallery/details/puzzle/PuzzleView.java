/*
 * Draws a square board of size x size tiles cut from a bitmap and lets the user rearrange them by
 * tapping two places in turn. setImage stores the bitmap and grid size, then calls shuffle, which
 * fills order with a random arrangement that is not the solved one. onTouchEvent maps each tap to
 * a place index. The first tap marks a selection; the second calls swap, which counts the move and
 * notifies the listener when order becomes the identity. onDraw copies each tile's rectangle of
 * the bitmap into the cell of the place it occupies.
 */
package com.evdenia.sections.imggallery.details.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * An image cut into size x size tiles in shuffled places. Tapping one tile and then another swaps
 * them; when every tile is back in its place the listener hears of it.
 */
public class PuzzleView extends View {
    /**
     * Called from swap with the move count when a swap leaves every tile in its own place.
     */
    public interface OnSolvedListener {
        void onSolved(int moves);
    }

    private final Paint tilePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint();
    private final Paint selectedPaint = new Paint();
    private final Rect src = new Rect();
    private final Rect dst = new Rect();
    private final Random random = new Random();
    private Bitmap bitmap;
    /**
     * Tiles per row and per column. setImage keeps it at 2 or more.
     */
    private int size = 3;
    /** order[place] = the tile shown at that place. */
    private int[] order = new int[0];
    /**
     * Place of the first tapped tile, or -1 when nothing is selected.
     */
    private int selected = -1;
    /**
     * Swaps made since the last shuffle.
     */
    private int moves;
    private OnSolvedListener listener;

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2);
        selectedPaint.setColor(Color.YELLOW);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(6);
    }

    public void setOnSolvedListener(OnSolvedListener listener) {
        this.listener = listener;
    }

    public void setImage(Bitmap bitmap, int size) {
        this.bitmap = bitmap;
        // A minimum of 2 gives at least four tiles. With a size of 1, the single tile would always
        // count as solved and the loop in shuffle would never end.
        this.size = Math.max(2, size);
        shuffle();
    }

    /** Puts the tiles in new places; never leaves the puzzle solved. */
    public void shuffle() {
        order = new int[size * size];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        // Fisher-Yates shuffle, repeated while the result happens to be the identity. For 9 tiles
        // that is 1 chance in 362880 per draw.
        do {
            for (int i = order.length - 1; i > 0; i--) {
                int j = random.nextInt(i + 1);
                int t = order[i];
                order[i] = order[j];
                order[j] = t;
            }
        } while (isSolved());
        selected = -1;
        moves = 0;
        invalidate();
    }

    public boolean isSolved() {
        for (int i = 0; i < order.length; i++) {
            if (order[i] != i) {
                return false;
            }
        }
        return true;
    }

    public int[] getOrder() {
        // Returns a copy, so callers cannot change the board behind the view.
        return order.clone();
    }

    /** Swaps the tiles at two places, as two taps do. */
    public void swap(int first, int second) {
        // Places must lie in 0..size*size-1, and nothing here checks that. Two equal places still
        // count as a move; onTouchEvent never passes equal places.
        int t = order[first];
        order[first] = order[second];
        order[second] = t;
        moves++;
        invalidate();
        // The listener hears of it on the swap that solves the board. Further touches are refused
        // once solved, so it fires at most once per shuffle.
        if (isSolved() && listener != null) {
            listener.onSolved(moves);
        }
    }

    private int side() {
        // Side of the board: the smaller of the inner width and height, so the board stays square.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are not consumed without an image or once solved, so a solved board ignores taps
        // until the next shuffle.
        if (bitmap == null || order.length == 0 || isSolved()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Cell size in whole pixels: a 600-pixel side with size 4 gives 150. Math.max(1, cell)
            // keeps the divisor positive on a view too small for the grid.
            int cell = side() / size;
            int column = (int) ((event.getX() - getPaddingLeft()) / Math.max(1, cell));
            int row = (int) ((event.getY() - getPaddingTop()) / Math.max(1, cell));
            // Taps past the board's right or bottom edge, such as in the spare strip of a
            // non-square view, give an index of size or more and are ignored.
            if (column >= 0 && column < size && row >= 0 && row < size) {
                // Row-major index: on a 3x3 board, row 1 column 2 is place 5.
                int place = row * size + column;
                if (selected < 0) {
                    selected = place;
                    invalidate();
                } else {
                    int first = selected;
                    selected = -1;
                    // Tapping the selected tile again clears the selection without a move.
                    if (first != place) {
                        swap(first, place);
                    } else {
                        invalidate();
                    }
                }
                // Runs the view's click handling on each tap that lands on the board.
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || order.length == 0) {
            return;
        }
        int cell = side() / size;
        // Tile size in the bitmap, truncated. A bitmap side that does not divide by size loses its
        // last few pixels on that side.
        int tileWidth = bitmap.getWidth() / size;
        int tileHeight = bitmap.getHeight() / size;
        for (int place = 0; place < order.length; place++) {
            int tile = order[place];
            // Tile t comes from column t % size and row t / size of the bitmap; on a 3x3 board,
            // tile 7 is column 1, row 2.
            src.set((tile % size) * tileWidth, (tile / size) * tileHeight, (tile % size + 1) * tileWidth, (tile / size + 1) * tileHeight);
            int left = getPaddingLeft() + (place % size) * cell;
            int top = getPaddingTop() + (place / size) * cell;
            dst.set(left, top, left + cell, top + cell);
            canvas.drawBitmap(bitmap, src, dst, tilePaint);
            // Lines are drawn only along each cell's top and left edges, and vanish once the board
            // is solved, so the finished image shows whole.
            if (!isSolved()) {
                canvas.drawLine(dst.left, dst.top, dst.right, dst.top, linePaint);
                canvas.drawLine(dst.left, dst.top, dst.left, dst.bottom, linePaint);
            }
            if (place == selected) {
                canvas.drawRect(dst, selectedPaint);
            }
        }
    }
}
