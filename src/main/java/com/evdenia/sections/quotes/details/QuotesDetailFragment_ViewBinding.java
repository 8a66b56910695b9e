/*
 * Binds the two views of QuotesDetailFragment from its inflated layout and clears them again. The
 * constructor looks up each view by id and type and fails if one is missing. unbind nulls both
 * fields and may run once, because the target is dropped first.
 */
package com.evdenia.sections.quotes.details;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.evdenia.luxuryphotoframes.R;

public class QuotesDetailFragment_ViewBinding implements Unbinder {
  private QuotesDetailFragment target;

  public QuotesDetailFragment_ViewBinding(QuotesDetailFragment target, View source) {
    this.target = target;

    target.TextView_quote = Utils.findRequiredViewAsType(source, R.id.TextView_quote, "field 'TextView_quote'", TextView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    QuotesDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.TextView_quote = null;
    target.swipeContainer = null;
  }
}
