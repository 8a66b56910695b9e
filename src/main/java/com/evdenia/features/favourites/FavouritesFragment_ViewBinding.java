/*
 * Sets the favourites screen's list view by id when ButterKnife binds the fragment and nulls it on
 * unbind. showCounts relies on that null to tell that the views are gone. The required lookup
 * fails if the layout lacks the id.
 */
package com.evdenia.features.favourites;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.luxuryphotoframes.R;

/**
 * Sets recyclerView from the inflated root by id. unbind clears it, and a second unbind throws.
 */
public class FavouritesFragment_ViewBinding implements Unbinder {
  private FavouritesFragment target;

  public FavouritesFragment_ViewBinding(FavouritesFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    FavouritesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
