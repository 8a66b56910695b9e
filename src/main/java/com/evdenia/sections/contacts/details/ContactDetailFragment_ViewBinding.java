/*
 * Connects ContactDetailFragment's eight annotated view fields to the inflated layout: the
 * constructor looks each one up in source by id, and unbind clears them. findRequiredViewAsType
 * fails when a view is missing or of the wrong type, and its message names the field.
 */
package com.evdenia.sections.contacts.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

/**
 * Binds the contact's logo and text views. unbind may run only once.
 */
public class ContactDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the binding as cleared.
   */
  private ContactDetailFragment target;

  public ContactDetailFragment_ViewBinding(ContactDetailFragment target, View source) {
    this.target = target;

    target.ImageView_logo = Utils.findRequiredViewAsType(source, R.id.ImageView_logo, "field 'ImageView_logo'", ImageView.class);
    target.TextView_title = Utils.findRequiredViewAsType(source, R.id.TextView_title, "field 'TextView_title'", TextView.class);
    target.TextView_subtitle = Utils.findRequiredViewAsType(source, R.id.TextView_subtitle, "field 'TextView_subtitle'", TextView.class);
    target.TextView_phone = Utils.findRequiredViewAsType(source, R.id.TextView_phone, "field 'TextView_phone'", TextView.class);
    target.TextView_email = Utils.findRequiredViewAsType(source, R.id.TextView_email, "field 'TextView_email'", TextView.class);
    target.TextView_website = Utils.findRequiredViewAsType(source, R.id.TextView_website, "field 'TextView_website'", TextView.class);
    target.TextView_address = Utils.findRequiredViewAsType(source, R.id.TextView_address, "field 'TextView_address'", TextView.class);
    target.TextView_detail = Utils.findRequiredViewAsType(source, R.id.TextView_detail, "field 'TextView_detail'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactDetailFragment target = this.target;
    // A null target means unbind has already run, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the fragment.
    this.target = null;

    // Dropping the view references stops the fragment from holding on to a torn-down view tree.
    target.ImageView_logo = null;
    target.TextView_title = null;
    target.TextView_subtitle = null;
    target.TextView_phone = null;
    target.TextView_email = null;
    target.TextView_website = null;
    target.TextView_address = null;
    target.TextView_detail = null;
  }
}
