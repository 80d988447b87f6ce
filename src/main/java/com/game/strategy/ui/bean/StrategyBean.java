/*
 * Read-only holder of strategy entries. Each pic string packs several image URLs joined by '#', so
 * it must be split on '#' to get single URLs.
 */
package com.game.strategy.ui.bean;

import java.util.List;

/** A strategy by title: {data:[{msg, pic}]}, pic holding '#'-separated image URLs. */
public class StrategyBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String msg;
        private String pic;

        public String getMsg() {
            return msg;
        }

        public String getPic() {
            return pic;
        }
    }
}
