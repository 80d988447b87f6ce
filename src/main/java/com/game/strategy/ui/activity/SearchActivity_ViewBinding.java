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

import com.game.strategy.R;
import com.game.strategy.view.AutoFlowLayout;

import unnamed.l0;
import unnamed.m0;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  public T target;

  public View cancelView;

  public View deleteView;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etContent = m0.c(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.historySer = m0.c(source, R.id.history_ser, "field 'historySer'", TextView.class);
    target.aflHistoryContent = m0.c(source, R.id.afl_history_content, "field 'aflHistoryContent'", AutoFlowLayout.class);
    target.llSearchHotHistory = m0.c(source, R.id.ll_search_hot_history, "field 'llSearchHotHistory'", LinearLayout.class);
    target.rvSearch = m0.c(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
    target.container = m0.c(source, R.id.container, "field 'container'", ViewGroup.class);
    view = m0.b(source, R.id.tv_cancel, "method 'onViewClicked'");
    // The click views are kept so that unbind can detach their listeners.
    cancelView = view;
    view.setOnClickListener(new l0() {
      @Override
      public void a(View v) { target.onViewClicked(v); }
    });
    view = m0.b(source, R.id.iv_delete, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new l0() {
      @Override
      public void a(View v) { target.onViewClicked(v); }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can run only once. A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.etContent = null;
    target.historySer = null;
    target.aflHistoryContent = null;
    target.llSearchHotHistory = null;
    target.rvSearch = null;
    target.container = null;
    // Removing the listeners drops their references to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    this.target = null;
  }
}
