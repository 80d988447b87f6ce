/*
 * Fills LoginActivity's five view fields from a source view and sends clicks on tv_get_code and
 * rl_back to the same onViewClicked(View), which tells them apart by id. unbind nulls the fields,
 * detaches both listeners and can run only once.
 */
package com.game.strategy.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.strategy.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  public T target;

  public View tvGetCodeView;
  public View backView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // tv_get_code is both a field and a click target, so it is found once as a plain View and kept
    // for unbind.
    tvGetCodeView = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    // Fails with a message naming tvGetCode if the view is not a Button.
    target.tvGetCode = Utils.castView(tvGetCodeView, R.id.tv_get_code, "field 'tvGetCode'", Button.class);

    tvGetCodeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so onViewClicked can switch on its id.
        target.onViewClicked(v);
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.btLogin = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'btLogin'", Button.class);
    backView = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhone = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.checkbox = null;
    target.btLogin = null;

    // Both click listeners are removed before their views are dropped, so neither view keeps a
    // reference to the activity.
    tvGetCodeView.setOnClickListener(null);

    tvGetCodeView = null;

    backView.setOnClickListener(null);

    backView = null;

    this.target = null;
  }
}
