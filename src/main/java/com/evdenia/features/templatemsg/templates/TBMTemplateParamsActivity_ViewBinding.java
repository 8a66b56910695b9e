/*
 * Binds the four view fields of TBMTemplateParamsActivity (toolbar, id and date texts, and the row
 * container) from its layout, and nulls them on unbind. The rows added later by the activity are
 * not bound here; they are looked up by id inside each row.
 */
package com.evdenia.features.templatemsg.templates;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

public class TBMTemplateParamsActivity_ViewBinding implements Unbinder {
  private TBMTemplateParamsActivity target;

  public TBMTemplateParamsActivity_ViewBinding(TBMTemplateParamsActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if its id is missing from the layout or holds a
    // different view type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.TextView_id = Utils.findRequiredViewAsType(source, R.id.TextView_id, "field 'TextView_id'", TextView.class);
    target.TextView_date = Utils.findRequiredViewAsType(source, R.id.TextView_date, "field 'TextView_date'", TextView.class);
    target.msgtParamsParentLL = Utils.findRequiredViewAsType(source, R.id.msgtParamsParentLL, "field 'msgtParamsParentLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TBMTemplateParamsActivity target = this.target;
    // The target is cleared before the fields, so calling unbind twice throws on the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.TextView_id = null;
    target.TextView_date = null;
    target.msgtParamsParentLL = null;
  }
}
