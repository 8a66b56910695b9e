/*
 * Looks up the four view fields of StaticDataDetailFragment in an inflated layout and clears them
 * again on unbind.
 */
package com.evdenia.sections.staticdata.details;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evdenia.luxuryphotoframes.R;

public class StaticDataDetailFragment_ViewBinding implements Unbinder {
  private StaticDataDetailFragment target;

  public StaticDataDetailFragment_ViewBinding(StaticDataDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, using the
    // quoted field name in the message, so a layout without these views fails at bind time.
    target.TextView_quote = Utils.findRequiredViewAsType(source, R.id.TextView_quote, "field 'TextView_quote'", TextView.class);
    target.addFavBtn = Utils.findRequiredViewAsType(source, R.id.addFavBtn, "field 'addFavBtn'", FloatingActionButton.class);
    target.copyBtn = Utils.findRequiredViewAsType(source, R.id.copyBtn, "field 'copyBtn'", FloatingActionButton.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.shareBtn, "field 'shareBtn'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    StaticDataDetailFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.TextView_quote = null;
    target.addFavBtn = null;
    target.copyBtn = null;
    target.shareBtn = null;
  }
}
