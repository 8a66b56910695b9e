/*
 * Generated ButterKnife binding that ButterKnife.bind uses to fill BackgoundsActivity.toolbar from
 * the inflated layout. It fails fast if the view is missing, and unbind releases the reference.
 */
package com.evdenia.sections.photoeditor.editor.backgrounds;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

public class BackgoundsActivity_ViewBinding implements Unbinder {
  private BackgoundsActivity target;

  public BackgoundsActivity_ViewBinding(BackgoundsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    BackgoundsActivity target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
