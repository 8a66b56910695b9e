/*
 * Puts the logo and title views of an app-link row into the holder's fields and clears them again.
 * The constructor looks up each view by id under the given source view. unbind nulls the fields
 * and forgets the holder.
 */
package com.evdenia.features.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.evdenia.luxuryphotoframes.R;

public class AppLinksAdapter$AppLinkViewHolder_ViewBinding implements Unbinder {
  private AppLinksAdapter.AppLinkViewHolder target;

  public AppLinksAdapter$AppLinkViewHolder_ViewBinding(AppLinksAdapter.AppLinkViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent under source or the view has another class.
    target.ImageView_logo = Utils.findRequiredViewAsType(source, R.id.ImageView_logo, "field 'ImageView_logo'", ImageView.class);
    target.TextView_title = Utils.findRequiredViewAsType(source, R.id.TextView_title, "field 'TextView_title'", TextView.class);
  }

  @Override
  public void unbind() {
    AppLinksAdapter.AppLinkViewHolder target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ImageView_logo = null;
    target.TextView_title = null;
  }
}
