/*
 * Binds FavStoriesListFragment's recyclerView field to the RecyclerView_quotes view under a given
 * root, and nulls it again on unbind.
 */
package com.evdenia.sections.stories.list;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.luxuryphotoframes.R;

public class FavStoriesListFragment_ViewBinding implements Unbinder {
  private FavStoriesListFragment target;

  public FavStoriesListFragment_ViewBinding(FavStoriesListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this id or the view is not a
    // SuperRecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView_quotes, "field 'recyclerView'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    FavStoriesListFragment target = this.target;
    // Unbind works once: the target is cleared here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
