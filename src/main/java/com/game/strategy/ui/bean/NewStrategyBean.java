/*
 * Read-only holder for the list NewStrategyAdapter shows: title for the text, spic for the image,
 * stime as the date, and an id per entry.
 */
package com.game.strategy.ui.bean;

import java.util.List;

/** New strategies: {data:[{id, title, spic, stime}]}. */
public class NewStrategyBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String spic;
        private String stime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSpic() {
            return spic;
        }

        public String getStime() {
            return stime;
        }
    }
}
