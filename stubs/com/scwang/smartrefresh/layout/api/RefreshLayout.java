package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout's RefreshLayout: the pull-to-refresh layout as its listeners see it. */
public interface RefreshLayout {
}
