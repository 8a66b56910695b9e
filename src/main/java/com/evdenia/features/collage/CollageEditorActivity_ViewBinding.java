/*
 * Fills the activity's toolbar field from the inflated views, throwing if the view is missing, and
 * clears it on unbind, which can run only once.
 */
package com.evdenia.features.collage;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.evdenia.luxuryphotoframes.R;

public class CollageEditorActivity_ViewBinding implements Unbinder {
  private CollageEditorActivity target;

  public CollageEditorActivity_ViewBinding(CollageEditorActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CollageEditorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
