/*
 * Looks up the fragment's recycler view in the given source view when constructed, and clears that
 * field on unbind; unbind works once per binding.
 */
package com.evdenia.sections.staticdata.list;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.luxuryphotoframes.R;

public class StaticDataListFragment_ViewBinding implements Unbinder {
  private StaticDataListFragment target;

  public StaticDataListFragment_ViewBinding(StaticDataListFragment target, View source) {
    this.target = target;

    // The view with this id must exist in source and be a SuperRecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView_quotes, "field 'recyclerView'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    StaticDataListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the field makes any second unbind call throw.
    this.target = null;

    target.recyclerView = null;
  }
}
