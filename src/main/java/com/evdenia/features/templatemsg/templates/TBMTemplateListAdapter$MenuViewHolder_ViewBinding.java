/*
 * Binds the seven views of one template row (the title, id and date texts and four image buttons)
 * onto a MenuViewHolder, and nulls them on unbind. The holder's constructor triggers this binding,
 * so every row layout the adapter inflates must carry all seven ids.
 */
package com.evdenia.features.templatemsg.templates;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

public class TBMTemplateListAdapter$MenuViewHolder_ViewBinding implements Unbinder {
  private TBMTemplateListAdapter.MenuViewHolder target;

  public TBMTemplateListAdapter$MenuViewHolder_ViewBinding(TBMTemplateListAdapter.MenuViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws, citing the quoted field, when the row layout lacks the id or
    // has a different view type under it.
    target.TextView_title = Utils.findRequiredViewAsType(source, R.id.TextView_title, "field 'TextView_title'", TextView.class);
    target.TextView_id = Utils.findRequiredViewAsType(source, R.id.TextView_id, "field 'TextView_id'", TextView.class);
    target.TextView_date = Utils.findRequiredViewAsType(source, R.id.TextView_date, "field 'TextView_date'", TextView.class);
    target.btnShareAsTextKey = Utils.findRequiredViewAsType(source, R.id.btnShareAsTextKey, "field 'btnShareAsTextKey'", ImageButton.class);
    target.btnEditKey = Utils.findRequiredViewAsType(source, R.id.btnEditKey, "field 'btnEditKey'", ImageButton.class);
    target.btnDeleteKey = Utils.findRequiredViewAsType(source, R.id.btnDeleteKey, "field 'btnDeleteKey'", ImageButton.class);
    target.btnAddParams = Utils.findRequiredViewAsType(source, R.id.btnAddParams, "field 'btnAddParams'", ImageButton.class);
  }

  @Override
  public void unbind() {
    TBMTemplateListAdapter.MenuViewHolder target = this.target;
    // Dropping the target before clearing the fields makes a repeated unbind throw rather than run
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once unbound, the holder's fields are null, so onBindItem must not run on it again.
    target.TextView_title = null;
    target.TextView_id = null;
    target.TextView_date = null;
    target.btnShareAsTextKey = null;
    target.btnEditKey = null;
    target.btnDeleteKey = null;
    target.btnAddParams = null;
  }
}
