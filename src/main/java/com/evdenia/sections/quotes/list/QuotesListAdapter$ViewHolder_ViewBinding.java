/*
 * Fills the six view fields of a QuotesListAdapter row from its layout and nulls them again on
 * unbind. Each lookup is by id and required type, so a row layout missing the quote text, the
 * author text or any of the four button images fails when the holder is created. unbind may be
 * called once: it drops the target before clearing, so a repeat call throws IllegalStateException.
 */
package com.evdenia.sections.quotes.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.evdenia.luxuryphotoframes.R;

public class QuotesListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuotesListAdapter.ViewHolder target;

  public QuotesListAdapter$ViewHolder_ViewBinding(QuotesListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Reached through ButterKnife.bind in the ViewHolder constructor, so these fields are set
    // before the holder is handed to the adapter.
    target.TextView_quote = Utils.findRequiredViewAsType(source, R.id.TextView_quote, "field 'TextView_quote'", TextView.class);
    target.TextView_by = Utils.findRequiredViewAsType(source, R.id.TextView_by, "field 'TextView_by'", TextView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.shareBtn, "field 'shareBtn'", ImageView.class);
    target.copyBtn = Utils.findRequiredViewAsType(source, R.id.copyBtn, "field 'copyBtn'", ImageView.class);
    target.addFavBtn = Utils.findRequiredViewAsType(source, R.id.addFavBtn, "field 'addFavBtn'", ImageView.class);
    target.shareAsImageBtn = Utils.findRequiredViewAsType(source, R.id.shareAsImageBtn, "field 'shareAsImageBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    QuotesListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.TextView_quote = null;
    target.TextView_by = null;
    target.shareBtn = null;
    target.copyBtn = null;
    target.addFavBtn = null;
    target.shareAsImageBtn = null;
  }
}
