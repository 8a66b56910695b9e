/*
 * Looks up the fragment's WebView by id at bind time and nulls the field on unbind, after which
 * the fragment must not touch webview.
 */
package com.evdenia.features.aboutus;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.evdenia.luxuryphotoframes.R;

public class WebBrowserFragment_ViewBinding implements Unbinder {
  private WebBrowserFragment fragment;

  public WebBrowserFragment_ViewBinding(WebBrowserFragment fragment, View source) {
    this.fragment = fragment;

    fragment.webview = Utils.findRequiredViewAsType(source, R.id.WebView_webview, "field 'webview'", WebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    WebBrowserFragment fragment = this.fragment;
    // Clearing this.fragment first makes any later unbind call throw rather than run twice.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.webview = null;
  }
}
