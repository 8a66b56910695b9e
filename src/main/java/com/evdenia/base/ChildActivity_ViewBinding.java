/*
 * Binds the toolbar field of a ChildActivity to the required R.id.toolbar view inside the given
 * source and clears it on unbind; target is nulled first, so a second unbind throws
 * IllegalStateException.
 */
package com.evdenia.base;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

public class ChildActivity_ViewBinding implements Unbinder {
  private ChildActivity target;

  public ChildActivity_ViewBinding(ChildActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ChildActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
