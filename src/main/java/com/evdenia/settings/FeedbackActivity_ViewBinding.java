/*
 * Fills FeedbackActivity's toolbar and two text fields from a root view when constructed, and
 * clears them again on unbind.
 */
package com.evdenia.settings;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.evdenia.luxuryphotoframes.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when an id is missing from the view
    // tree or the view has a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, 
        R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editTextFeedbackTitle = Utils.findRequiredViewAsType(source, 
        R.id.editTextFeedbackTitle, "field 'editTextFeedbackTitle'", EditText.class);
    target.editTextFeedbackBody = Utils.findRequiredViewAsType(source, 
        R.id.editTextFeedbackBody, "field 'editTextFeedbackBody'", EditText.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.editTextFeedbackTitle = null;
    target.editTextFeedbackBody = null;
  }
}
