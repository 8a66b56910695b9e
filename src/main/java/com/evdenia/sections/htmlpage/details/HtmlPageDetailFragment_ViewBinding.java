/*
 * Binds the fragment's webview field to the WebView with id webview in source, and fails if that
 * view is missing or is not a WebView; unbind sets the field back to null and throws if the
 * bindings were already cleared.
 */
package com.evdenia.sections.htmlpage.details;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdenia.luxuryphotoframes.R;

public class HtmlPageDetailFragment_ViewBinding implements Unbinder {
  private HtmlPageDetailFragment target;

  public HtmlPageDetailFragment_ViewBinding(HtmlPageDetailFragment target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    HtmlPageDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}
