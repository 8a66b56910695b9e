/*
 * Binds the fragment's quote list view from the inflated layout when constructed, and clears it
 * again on unbind.
 */
package com.evdenia.sections.quotes.list;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.luxuryphotoframes.R;

public class QuotesListFragment_ViewBinding implements Unbinder {
  private QuotesListFragment fragment;

  public QuotesListFragment_ViewBinding(QuotesListFragment fragment, View source) {
    this.fragment = fragment;

    // Throws if the layout has no view with this id or the view has another type.
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView_quotes, "field 'recyclerView'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    QuotesListFragment fragment = this.fragment;
    // A second unbind call fails here, because the first call nulled the fragment reference.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.recyclerView = null;
  }
}
