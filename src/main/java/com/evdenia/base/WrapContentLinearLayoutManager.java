/*
 * Lays out RecyclerView children like LinearLayoutManager, but catches an
 * IndexOutOfBoundsException thrown during a layout pass and logs it at debug level instead of
 * letting it propagate, so that pass simply ends early.
 */
package com.evdenia.base;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.branddesign.AppContainer;

/**
 * LinearLayoutManager that survives the index errors RecyclerView throws when the data changes
 * during a layout pass.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only the layout pass is guarded; scrolling and measuring run the parent code unchanged.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            AppContainer.getInstance().getLogger().debug("WrapContentLinearLayoutManager", "IndexOutOfBoundsException in RecyclerView");
        }
    }
}
