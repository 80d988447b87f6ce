package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stand-in for SmartRefreshLayout's OnRefreshListener. */
public interface OnRefreshListener {
    /**
     * Single-method callback for a pull-to-refresh, so a lambda can implement it.
     */
    void onRefresh(RefreshLayout refreshLayout);
}
