/*
 * Read-only holder of an album's pages, one spic per entry, kept in list order.
 */
package com.game.strategy.ui.bean;

import java.util.List;

/** One album's detail: {data:[{spic}]}, spic the page URL. */
public class AlbumDetailBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String spic;

        public String getSpic() {
            return spic;
        }
    }
}
