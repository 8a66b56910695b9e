/*
 * Connects a LocalGalleryPagerItemFragment to the views under its inflated root. The constructor
 * looks up the four action buttons and the PhotoView by id, requires each to exist with the
 * expected type, and stores them in the fragment's fields. It runs when onCreateView calls
 * ButterKnife.bind, which must come before the click listeners are set on those fields. unbind
 * clears the stored target first and then nulls all five fields, so a second call finds no target
 * and throws IllegalStateException.
 */
package com.evdenia.widget.localgallery;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evdenia.luxuryphotoframes.R;

public class LocalGalleryPagerItemFragment_ViewBinding implements Unbinder {
    private LocalGalleryPagerItemFragment target;

    public LocalGalleryPagerItemFragment_ViewBinding(LocalGalleryPagerItemFragment target,
                                                     View source) {
        this.target = target;

        target.fabShareImage = Utils.findRequiredViewAsType(source, R.id.fabShareImage, "field 'fabShareImage'", FloatingActionButton.class);
        target.fabDeleteImage = Utils.findRequiredViewAsType(source, R.id.fabDeleteImage, "field 'fabDeleteImage'", FloatingActionButton.class);
        target.fabEditImage = Utils.findRequiredViewAsType(source, R.id.fabEditImage, "field 'fabEditImage'", FloatingActionButton.class);
        target.fabOpenInSystemGallery = Utils.findRequiredViewAsType(source, R.id.fabOpenInSystemGallery, "field 'fabOpenInSystemGallery'", FloatingActionButton.class);
        target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", PhotoView.class);
    }

    @Override
    public void unbind() {
        LocalGalleryPagerItemFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fabShareImage = null;
        target.fabDeleteImage = null;
        target.fabEditImage = null;
        target.fabOpenInSystemGallery = null;
        target.photoView = null;
    }
}
