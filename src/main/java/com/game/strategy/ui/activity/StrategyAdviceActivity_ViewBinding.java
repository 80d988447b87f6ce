/*
 * Connects StrategyAdviceActivity's annotated fields and back-button handler to views found under
 * a given root view, and undoes both in unbind. The constructor must run before the fields are
 * used, and unbind may run only once per binding.
 */
package com.game.strategy.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.strategy.R;

public class StrategyAdviceActivity_ViewBinding<T extends StrategyAdviceActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public StrategyAdviceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvStrategy = Utils.findRequiredViewAsType(source, R.id.rv_strategy, "field 'rvStrategy'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    // Kept so unbind can detach the click listener later.
    backView = view;
    // ButterKnife's debouncing listener ignores a click arriving right after another, so a double
    // tap calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.rvStrategy = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
