/*
 * Connects each annotated view field of ShareContentActivity to the view with the matching id
 * under the given root, and clears the fields again on unbind. findRequiredViewAsType fails when a
 * view is missing or has the wrong type, and its message names the field, so a layout change shows
 * up at bind time rather than as a later null. unbind nulls the fields and the target, so a second
 * call throws IllegalStateException.
 */
package com.evdenia.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evdenia.luxuryphotoframes.R;

public class ShareContentActivity_ViewBinding implements Unbinder {
  private ShareContentActivity target;

  /**
   * Reached from ButterKnife.bind(this) in onCreate with the activity's window views as source,
   * which is why binding must come after setContentView.
   */
  public ShareContentActivity_ViewBinding(ShareContentActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ImageView_preview = Utils.findRequiredViewAsType(source, R.id.ImageView_preview, "field 'ImageView_preview'", ImageView.class);
    target.TextView_preview = Utils.findRequiredViewAsType(source, R.id.TextView_preview, "field 'TextView_preview'", TextView.class);
    target.fabWhataapp = Utils.findRequiredViewAsType(source, R.id.fabWhataapp, "field 'fabWhataapp'", FloatingActionButton.class);
    target.fabFacebook = Utils.findRequiredViewAsType(source, R.id.fabFacebook, "field 'fabFacebook'", FloatingActionButton.class);
    target.fabInstagram = Utils.findRequiredViewAsType(source, R.id.fabInstagram, "field 'fabInstagram'", FloatingActionButton.class);
    target.fabShare = Utils.findRequiredViewAsType(source, R.id.fabShare, "field 'fabShare'", FloatingActionButton.class);
    target.fabDownload = Utils.findRequiredViewAsType(source, R.id.fabDownload, "field 'fabDownload'", FloatingActionButton.class);
    target.fabSetAs = Utils.findRequiredViewAsType(source, R.id.fabSetAs, "field 'fabSetAs'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ShareContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so any later click or load code that reads
    // them gets null.
    target.toolbar = null;
    target.ImageView_preview = null;
    target.TextView_preview = null;
    target.fabWhataapp = null;
    target.fabFacebook = null;
    target.fabInstagram = null;
    target.fabShare = null;
    target.fabDownload = null;
    target.fabSetAs = null;
  }
}
