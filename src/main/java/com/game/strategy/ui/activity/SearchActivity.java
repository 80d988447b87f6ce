/*
 * Runs a search screen where each edit of the text field asks SearchPresenter for matches and
 * shows them in a list, while an empty field brings back a panel of saved history chips. Pressing
 * the search key stores the query through SearchHistoryDao, rebuilds the chips and queries again
 * with jumpToDetail set, so showSearchResults opens DetailActivity with the first hit instead of
 * filling the list. Tapping a result stores its title and opens DetailActivity, and tapping a chip
 * only copies its text into the field, which starts a fresh live query through the text watcher.
 * initView uses the bound views, so ButterKnife must have bound them before it runs, and an
 * optional banner ad is placed in the container.
 */
package com.game.strategy.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.game.strategy.R;
import com.game.strategy.base.BaseActivity;
import com.game.strategy.ui.adapter.SearchAdapter;
import com.game.strategy.ui.bean.DefaultListBean;
import com.game.strategy.ui.bean.SearchBean;
import com.game.strategy.view.AutoFlowLayout;

import java.util.List;

import unnamed.AdErrorCode;
import unnamed.SearchView;
import unnamed.SpUtils;
import unnamed.CommonUtils;
import unnamed.SearchPresenter;
import unnamed.SearchHistoryDao;
import unnamed.BannerAd;
import unnamed.BannerAdListener;

public class SearchActivity extends BaseActivity<SearchPresenter> implements SearchView {

    /**
     * Holds the query; its text drives the live queries, the stored history and the cancel
     * behaviour.
     */
    @BindView(R.id.et_content)
    public EditText etContent;
    /**
     * Created in initView; read by loadHistory and written by the search key, result taps and the
     * clear dialog.
     */
    public SearchHistoryDao searchHistory;
    /**
     * This is set when the search key is pressed and cleared when new text is typed. Until then,
     * a non-empty response opens DetailActivity with its first item instead of filling the list,
     * and an empty response shows a toast.
     */
    public boolean jumpToDetail = false;
    @BindView(R.id.history_ser)
    public TextView historySer;
    @BindView(R.id.afl_history_content)
    public AutoFlowLayout aflHistoryContent;
    @BindView(R.id.ll_search_hot_history)
    public LinearLayout llSearchHotHistory;
    @BindView(R.id.rv_search)
    public RecyclerView rvSearch;
    @BindView(R.id.container)
    public ViewGroup container;
    /**
     * Set only by showAd, so it stays null when no banner is requested.
     */
    public BannerAd adView;
    /**
     * Null until the first non-empty response that is not redirected to DetailActivity; after that
     * the same adapter gets each new list through setNewData, which is why the text watcher checks
     * it for null before clearing.
     */
    public SearchAdapter searchAdapter;

    @Override public int getLayoutId() { return R.layout.activity_search; }

    @Override
    public void initView() {
        // The layout manager is set before any adapter is bound, since a RecyclerView without one
        // lays out no rows.
        rvSearch.setLayoutManager(new LinearLayoutManager(context));
        searchHistory = new SearchHistoryDao(context);
        // The presenter exists before setupListeners runs, because the text watcher calls
        // presenter.loadList on the first typed character.
        presenter = new SearchPresenter(this, this);
        loadHistory();
        setupListeners();

        // The "ad" flag wins. When it is true, no banner is loaded, whatever "ad_button" holds.
        if (SpUtils.getBoolean("ad", context)) return;

        if (SpUtils.getBoolean("ad_button", context)) showAd();
    }

    public final void setupListeners() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // This fires for every change, including setText from a chip tap or the cancel button,
            // so those paths also query or reset the list.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // Whitespace counts as empty: a field holding "  " returns to the history panel
                // and sends no query.
                if (TextUtils.isEmpty(content.trim())) {
                    llSearchHotHistory.setVisibility(View.VISIBLE);
                    rvSearch.setVisibility(View.GONE);

                    // Clearing the adapter data makes stale matches vanish, so they are not shown
                    // again when the list becomes visible.
                    if (searchAdapter != null) {
                        searchAdapter.getData().clear();
                        searchAdapter.notifyDataSetChanged();
                    }
                } else {
                    llSearchHotHistory.setVisibility(View.GONE);
                    rvSearch.setVisibility(View.VISIBLE);

                    // Typing clears the search-key mode, so live answers fill the list rather than
                    // opening DetailActivity.
                    jumpToDetail = false;
                    presenter.loadList(content); //查询
                }
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for any other action
                // leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty or blank query shows a prompt and consumes the action without
                    // touching history or the presenter.
                    if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                        Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    SearchBean searchBean = new SearchBean();
                    searchBean.setContent(etContent.getText().toString().trim());

                    searchHistory.delete(etContent.getText().toString());
                    searchHistory.insert(searchBean);

                    CommonUtils.hideKeyboard(etContent);
                    // Rebuilding the chips right away shows the new entry even though the history
                    // panel is hidden at that moment.
                    loadHistory();

