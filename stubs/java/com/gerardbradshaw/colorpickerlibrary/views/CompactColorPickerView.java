// Stand-in for Gerard Bradshaw's colour-picker library (not served here): a row of colour swatches
// that reports the tapped colour to its listener.
package com.gerardbradshaw.colorpickerlibrary.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/** The first swatch (white) is the current colour until another one is tapped. */
public class CompactColorPickerView extends LinearLayout {
    /** Told the colour of each swatch the user taps. */
    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private static final int[] SWATCHES = {
            Color.WHITE, Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW,
            0xFF4CAF50, Color.BLUE, 0xFF9C27B0
    };

    private int currentColor = SWATCHES[0];
    private OnColorChangedListener listener;

    public CompactColorPickerView(Context context) {
        this(context, null);
    }

    public CompactColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(32 * density);
        int margin = Math.round(4 * density);
        for (final int color : SWATCHES) {
            View swatch = new View(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(color);
                }
            });
            addView(swatch);
        }
        showSelection();
    }

    public void setOnColorSelectedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getCurrentColor() {
        return currentColor;
    }

    private void pick(int color) {
        currentColor = color;
        showSelection();
        if (listener != null) {
            listener.onColorChanged(color);
        }
    }

    /** Draws each swatch as a circle; the current one gets a thicker ring. */
    private void showSelection() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(SWATCHES[i]);
            boolean selected = SWATCHES[i] == currentColor;
            circle.setStroke(Math.round((selected ? 3 : 1) * density), selected ? Color.DKGRAY : Color.LTGRAY);
            getChildAt(i).setBackground(circle);
            getChildAt(i).setSelected(selected);
        }
    }
}
