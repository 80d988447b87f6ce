/*
 * Connects a MyFragment to its inflated layout. The constructor looks up each required view by id,
 * stores the typed views in the fragment's fields, and gives each clickable view a debouncing
 * listener that calls onViewClicked. The share, about, user and privacy rows have only a click
 * binding, so they are held here and not stored on the fragment. unbind reverses all of this and
 * may run only once: a second call finds target null and throws.
 */
package com.game.strategy.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.strategy.R;

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  public T target;

  /**
   * Each View field holds a clicked view so that unbind can remove its listener later.
   */
  public View loginView;

  public View settingView;

  public View unlockView;

  public View shareView;

  public View aboutView;

  public View userView;

  public View privacyView;

  @UiThread
  public MyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The required-view helpers throw if an id is missing from the layout, and the description
    // string names the field or method involved, so a broken layout fails at bind time.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    // Reused for every id that carries a click binding, whether or not it also fills a field.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    loginView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it,
    // so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_setting, "field 'rlSetting' and method 'onViewClicked'");
    target.rlSetting = Utils.castView(view, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_unlock, "field 'rlUnlock' and method 'onViewClicked'");
    target.rlUnlock = Utils.castView(view, R.id.rl_unlock, "field 'rlUnlock'", RelativeLayout.class);
    unlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.switchBright = Utils.findRequiredViewAsType(source, R.id.switch_bright, "field 'switchBright'", Switch.class);
    // From here on the views have no fragment field, so the reference kept in this class is the
    // only handle unbind has.
    view = Utils.findRequiredView(source, R.id.rl_share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onViewClicked'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user, "method 'onViewClicked'");
    userView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_yinsi, "method 'onViewClicked'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHead = null;
    target.tvLogin = null;
    target.tvUsername = null;
    target.rlSetting = null;
    target.rlUnlock = null;
    target.switchBright = null;

    // Listeners are cleared before the references are dropped, so these views stop calling into
    // the fragment.
    loginView.setOnClickListener(null);
    loginView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    unlockView.setOnClickListener(null);
    unlockView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    userView.setOnClickListener(null);
    userView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;

    this.target = null;
  }
}
