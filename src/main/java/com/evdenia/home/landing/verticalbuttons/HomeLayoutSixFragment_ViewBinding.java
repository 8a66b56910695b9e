/*
 * Binds the two panels of HomeLayoutSixFragment by view id. The constructor finds each required
 * view in the given root and assigns it to the target's fields, and unbind sets those fields back
 * to null.
 */
package com.evdenia.home.landing.verticalbuttons;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

public class HomeLayoutSixFragment_ViewBinding implements Unbinder {
  private HomeLayoutSixFragment target;

  public HomeLayoutSixFragment_ViewBinding(HomeLayoutSixFragment target, View source) {
    this.target = target;

    target.mainPanelButtons = Utils.findRequiredViewAsType(source, R.id.mainPanelButtons, "field 'mainPanelButtons'", TableLayout.class);
    target.mainPanelMenus = Utils.findRequiredViewAsType(source, R.id.mainPanelMenus, "field 'mainPanelMenus'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeLayoutSixFragment target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainPanelButtons = null;
    target.mainPanelMenus = null;
  }
}
