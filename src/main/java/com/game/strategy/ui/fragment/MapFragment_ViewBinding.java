/*
 * Connects MapFragment's annotated fields and click targets to its layout, and clears them again
 * in unbind. A view that is both a field and a click target is looked up once, cast to the field
 * type, and kept in a private reference so unbind can detach its listener. The view with id rv
 * only gets a click listener and has no field. Every listener passes the clicked view to the
 * single onViewClicked, which switches on its id.
 */
package com.game.strategy.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.strategy.R;

public class MapFragment_ViewBinding<T extends MapFragment> implements Unbinder {
  protected T target;

  private View ivSearchView;

  private View ivAllTagView;

  private View ivTagView;

  private View tvCancelView;

  private View flItemView;

  private View rvView;

  @UiThread
  public MapFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not the
    // declared type. The description string names the field and method in the error.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    // Debounced, so a quick burst of taps runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_all_tag, "field 'ivAllTag' and method 'onViewClicked'");
    target.ivAllTag = Utils.castView(view, R.id.iv_all_tag, "field 'ivAllTag'", ImageView.class);
    ivAllTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tag, "field 'ivTag' and method 'onViewClicked'");
    target.ivTag = Utils.castView(view, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    ivTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are only looked up and cast.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_item, "field 'flItem' and method 'onViewClicked'");
    target.flItem = Utils.castView(view, R.id.fl_item, "field 'flItem'", FrameLayout.class);
    flItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound only for clicks: the fragment has no field for this id, but onViewClicked has a case
    // for it.
    view = Utils.findRequiredView(source, R.id.rv, "method 'onViewClicked'");
    rvView = view;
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
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSearch = null;
    target.ivAllTag = null;
    target.ivTag = null;
    target.tvTitle = null;
    target.webView = null;
    target.rlHead = null;
    target.etContent = null;
    target.tvCancel = null;
    target.llSearch = null;
    target.flItem = null;

    // Detaching the listeners drops each view's reference to the fragment, which the click
    // callbacks hold through target.
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    ivAllTagView.setOnClickListener(null);
    ivAllTagView = null;
    ivTagView.setOnClickListener(null);
    ivTagView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    flItemView.setOnClickListener(null);
    flItemView = null;
    rvView.setOnClickListener(null);
    rvView = null;

    // Nulling target last marks the binding as spent.
    this.target = null;
  }
}
