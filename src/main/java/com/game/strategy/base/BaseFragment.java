/*
 * Template for the tab fragments. onCreateView keeps the host activity as context and inflates
 * getLayoutId, and onViewCreated then calls initView once the view exists.
 */
package com.game.strategy.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Base of the main screen's tabs: inflates getLayoutId(); subclasses bind their views after
 * super.onCreateView, so initView() runs once the view is created.
 */
public abstract class BaseFragment<P> extends Fragment {

    public Context context;

    public P presenter;

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set from getActivity here, so context stays null until the view is first created.
        context = getActivity();
        // false leaves the view detached; the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Null or empty text is ignored.
     */
    public void showError(String msg) {
        if (msg != null && !msg.isEmpty()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
