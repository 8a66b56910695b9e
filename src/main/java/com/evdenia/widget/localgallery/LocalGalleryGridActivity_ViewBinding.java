/*
 * Connects a LocalGalleryGridActivity to its views. The constructor finds the recycler view and
 * the toolbar under source by id, checks that each exists and has the expected type, and writes
 * them into the activity's fields. unbind drops the target first, then nulls both fields, so a
 * second call finds no target and throws IllegalStateException.
 */
package com.evdenia.widget.localgallery;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.luxuryphotoframes.R;

public class LocalGalleryGridActivity_ViewBinding implements Unbinder {
    private LocalGalleryGridActivity target;

    public LocalGalleryGridActivity_ViewBinding(LocalGalleryGridActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        LocalGalleryGridActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.toolbar = null;
    }
}
