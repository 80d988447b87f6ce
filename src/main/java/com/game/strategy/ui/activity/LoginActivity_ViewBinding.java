package com.game.strategy.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;

import com.game.strategy.R;

import unnamed.ButterKnifeUtils;
import unnamed.ViewClickListener;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  public T target;

  public View tvGetCodeView;
  public View backView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.etPhone = ButterKnifeUtils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = ButterKnifeUtils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // tv_get_code is looked up once as a View, so the same instance gets the field cast and the
    // click listener.
    tvGetCodeView = ButterKnifeUtils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = ButterKnifeUtils.castRequiredViewAsType(tvGetCodeView, R.id.tv_get_code, "field 'tvGetCode'", Button.class);

    tvGetCodeView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.checkbox = ButterKnifeUtils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.btLogin = ButterKnifeUtils.findRequiredViewAsType(source, R.id.bt_login, "field 'btLogin'", Button.class);
    backView = ButterKnifeUtils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    backView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        // Both click routes call onViewClicked(View), which switches on the view id.
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once target is cleared, any later unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhone = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.checkbox = null;
    target.btLogin = null;

    // Both listeners capture target, so each is removed before its view reference is dropped.
    tvGetCodeView.setOnClickListener(null);

    tvGetCodeView = null;

    backView.setOnClickListener(null);

    backView = null;

    this.target = null;
  }
}
