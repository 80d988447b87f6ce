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

import com.game.strategy.R;

import unnamed.ButterKnifeUtils;
import unnamed.ViewClickListener;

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
    view = ButterKnifeUtils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = ButterKnifeUtils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = ButterKnifeUtils.findRequiredView(source, R.id.iv_all_tag, "field 'ivAllTag' and method 'onViewClicked'");
    target.ivAllTag = ButterKnifeUtils.castView(view, R.id.iv_all_tag, "field 'ivAllTag'", ImageView.class);
    ivAllTagView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = ButterKnifeUtils.findRequiredView(source, R.id.iv_tag, "field 'ivTag' and method 'onViewClicked'");
    target.ivTag = ButterKnifeUtils.castView(view, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    ivTagView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = ButterKnifeUtils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.webView = ButterKnifeUtils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.rlHead = ButterKnifeUtils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.etContent = ButterKnifeUtils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = ButterKnifeUtils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = ButterKnifeUtils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSearch = ButterKnifeUtils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    view = ButterKnifeUtils.findRequiredView(source, R.id.fl_item, "field 'flItem' and method 'onViewClicked'");
    target.flItem = ButterKnifeUtils.castView(view, R.id.fl_item, "field 'flItem'", FrameLayout.class);
    flItemView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = ButterKnifeUtils.findRequiredView(source, R.id.rv, "method 'onViewClicked'");
    rvView = view;
    view.setOnClickListener(new ViewClickListener() {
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

    this.target = null;
  }
}
