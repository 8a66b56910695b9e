/*
 * Looks up the fragment's SuperRecyclerView by id when bound and nulls the field again on unbind;
 * unbinding twice throws IllegalStateException.
 */
package com.evdenia.features.aboutus;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.luxuryphotoframes.R;

public class AboutUsFragment_ViewBinding implements Unbinder {
  private AboutUsFragment fragment;

  public AboutUsFragment_ViewBinding(AboutUsFragment fragment, View source) {
    this.fragment = fragment;

    // Fails at bind time if the layout has no recyclerView id or that view is not a
    // SuperRecyclerView.
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AboutUsFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.recyclerView = null;
  }
}
