/*
 * Binds a row holder's title and detail TextViews by id from the row view, and fails if either is
 * missing or is not a TextView; unbind sets both back to null.
 */
package com.evdenia.sections.htmlpage.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

public class HtmlPageListCursorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HtmlPageListCursorAdapter.ViewHolder holder;

  public HtmlPageListCursorAdapter$ViewHolder_ViewBinding(HtmlPageListCursorAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.TextView_title = Utils.findRequiredViewAsType(source, R.id.TextView_title, "field 'TextView_title'", TextView.class);
    holder.TextView_detail = Utils.findRequiredViewAsType(source, R.id.TextView_detail, "field 'TextView_detail'", TextView.class);
  }

  @Override
  public void unbind() {
    HtmlPageListCursorAdapter.ViewHolder holder = this.holder;
    // The holder reference is dropped before the fields are cleared, so a second unbind throws
    // instead of repeating the work.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.TextView_title = null;
    holder.TextView_detail = null;
  }
}