                    // The flag must be set before loadList, because showSearchResults reads it
                    // when the answer comes back.
                    jumpToDetail = true;
                    presenter.loadList(etContent.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    @Override public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); ButterKnife.bind(this); }
    @Override public void onDestroy() { super.onDestroy(); CommonUtils.hideKeyboard(etContent); }
    @Override public void onResume() { super.onResume(); }

    /**
     * Cancel works as "clear" while results are visible and closes the screen only when the
     * history panel is already showing; the delete icon asks before wiping history.
     */
    @OnClick({ R.id.iv_delete, R.id.tv_cancel })
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                CommonUtils.hideKeyboard(etContent);

                if (rvSearch.getVisibility() == View.VISIBLE) {
                    // Setting empty text also triggers the text watcher, which clears the adapter
                    // data; the visibility lines below repeat what the watcher already did.
                    etContent.setText("");

                    llSearchHotHistory.setVisibility(View.VISIBLE);
                    rvSearch.setVisibility(View.GONE);
                    return;
                }

                finish();
                break;
            case R.id.iv_delete:
                showDeleteDialog();
                break;
        }
    }

    @Override
    public void showSearchResults(final DefaultListBean response) {
        // On null or empty data the current list is left as it is; only search-key mode tells the
        // user that nothing was found.
        if (response.getData() == null || response.getData().size() == 0) {
            if (jumpToDetail) Toast.makeText(context, "暂无搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }

        if (jumpToDetail) {
            // The data items are read as plain title strings, both here and in the item click
            // handler below.
            String title = (String) response.getData().get(0);
            startActivity(new Intent(context, DetailActivity.class).putExtra("title", title));
            return;
        }

        // The first response creates the adapter and binds it to the RecyclerView, and later
        // responses only replace its data.
        if (searchAdapter == null) {
            searchAdapter = new SearchAdapter(response.getData());
            searchAdapter.bindToRecyclerView(rvSearch);
        } else {
            searchAdapter.setNewData(response.getData());
        }

        // The listener is set again on each response, and each call replaces the one set before.
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final String title = (String) adapter.getData().get(position);

                SearchBean searchBean = new SearchBean();
                searchBean.setContent(title);

                // The typed text is removed from history and the tapped title stored: typing "dra"
                // and tapping "dragon" drops a "dra" entry and adds "dragon".
                searchHistory.delete(etContent.getText().toString());
                searchHistory.insert(searchBean);

                CommonUtils.hideKeyboard(etContent);

                loadHistory();
                startActivity(new Intent(context, DetailActivity.class).putExtra("title", title));
            }
        });
    }

    /**
     * Builds a confirmation dialog; history is removed only when the confirm view is tapped, and
     * the cancel view just dismisses it.
     */
    public final void showDeleteDialog() {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_delete, null);
        dialog.setContentView(v);
        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        v.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Entries are deleted one by one by their content, and the chips are rebuilt
                // afterwards so the panel shows the empty store.
                List<SearchBean> searchBeans = searchHistory.getAllSearchHistory();

                for (SearchBean bean : searchBeans) {
                    searchHistory.delete(bean.getContent());
                }

                loadHistory();
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.show();
    }

    /**
     * Creates a banner as wide as the screen in the bound container and shows it once it has
     * loaded.
     */
    public final void showAd() {
        Point displaySize = new Point();
        getWindowManager().getDefaultDisplay().getSize(displaySize);
        // The width comes from the display size in pixels; on a 1080 by 1920 screen adWidth is
        // 1080.
        float adWidth = displaySize.x;
        adView = new BannerAd(this, "YOUR_AD_UNIT_ID", container, new BannerAdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is shown only from the load callback; the other callbacks are empty.
                adView.show();
            }

            @Override
            public void onError(AdErrorCode errorCode) {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }
        }, adWidth, 0);

        adView.setRefreshInterval(30);
        adView.load();
    }

    /**
     * Rebuilds the history chips from storage. When the list is null or empty, the chips are
     * cleared.
     */
    public final void loadHistory() {
        List<SearchBean> searchBeans = searchHistory.getAllSearchHistory();
        if (searchBeans != null && searchBeans.size() > 0) {
            aflHistoryContent.setVisibility(View.VISIBLE);
            // Old chips are removed first, so repeated calls rebuild the panel instead of stacking
            // copies.
            aflHistoryContent.clearViews();
            for (SearchBean bean : searchBeans) {
                View contentView = View.inflate(this, R.layout.view_search_text, null);
                final TextView contentView1 = contentView.findViewById(R.id.tv_search_content);
                contentView1.setText(bean.getContent());
                aflHistoryContent.addView(contentView);
                // A chip tap only sets the field text; the text watcher then runs the query, and
                // nothing is written to history.
                contentView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        etContent.setText(contentView1.getText().toString());
                    }
                });
            }
        } else {
            aflHistoryContent.clearViews();
        }
    }
}
