/*
 * Fills and later clears the two panel fields of MenuListWithTopBtnRowFragment: the constructor
 * looks up mainPanelButtons and mainPanelMenus in the given root view by id and type, and unbind
 * sets both back to null.
 */
package com.evdenia.home.landing.verticalbuttons;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

public class MenuListWithTopBtnRowFragment_ViewBinding implements Unbinder {
  private MenuListWithTopBtnRowFragment target;

  public MenuListWithTopBtnRowFragment_ViewBinding(MenuListWithTopBtnRowFragment target,
      View source) {
    this.target = target;

    target.mainPanelButtons = Utils.findRequiredViewAsType(source, R.id.mainPanelButtons, "field 'mainPanelButtons'", TableLayout.class);
    target.mainPanelMenus = Utils.findRequiredViewAsType(source, R.id.mainPanelMenus, "field 'mainPanelMenus'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MenuListWithTopBtnRowFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainPanelButtons = null;
    target.mainPanelMenus = null;
  }
}
