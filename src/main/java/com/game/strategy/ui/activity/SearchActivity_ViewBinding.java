/*
 * Connects SearchActivity's view fields to the views found under the given root and sends clicks
 * on the cancel and delete views to onViewClicked through debouncing listeners. unbind undoes all
 * of this by nulling the fields, detaching both listeners and dropping the target, and a second
 * unbind throws because the target is already gone.
 */
package com.game.strategy.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.strategy.R;
import com.game.strategy.view.AutoFlowLayout;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  public T target;

  /**
   * Kept only so unbind can detach the listener it set.
   */
  public View cancelView;

  public View deleteView;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws when the id is missing from the layout or the
    // view has another type, so a layout change fails here rather than later with a null field.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.historySer = Utils.findRequiredViewAsType(source, R.id.history_ser, "field 'historySer'", TextView.class);
    target.aflHistoryContent = Utils.findRequiredViewAsType(source, R.id.afl_history_content, "field 'aflHistoryContent'", AutoFlowLayout.class);
    target.llSearchHotHistory = Utils.findRequiredViewAsType(source, R.id.ll_search_hot_history, "field 'llSearchHotHistory'", LinearLayout.class);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    // DebouncingOnClickListener drops a further click that arrives before the pending one has been
    // handled, so a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) { target.onViewClicked(v); }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) { target.onViewClicked(v); }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise dereference the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.etContent = null;
    target.historySer = null;
    target.aflHistoryContent = null;
    target.llSearchHotHistory = null;
    target.rvSearch = null;
    target.container = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    this.target = null;
  }
}
