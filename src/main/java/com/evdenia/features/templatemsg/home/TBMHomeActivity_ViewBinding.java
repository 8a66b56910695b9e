/*
 * Finds the toolbar and the two buttons by id under the source view and assigns them to the
 * activity's fields. unbind sets those three fields back to null and drops the activity. A second
 * unbind throws IllegalStateException.
 */
package com.evdenia.features.templatemsg.home;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

public class TBMHomeActivity_ViewBinding implements Unbinder {
  private TBMHomeActivity target;

  public TBMHomeActivity_ViewBinding(TBMHomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the given
    // class, so the layout must contain all three views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnMsgTemplates = Utils.findRequiredViewAsType(source, R.id.btnMsgTemplates, "field 'btnMsgTemplates'", Button.class);
    target.btnMsgtParams = Utils.findRequiredViewAsType(source, R.id.btnMsgtParams, "field 'btnMsgtParams'", Button.class);
  }

  @Override
  public void unbind() {
    TBMHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnMsgTemplates = null;
    target.btnMsgtParams = null;
  }
}
