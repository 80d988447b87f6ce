/*
 * Connects AlbumActivity's title TextView and album RecyclerView to views under a source view,
 * sends rl_back clicks to onViewClicked, and reverses every step in unbind.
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

public class AlbumActivity_ViewBinding<T extends AlbumActivity> implements Unbinder{
  public T target;

  public View backView;

  @UiThread
  public AlbumActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Fails with a message naming rvAlbum if the id is absent or the view is not a RecyclerView.
    target.rvAlbum = Utils.findRequiredViewAsType(source, R.id.rv_album, "field 'rvAlbum'", RecyclerView.class);
    backView = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    // The debouncing listener ignores repeat clicks that arrive in quick succession before passing
    // one on to the activity.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes a second unbind throw instead of touching views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.rvAlbum = null;

    // The listener is removed before backView is dropped, so the view no longer holds a reference
    // to the activity.
    backView.setOnClickListener(null);

    backView = null;

    this.target = null;
  }
}
