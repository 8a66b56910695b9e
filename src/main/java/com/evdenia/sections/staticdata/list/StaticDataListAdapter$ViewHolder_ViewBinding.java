/*
 * Fills the title and description text fields of a StaticDataListAdapter row holder from its item
 * view and clears them on unbind.
 */
package com.evdenia.sections.staticdata.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

public class StaticDataListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StaticDataListAdapter.ViewHolder target;

  public StaticDataListAdapter$ViewHolder_ViewBinding(StaticDataListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both views are required. A row layout missing either id, or holding another view type there,
    // throws when the holder is created.
    target.TextView_title = Utils.findRequiredViewAsType(source, R.id.TextView_title, "field 'TextView_title'", TextView.class);
    target.TextView_description = Utils.findRequiredViewAsType(source, R.id.TextView_description, "field 'TextView_description'", TextView.class);
  }

  @Override
  public void unbind() {
    StaticDataListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.TextView_title = null;
    target.TextView_description = null;
  }
}
