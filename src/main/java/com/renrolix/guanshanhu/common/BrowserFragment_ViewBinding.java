/*
 * Binds BrowserFragment's four view fields to views found by id in the given root view, and clears
 * them again on unbind. Each lookup is required and type-checked, so a missing or mistyped view
 * fails at bind time with a message that names the field. unbind may run only once; a second call
 * throws IllegalStateException.
 */
package com.renrolix.guanshanhu.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.renrolix.guanshanhu.R;
import com.renrolix.tbs.utils.X5WebView;

public class BrowserFragment_ViewBinding implements Unbinder {
  private BrowserFragment target;

  @UiThread
  public BrowserFragment_ViewBinding(BrowserFragment target, View source) {
    this.target = target;

    target.multipleStatusView = Utils.findRequiredViewAsType(source, R.id.multipleStatusView, "field 'multipleStatusView'", MultipleStatusView.class);
    target.wvBrowser = Utils.findRequiredViewAsType(source, R.id.wv_browser, "field 'wvBrowser'", X5WebView.class);
    target.srlContainer = Utils.findRequiredViewAsType(source, R.id.srl_container, "field 'srlContainer'", SwipeRefreshLayout.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserFragment target = this.target;
    // The target reference is cleared just below, which is what lets a repeated call be detected
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multipleStatusView = null;
    target.wvBrowser = null;
    target.srlContainer = null;
    target.viewStub = null;
  }
}
