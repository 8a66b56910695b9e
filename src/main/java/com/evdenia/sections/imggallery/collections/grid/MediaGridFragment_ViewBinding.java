/*
 * Connects MediaGridFragment's recyclerView field to the SuperRecyclerView with that id in the
 * root view, and clears it again.
 */
package com.evdenia.sections.imggallery.collections.grid;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evdenia.luxuryphotoframes.R;

public class MediaGridFragment_ViewBinding implements Unbinder {
  private MediaGridFragment target;

  public MediaGridFragment_ViewBinding(MediaGridFragment target, View source) {
    this.target = target;

    // Throws when the view is missing or has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    MediaGridFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
