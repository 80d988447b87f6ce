/*
 * Template for the app's activities. onCreate stores the context, inflates the subclass layout and
 * binds views with ButterKnife, then calls initView, so bound views are ready inside initView.
 */
package com.game.strategy.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: sets the layout from getLayoutId(), binds the views (subclasses that
 * bind again after super.onCreate are harmless) and then calls initView().
 */
public abstract class BaseActivity<P> extends AppCompatActivity {

    public Context context;

    /**
     * Typed by P and never set here; subclasses assign it.
     */
    public P presenter;

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Null or empty messages are ignored and no toast is shown.
     */
    public void showError(String msg) {
        if (msg != null && !msg.isEmpty()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
