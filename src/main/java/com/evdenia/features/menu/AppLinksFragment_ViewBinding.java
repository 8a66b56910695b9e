/*
 * Finds the fragment's SuperRecyclerView by id under the given source view and stores it in the
 * fragment's field. unbind nulls that field and forgets the fragment, throwing
 * IllegalStateException if called again.
 */
package com.evdenia.features.menu;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.luxuryphotoframes.R;

public class AppLinksFragment_ViewBinding implements Unbinder {
  private AppLinksFragment target;

  public AppLinksFragment_ViewBinding(AppLinksFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a SuperRecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    AppLinksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
