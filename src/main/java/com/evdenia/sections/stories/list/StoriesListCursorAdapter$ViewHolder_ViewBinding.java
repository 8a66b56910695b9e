/*
 * Binds a StoriesListCursorAdapter.ViewHolder's title and logo fields to the TextView_title and
 * ImageView_logo views of one row, and nulls both on unbind.
 */
package com.evdenia.sections.stories.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

public class StoriesListCursorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StoriesListCursorAdapter.ViewHolder target;

  public StoriesListCursorAdapter$ViewHolder_ViewBinding(StoriesListCursorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view there has another type.
    target.TextView_title = Utils.findRequiredViewAsType(source, R.id.TextView_title, "field 'TextView_title'", TextView.class);
    target.ImageView_logo = Utils.findRequiredViewAsType(source, R.id.ImageView_logo, "field 'ImageView_logo'", ImageView.class);
  }

  @Override
  public void unbind() {
    StoriesListCursorAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the target was already dropped by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.TextView_title = null;
    target.ImageView_logo = null;
  }
}
