/*
 * Connects a LocalGalleryDetailActivity to its views: the constructor looks up the toolbar under
 * source by id and stores it in the activity's field, failing if it is absent or of another type,
 * and unbind clears that field once, throwing on a second call.
 */
package com.evdenia.widget.localgallery;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

public class LocalGalleryDetailActivity_ViewBinding implements Unbinder {
    private LocalGalleryDetailActivity target;

    public LocalGalleryDetailActivity_ViewBinding(LocalGalleryDetailActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        LocalGalleryDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
