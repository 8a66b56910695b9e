/*
 * Binds StoriesListFragment's recyclerView field to the RecyclerView_quotes view under a given
 * root, and nulls it again on unbind.
 */
package com.evdenia.sections.stories.list;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.luxuryphotoframes.R;

public class StoriesListFragment_ViewBinding implements Unbinder {
  private StoriesListFragment target;

  public StoriesListFragment_ViewBinding(StoriesListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView_quotes, "field 'recyclerView'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    StoriesListFragment target = this.target;
    // Only one unbind is allowed; a later call finds the target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
