/*
 * Fills the six view fields of TBMTemplateDetailsActivity (toolbar, id and date texts, the title
 * and template editors, and the add-parameter button) from the inflated layout, and nulls them
 * again on unbind. The constructor runs when ButterKnife.bind is called for the activity. unbind
 * drops its target before clearing the fields, so a second call throws instead of running twice.
 */
package com.evdenia.features.templatemsg.templates;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

public class TBMTemplateDetailsActivity_ViewBinding implements Unbinder {
  private TBMTemplateDetailsActivity target;

  public TBMTemplateDetailsActivity_ViewBinding(TBMTemplateDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is missing from the
    // layout or the view has a different type, so the layout must keep all six ids.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.TextView_id = Utils.findRequiredViewAsType(source, R.id.TextView_id, "field 'TextView_id'", TextView.class);
    target.TextView_date = Utils.findRequiredViewAsType(source, R.id.TextView_date, "field 'TextView_date'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", EditText.class);
    target.txtTemplate = Utils.findRequiredViewAsType(source, R.id.txtTemplate, "field 'txtTemplate'", EditText.class);
    target.addParamBtn = Utils.findRequiredViewAsType(source, R.id.addParamBtn, "field 'addParamBtn'", Button.class);
  }

  @Override
  public void unbind() {
    TBMTemplateDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.TextView_id = null;
    target.TextView_date = null;
    target.txtTitle = null;
    target.txtTemplate = null;
    target.addParamBtn = null;
  }
}
