/*
 * Binds the three views of a ListMenuAdapter row holder: the constructor finds the logo, the title
 * and the parent layout in the row view by id and assigns them to the holder's fields, and unbind
 * clears them again.
 */
package com.evdenia.home.landing.verticalmenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

public class ListMenuAdapter$MenuViewHolder_ViewBinding implements Unbinder {
  private ListMenuAdapter.MenuViewHolder target;

  public ListMenuAdapter$MenuViewHolder_ViewBinding(ListMenuAdapter.MenuViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view has another type, so menus_list_item
    // must contain all three views.
    target.ImageView_logo = Utils.findRequiredViewAsType(source, R.id.ImageView_logo, "field 'ImageView_logo'", ImageView.class);
    target.TextView_title = Utils.findRequiredViewAsType(source, R.id.TextView_title, "field 'TextView_title'", TextView.class);
    target.LinearLayout_parent = Utils.findRequiredViewAsType(source, R.id.LinearLayout_parent, "field 'LinearLayout_parent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ListMenuAdapter.MenuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ImageView_logo = null;
    target.TextView_title = null;
    target.LinearLayout_parent = null;
  }
}
