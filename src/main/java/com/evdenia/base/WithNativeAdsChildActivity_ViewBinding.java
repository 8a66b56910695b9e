/*
 * Binds the toolbar field of a WithNativeAdsChildActivity to the required R.id.toolbar view in the
 * given source and clears it on unbind; because target is nulled first, unbinding twice throws
 * IllegalStateException.
 */
package com.evdenia.base;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

public class WithNativeAdsChildActivity_ViewBinding implements Unbinder {
  private WithNativeAdsChildActivity target;

  public WithNativeAdsChildActivity_ViewBinding(WithNativeAdsChildActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    WithNativeAdsChildActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
