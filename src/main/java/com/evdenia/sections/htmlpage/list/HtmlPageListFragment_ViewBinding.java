/*
 * Connects the page list fragment's recyclerView field to its layout at construction and releases
 * it in unbind.
 */
package com.evdenia.sections.htmlpage.list;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.luxuryphotoframes.R;

public class HtmlPageListFragment_ViewBinding implements Unbinder {
  private HtmlPageListFragment target;

  /**
   * Binds the recyclerView field to the view with id RecyclerView_quotes of the page list layout.
   */
  public HtmlPageListFragment_ViewBinding(HtmlPageListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView_quotes, "field 'recyclerView'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds target null and throws, because the first call cleared it before
    // nulling the field.
    HtmlPageListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer holds the view.
    target.recyclerView = null;
  }
}
