/*
 * Connects WebActivity's title, web view and right-hand text view to views found by id in a root
 * view. It also routes clicks on rl_back to onViewClicked through a debouncing listener that drops
 * rapid repeat clicks. unbind reverses all of this by nulling the fields and removing the
 * listener.
 */
package com.game.strategy.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.strategy.R;

public class WebActivity_ViewBinding<T extends WebActivity> implements Unbinder {
    public T target;

    public View backView;

    @UiThread
    public WebActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type makes the lookup throw, and the quoted text
        // names the member in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        backView = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled last, and that is what makes a second unbind throw, so each binding
        // must be unbound exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.tvTitle = null;
        target.webView = null;
        target.tvRight = null;
        backView.setOnClickListener(null);
        backView = null;
        this.target = null;
    }
}
