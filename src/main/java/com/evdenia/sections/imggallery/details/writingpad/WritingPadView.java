/*
 * Collects finger strokes as Paths and redraws all of them with one shared Paint. onTouchEvent
 * starts a Path on down, extends it with the batched and current points on move, and ends it on up
 * or cancel. onDraw then strokes every stored path.
 */
package com.evdenia.sections.imggallery.details.writingpad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent pad the user draws on with a finger: each touch from down to up is one stroke.
 */
public class WritingPadView extends View {
    private final List<Path> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stroke in progress, which is also the last element of strokes; null between touches.
     */
    private Path current;

    public WritingPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Width is 8 density-independent pixels converted to real pixels, for example 24 pixels at
        // density 3.
        paint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
    }

    public void setStrokeColor(int color) {
        // Every stroke is drawn with this one paint, so earlier strokes change colour too.
        paint.setColor(color);
        invalidate();
    }

    public int getStrokeCount() {
        return strokes.size();
    }

    public void clear() {
        strokes.clear();
        current = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(x, y);
                // A tap leaves a dot.
                current.lineTo(x + 0.1f, y);
                strokes.add(current);
                // Stops the parent, such as a scrolling container, from taking the gesture over in
                // mid-stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    // The batched points between events are added first, so a fast stroke follows
                    // the finger instead of jumping from one event position to the next.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        current.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    current.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                performClick();
                break;
            default:
                // Other actions, such as a second finger going down, are not consumed and trigger
                // no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path stroke : strokes) {
            canvas.drawPath(stroke, paint);
        }
    }
}
