/*
 * Copies the three views of an inflated contact row into the holder's fields when it is
 * constructed, and nulls them again on unbind so that the holder stops referencing them.
 */
package com.evdenia.sections.contacts.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

/**
 * Fills a contact row holder's logo, name and subtitle fields. unbind may be called only once.
 */
public class ContactListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that null is what makes a second unbind throw.
   */
  private ContactListAdapter.ViewHolder target;

  public ContactListAdapter$ViewHolder_ViewBinding(ContactListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so findRequiredViewAsType throws if source lacks the id or the view
    // has another type, naming the field in its message.
    target.ImageView_logo = Utils.findRequiredViewAsType(source, R.id.ImageView_logo, "field 'ImageView_logo'", ImageView.class);
    target.TextView_title = Utils.findRequiredViewAsType(source, R.id.TextView_title, "field 'TextView_title'", TextView.class);
    target.TextView_subtitle = Utils.findRequiredViewAsType(source, R.id.TextView_subtitle, "field 'TextView_subtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ImageView_logo = null;
    target.TextView_title = null;
    target.TextView_subtitle = null;
  }
}
