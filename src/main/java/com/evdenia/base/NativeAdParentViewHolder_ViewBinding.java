/*
 * Binds the adParentLL field of a NativeAdParentViewHolder to the required
 * LinearLayout_adViewContainer view in the given source, failing if that view is absent or of
 * another type, and clears the field on unbind; a second unbind throws IllegalStateException.
 */
package com.evdenia.base;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

public class NativeAdParentViewHolder_ViewBinding implements Unbinder {
  private NativeAdParentViewHolder target;

  public NativeAdParentViewHolder_ViewBinding(NativeAdParentViewHolder target, View source) {
    this.target = target;

    target.adParentLL = Utils.findRequiredViewAsType(source, R.id.LinearLayout_adViewContainer, "field 'adParentLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NativeAdParentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adParentLL = null;
  }
}
