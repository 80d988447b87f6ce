/*
 * Binds StrategyFragment's views from its root view. Four fields are looked up and cast to their
 * types, and the search icon and the more button both route clicks to onViewClicked, which tells
 * them apart by the view passed. unbind clears the fields and listeners and may be called only
 * once.
 */
package com.game.strategy.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.strategy.R;
import com.game.strategy.view.AutoFlowLayout;

public class StrategyFragment_ViewBinding<T extends StrategyFragment> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept so that unbind can remove their listeners.
   */
  private View ivSearchView;

  private View flMoreView;

  @UiThread
  public StrategyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.rvStrategy1 = Utils.findRequiredViewAsType(source, R.id.rv_strategy1, "field 'rvStrategy1'", RecyclerView.class);
    target.rvStrategy2 = Utils.findRequiredViewAsType(source, R.id.rv_strategy2, "field 'rvStrategy2'", RecyclerView.class);
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    target.aflStrategyType = Utils.findRequiredViewAsType(source, R.id.afl_strategy_type, "field 'aflStrategyType'", AutoFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    ivSearchView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first is handled, so
    // a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_more, "method 'onViewClicked'");
    flMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvStrategy1 = null;
    target.rvStrategy2 = null;
    target.ivBanner = null;
    target.aflStrategyType = null;

    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    flMoreView.setOnClickListener(null);
    flMoreView = null;

    this.target = null;
  }
}
