/*
 * Connects SettingActivity's title, avatar, user name and exit button fields to the views under
 * the given root and sends clicks on the back, avatar and user name rows to onViewClicked through
 * debouncing listeners. unbind nulls the fields, detaches the three listeners and drops the
 * target, so a second call throws.
 */
package com.game.strategy.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.strategy.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  public T target;

  /**
   * This and the two row fields below are kept only so unbind can detach the listeners it set.
   */
  public View backView;

  public View headView;

  public View usernameView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    // The exit button is bound only as a field; no click listener is attached to it here.
    target.btExit = Utils.findRequiredViewAsType(source, R.id.bt_exit, "field 'btExit'", Button.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    backView = view;
    // Each row gets its own DebouncingOnClickListener, and onViewClicked tells the rows apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) { target.onViewClicked(v); }
    });
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'onViewClicked'");
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) { target.onViewClicked(v); }
    });
    view = Utils.findRequiredView(source, R.id.rl_username, "method 'onViewClicked'");
    usernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) { target.onViewClicked(v); }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of dereferencing views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvTitle = null;
    target.ivHead = null;
    target.tvUsername = null;
    target.btExit = null;
    backView.setOnClickListener(null);
    backView = null;
    headView.setOnClickListener(null);
    headView = null;
    usernameView.setOnClickListener(null);
    usernameView = null;
    this.target = null;
  }
}
