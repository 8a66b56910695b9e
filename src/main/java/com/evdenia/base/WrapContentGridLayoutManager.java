/*
 * A GridLayoutManager that behaves like its parent, except that an IndexOutOfBoundsException
 * thrown while laying out children is caught and logged at debug level instead of propagating.
 */
package com.evdenia.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.branddesign.AppContainer;

public class WrapContentGridLayoutManager extends GridLayoutManager{

        public WrapContentGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public WrapContentGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                // If the parent layout throws IndexOutOfBoundsException, this pass stops at that
                // point with no retry; other exceptions still propagate.
                super.onLayoutChildren(recycler, state);

            } catch (IndexOutOfBoundsException e) {
                AppContainer.getInstance().getLogger().debug("TAG", "meet a IOOBE in RecyclerView");
            }
        }


}
