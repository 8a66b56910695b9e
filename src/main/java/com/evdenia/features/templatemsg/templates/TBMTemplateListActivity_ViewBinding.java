/*
 * Binds the three view fields of TBMTemplateListActivity (its list, toolbar and empty-state text)
 * from the activity's layout, and clears them on unbind. unbind drops its target before nulling
 * the fields, so it can run only once.
 */
package com.evdenia.features.templatemsg.templates;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

public class TBMTemplateListActivity_ViewBinding implements Unbinder {
  private TBMTemplateListActivity target;

  public TBMTemplateListActivity_ViewBinding(TBMTemplateListActivity target, View source) {
    this.target = target;

    // A missing id, or a view of a different type, makes the lookup throw with the quoted field
    // name in its message.
    target.recyclerViewMsgTemplateList = Utils.findRequiredViewAsType(source, R.id.recyclerViewMsgTemplateList, "field 'recyclerViewMsgTemplateList'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emptyViewMessage = Utils.findRequiredViewAsType(source, R.id.emptyViewMessage, "field 'emptyViewMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    TBMTemplateListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewMsgTemplateList = null;
    target.toolbar = null;
    target.emptyViewMessage = null;
  }
}
