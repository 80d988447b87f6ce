package unnamed;

/** Called when the user pulls up at the end of the list to load more. */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
