/*
 * Runs StrategyListActivity against StubServer for a few titles and checks its paging. The first
 * page is requested at once, and each next page as soon as the previous answer arrives, up to
 * totalPages. A refresh starts again from page zero, and a load-more asks for the page after the
 * last one received. pages() reads the page rows' sc out of dataList, pagesAsked() lists every
 * page request the stub saw as title#page, and shown() recovers the text a row's WebView was
 * given.
 */
package com.game.strategy.ui.activity;

import static com.game.strategy.ui.StrategyTests.await;
import static com.game.strategy.ui.StrategyTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.game.strategy.HostSettings;
import com.game.strategy.R;
import com.game.strategy.ui.bean.StrategyPageBean;
import com.game.strategy.ui.bean.ad.InforType;
import com.game.strategy.ui.bean.ad.InforTypeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import unnamed.AdKleinConfig;
import unnamed.AdKleinManager;
import unnamed.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class StrategyListActivityTest {

    private static StrategyListActivity open(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrategyListActivity.class).putExtra("title", title);
        return Robolectric.buildActivity(StrategyListActivity.class, intent).setup().get();
    }

    /** The page rows' sc, in list order (the ad rows left out). */
    private static List<String> pages(StrategyListActivity list) {
        List<String> sc = new ArrayList<>();
        for (InforTypeData row : list.dataList) {
            // Ad rows share dataList with page rows, so only rows of type information are cast to
            // the page bean.
            if (row.getInforType() == InforType.INFOR_TYPE.information) {
                sc.add(((StrategyPageBean.DataBean) row).getSc());
            }
        }
        return sc;
    }

    private static List<String> pagesAsked(StubServer server) {
        List<String> asked = new ArrayList<>();
        for (StubServer.Call call : server.hits("/api/strategy/page")) {
            // Keeping the requests in arrival order lets the tests compare both which pages were
            // asked for and in what sequence.
            asked.add(call.param("title") + "#" + call.param("page"));
        }
        return asked;
    }

    /**
     * What a WebView shows of its last loadData: the data address, so base64 decoded, or else read
     * up to a '#' (the address's fragment) with its %XX escapes decoded.
     */
    private static String shown(WebView page) {
        ShadowWebView.LoadData load = shadowOf(page).getLastLoadData();
        if ("base64".equals(load.encoding)) {
            return new String(Base64.decode(load.data, Base64.DEFAULT), StandardCharsets.UTF_8);
        }
        // With limit -1 the split keeps empty parts, and only the text before the first '#' is
        // kept. A literal '#' therefore cuts the shown text short, while an escaped %23 survives.
        String address = load.data.split("#", -1)[0];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < address.length(); i++) {
            // A '%' is decoded only when two hex digits follow it. The raw bytes are gathered and
            // the whole buffer is decoded as UTF-8 at the end, so a character escaped as several
            // %XX bytes comes out whole.
            if (address.charAt(i) == '%' && i + 2 < address.length()
                    && Character.digit(address.charAt(i + 1), 16) >= 0 && Character.digit(address.charAt(i + 2), 16) >= 0) {
                bytes.write(Integer.parseInt(address.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                // Plain characters are written as their UTF-8 bytes so they sit correctly beside
                // the decoded escape bytes.
                byte[] c = address.substring(i, i + 1).getBytes(StandardCharsets.UTF_8);
                bytes.write(c, 0, c.length);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void loadsEveryPageThenRefreshesFromPageZeroAndLoadsMore() {
        StubServer server = StubServer.start();
        // the splash starts the ad SDK in the app
        AdKleinManager.getInstance().init(RuntimeEnvironment.getApplication(), new AdKleinConfig("test"), null);
        // The stub's hits are cleared after the SDK has finished starting, so only the list's own
        // requests get counted.
        await(() -> AdKleinManager.getInstance().isInitDone());
        server.hits.clear();
        StrategyListActivity list = open("新手入门");
        // five sections, two a page: three pages, each asked for as soon as the one before arrives
        await(() -> list.pageIndex == 3);
        assertEquals(List.of("新手入门#0", "新手入门#1", "新手入门#2"), pagesAsked(server));
        assertEquals(3, list.totalPages);
        assertEquals(5, pages(list).size());
        // The third page's sc is an address built from HostSettings.server rather than inline
        // HTML.
        assertEquals(HostSettings.server + "/strategy/html/p1", pages(list).get(2));
        // Opening this list raised the "count" pref to 1; StrategyAdviceActivity gates its taps on
        // this same pref.
        assertEquals(1, SpUtils.getInt("count", list));

        // a page row is a WebView with the URL, or with the HTML wrapped; once a page has shown,
        // the list asks for its network ads and then shows
        int first = list.dataList.indexOf(list.dataList.stream().filter(r -> r.getInforType() == InforType.INFOR_TYPE.information).findFirst().get());
        WebView page = row(list.rvWebview, first).findViewById(R.id.web_view);
        assertTrue(shown(page).endsWith("<body><h1>新手入门</h1><p>先完成初始台地。</p></body></html>"));
        // Robolectric's WebView does not finish loading by itself, so onPageFinished is called by
        // hand. That call is what leads the list to request its ads and become visible.
        page.getWebViewClient().onPageFinished(page, null);
        await(() -> list.rvWebview.getVisibility() == View.VISIBLE);

        server.hits.clear();
        assertTrue(list.refresh.autoRefresh());
        assertTrue(list.refresh.isRefreshing());
        // The refresh asks for pages 0 to 2 again, and the count stays 5, so it replaces the rows
        // instead of appending to them.
        await(() -> list.pageIndex == 3 && !list.refresh.isRefreshing());
        assertEquals(List.of("新手入门#0", "新手入门#1", "新手入门#2"), pagesAsked(server));
        assertEquals(5, pages(list).size());

        // past the last page the answer is empty: the load-more ends, the list stays
        server.hits.clear();
        // pageIndex is still 3 after the refresh, so the load-more asks for exactly page 3.
        assertTrue(list.refresh.autoLoadMore());
        await(() -> !list.refresh.isLoading());
        assertEquals(List.of("新手入门#3"), pagesAsked(server));
        assertEquals(5, pages(list).size());
    }

    @Test
    public void aPageWithAColourCodeShowsWhole() {
        StubServer.start();
        StrategyListActivity list = open("料理配方");
        // This title's pages have all arrived once pageIndex reaches 2.
        await(() -> list.pageIndex == 2);
        // The coloured page is found by its content rather than by its position, because ad rows
        // can shift the indexes.
        InforTypeData coloured = list.dataList.stream().filter(r -> r.getInforType() == InforType.INFOR_TYPE.information
                && ((StrategyPageBean.DataBean) r).getSc().contains("#")).findFirst().get();
        WebView page = row(list.rvWebview, list.dataList.indexOf(coloured)).findViewById(R.id.web_view);
        // The closing tags are present, so the '#' in the colour code did not cut the text off.
        assertTrue(shown(page).endsWith("<body><p>蜂蜜加苹果，<span style=\"color:#ffbc3b\">回血 50%</span>。</p></body></html>"));
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyList() {
        StubServer.start();
        // The stub has no pages for this title. The list must still become visible, with pageIndex
        // left at 0 and no load-more running.
        StrategyListActivity list = open("没有这个攻略");
        await(() -> list.rvWebview.getVisibility() == View.VISIBLE);
        assertEquals(0, pages(list).size());
        assertEquals(0, list.pageIndex);
        assertFalse(list.refresh.isLoading());
        // a pull-down that gets an empty answer ends, so the next pull is taken
        assertTrue(list.refresh.autoRefresh());
        await(() -> !list.refresh.isRefreshing());
    }
}
