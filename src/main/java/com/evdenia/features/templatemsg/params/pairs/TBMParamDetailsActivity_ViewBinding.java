/*
 * Connects a TBMParamDetailsActivity to its toolbar, id and date texts, add buttons and pair list
 * by view id, and later clears them. Each of the six lookups is required and cast to the field's
 * type, so a layout missing any of these ids fails when the activity binds. unbind nulls all six
 * fields and throws IllegalStateException if called again after the first time.
 */
package com.evdenia.features.templatemsg.params.pairs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evdenia.luxuryphotoframes.R;

public class TBMParamDetailsActivity_ViewBinding implements Unbinder {
  private TBMParamDetailsActivity target;

  public TBMParamDetailsActivity_ViewBinding(TBMParamDetailsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.TextView_id = Utils.findRequiredViewAsType(source, R.id.TextView_id, "field 'TextView_id'", TextView.class);
    target.TextView_date = Utils.findRequiredViewAsType(source, R.id.TextView_date, "field 'TextView_date'", TextView.class);
    target.btnAddParams = Utils.findRequiredViewAsType(source, R.id.btnAddParams, "field 'btnAddParams'", Button.class);
    target.msgtParamsRecyclerView = Utils.findRequiredViewAsType(source, R.id.msgtParamsRecyclerView, "field 'msgtParamsRecyclerView'", RecyclerView.class);
    target.btnAddParamPair = Utils.findRequiredViewAsType(source, R.id.btnAddParamPair, "field 'btnAddParamPair'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    TBMParamDetailsActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeat call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.TextView_id = null;
    target.TextView_date = null;
    target.btnAddParams = null;
    target.msgtParamsRecyclerView = null;
    target.btnAddParamPair = null;
  }
}
