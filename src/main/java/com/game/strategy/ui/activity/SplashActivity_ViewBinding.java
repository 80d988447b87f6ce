/*
 * Copies the five views of the splash layout into SplashActivity's public fields, and clears them
 * again when unbind is called.
 */
package com.game.strategy.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.strategy.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  public T target;

  /**
   * Each lookup throws if the id is missing or the view has a different type, and the quoted field
   * name appears in that error message.
   */
  @UiThread
  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'container'", ViewGroup.class);
    target.skipView = Utils.findRequiredViewAsType(source, R.id.skip_view, "field 'skipView'", TextView.class);
    target.splashHolder = Utils.findRequiredViewAsType(source, R.id.splash_holder, "field 'splashHolder'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.rlAuthority = Utils.findRequiredViewAsType(source, R.id.rl_authority, "field 'rlAuthority'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.skipView = null;
    target.splashHolder = null;
    target.webView = null;
    target.rlAuthority = null;

    this.target = null;
  }
}
