/*
 * ButterKnife binding that finds the story's image, title and text views in the inflated layout
 * and stores them in the fragment's fields. A missing id makes the lookup throw. unbind nulls
 * those fields and drops the target.
 */
package com.evdenia.sections.stories.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

/**
 * Binds the story's image, title and text views. unbind may run only once.
 */
public class StoriesDetailFragment_ViewBinding implements Unbinder {
  private StoriesDetailFragment target;

  public StoriesDetailFragment_ViewBinding(StoriesDetailFragment target, View source) {
    this.target = target;

    target.ImageView_story = Utils.findRequiredViewAsType(source, R.id.ImageView_story, "field 'ImageView_story'", ImageView.class);
    target.TextView_title = Utils.findRequiredViewAsType(source, R.id.TextView_title, "field 'TextView_title'", TextView.class);
    target.TextView_text = Utils.findRequiredViewAsType(source, R.id.TextView_text, "field 'TextView_text'", TextView.class);
  }

  @Override
  public void unbind() {
    StoriesDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    target.ImageView_story = null;
    target.TextView_title = null;
    target.TextView_text = null;
  }
}
