package com.google.android.branddesign;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of `spacing` dp between the cells of a grid and around it. Note the argument order:
 * (spacing, spanCount). A cell that spans the whole row gets the outer gaps on both sides.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacingDp;
    private final int spanCount;

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacingDp = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spacing = AppContainer.getInstance().getAppFlowHelper().dpToPx(spacingDp, view.getContext());
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = 0;
        int span = 1;
        int row = position / spanCount;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
            column = lookup.getSpanIndex(position, spanCount);
            span = lookup.getSpanSize(position);
            row = lookup.getSpanGroupIndex(position, spanCount);
        }
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + span) * spacing / spanCount;
        outRect.top = row == 0 ? spacing : 0;
        outRect.bottom = spacing;
    }
}
