/*
 * Fills the LinksViewHolder's title TextView from a row view and later clears it, so the holder no
 * longer points at the view after unbind.
 */
package com.evdenia.features.aboutus;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.evdenia.luxuryphotoframes.R;

public class AboutUsAdapter$LinksViewHolder_ViewBinding implements Unbinder {
  private AboutUsAdapter.LinksViewHolder holder;

  public AboutUsAdapter$LinksViewHolder_ViewBinding(AboutUsAdapter.LinksViewHolder holder,
      View source) {
    this.holder = holder;

    holder.TextView_title = Utils.findRequiredViewAsType(source, R.id.TextView_title, "field 'TextView_title'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AboutUsAdapter.LinksViewHolder holder = this.holder;
    // The reference is nulled on the first unbind, so a second unbind throws instead of silently
    // repeating.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.TextView_title = null;
  }
}
