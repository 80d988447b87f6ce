/*
 * Binds UnlockActivity's views by id and routes four debounced clicks into one
 * onViewClicked(View), which tells the buttons apart by id. The two payment rows are stored in
 * target fields and also given listeners, so each is looked up once and then cast; the back row
 * and pay button get listeners only. unbind sets every target field to null, removes each listener
 * and then sets target to null, so it can run only once.
 */
package com.game.strategy.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.strategy.R;

public class UnlockActivity_ViewBinding<T extends UnlockActivity> implements Unbinder {
  public T target;

  /**
   * The four view fields exist only so that unbind can remove the listeners set in the
   * constructor.
   */
  public View zfbView;

  public View wxView;

  public View backView;

  public View payButton;

  @UiThread
  public UnlockActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mViewPagerContainer = Utils.findRequiredViewAsType(source, R.id.viewPagerContainer, "field 'mViewPagerContainer'", RelativeLayout.class);
    // The description string names both the field and the method, so a missing view reports which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.ll_zfb, "field 'llZfb' and method 'onViewClicked'");
    // castView checks the type of the view already found instead of searching again.
    target.llZfb = Utils.castView(view, R.id.ll_zfb, "field 'llZfb'", LinearLayout.class);
    zfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed through so that onViewClicked can switch on its id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wx, "field 'llWx' and method 'onViewClicked'");
    target.llWx = Utils.castView(view, R.id.ll_wx, "field 'llWx'", LinearLayout.class);
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivZfbC = Utils.findRequiredViewAsType(source, R.id.iv_zfb_c, "field 'ivZfbC'", ImageView.class);
    target.ivWxC = Utils.findRequiredViewAsType(source, R.id.iv_wx_c, "field 'ivWxC'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_pay, "method 'onViewClicked'");
    payButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvTitle = null;
    target.mViewPager = null;
    target.mViewPagerContainer = null;
    target.llZfb = null;
    target.llWx = null;
    target.ivZfbC = null;
    target.ivWxC = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous
    // classes.
    zfbView.setOnClickListener(null);
    zfbView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    backView.setOnClickListener(null);
    backView = null;
    payButton.setOnClickListener(null);
    payButton = null;

    this.target = null;
  }
}
