/*
 * Binds FavQuotesListFragment's recycler view from the inflated layout and releases it. The lookup
 * fails when no SuperRecyclerView has that id. unbind clears the field and throws on a second
 * call, because the target was already dropped.
 */
package com.evdenia.sections.quotes.list;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.luxuryphotoframes.R;

public class FavQuotesListFragment_ViewBinding implements Unbinder {
  private FavQuotesListFragment target;

  public FavQuotesListFragment_ViewBinding(FavQuotesListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView_quotes, "field 'recyclerView'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    FavQuotesListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
