/*
 * Fills the three view fields of a favourites row holder from the row view, looking each one up by
 * id, and nulls them again on unbind. The constructor sets the target that unbind reads, and
 * unbind drops that reference before it clears the fields.
 */
package com.evdenia.features.favourites;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

/**
 * Sets the three holder fields from the row view by id, and unbind clears them.
 */
public class FavouritesAdapter$FavouriteViewHolder_ViewBinding implements Unbinder {
  private FavouritesAdapter.FavouriteViewHolder target;

  public FavouritesAdapter$FavouriteViewHolder_ViewBinding(FavouritesAdapter.FavouriteViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from the row layout or the view found has
    // another type, so the row layout must contain all three ids.
    target.ImageView_logo = Utils.findRequiredViewAsType(source, R.id.ImageView_logo, "field 'ImageView_logo'", ImageView.class);
    target.TextView_title = Utils.findRequiredViewAsType(source, R.id.TextView_title, "field 'TextView_title'", TextView.class);
    target.TextView_count = Utils.findRequiredViewAsType(source, R.id.TextView_count, "field 'TextView_count'", TextView.class);
  }

  @Override
  public void unbind() {
    FavouritesAdapter.FavouriteViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ImageView_logo = null;
    target.TextView_title = null;
    target.TextView_count = null;
  }
}
