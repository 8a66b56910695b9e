/*
 * Connects a TBMParamListActivity to its list, toolbar and empty-message views by id, and later
 * clears those references. The constructor looks each view up in source and casts it to the
 * field's type, failing if a required view is absent. unbind nulls the target's fields and throws
 * IllegalStateException if called a second time.
 */
package com.evdenia.features.templatemsg.params;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

public class TBMParamListActivity_ViewBinding implements Unbinder {
  private TBMParamListActivity target;

  public TBMParamListActivity_ViewBinding(TBMParamListActivity target, View source) {
    this.target = target;

    target.recyclerViewMsgTemplateList = Utils.findRequiredViewAsType(source, R.id.recyclerViewMsgTemplateList, "field 'recyclerViewMsgTemplateList'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emptyViewMessage = Utils.findRequiredViewAsType(source, R.id.emptyViewMessage, "field 'emptyViewMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    TBMParamListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewMsgTemplateList = null;
    target.toolbar = null;
    target.emptyViewMessage = null;
  }
}
