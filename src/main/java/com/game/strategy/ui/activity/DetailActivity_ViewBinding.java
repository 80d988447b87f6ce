/*
 * Looks up DetailActivity's title, name and image-list views under a source view, hooks rl_back to
 * onViewClicked, and clears all of it in unbind.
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

public class DetailActivity_ViewBinding<T extends DetailActivity> implements Unbinder{
  public T target;

  public View backView;

  @UiThread
  public DetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming its field if the id is missing or has
    // another view type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    // The back view is only a click target, so it is held here for unbind rather than stored on
    // the activity.
    backView = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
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
    // unbind is one-shot. target is null after the first call, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvName = null;
    target.rvImage = null;

    // The listener is detached before the reference is dropped, so the view stops pointing back at
    // the activity.
    backView.setOnClickListener(null);

    backView = null;

    this.target = null;
  }
}
