/*
 * Assigns a row holder's title text and edit button from its row view, and clears them again. Each
 * lookup is required and typed, so a row layout lacking either id fails at binding. unbind may run
 * only once, because a second call throws IllegalStateException.
 */
package com.evdenia.features.templatemsg.params;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evdenia.luxuryphotoframes.R;

public class TBMParamListAdapter$MenuViewHolder_ViewBinding implements Unbinder {
  private TBMParamListAdapter.MenuViewHolder target;

  public TBMParamListAdapter$MenuViewHolder_ViewBinding(TBMParamListAdapter.MenuViewHolder target,
      View source) {
    this.target = target;

    target.TextView_title = Utils.findRequiredViewAsType(source, R.id.TextView_title, "field 'TextView_title'", TextView.class);
    target.btnEditKey = Utils.findRequiredViewAsType(source, R.id.btnEditKey, "field 'btnEditKey'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    TBMParamListAdapter.MenuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.TextView_title = null;
    target.btnEditKey = null;
  }
}
