/*
 * One page of a strategy. message carries the total page count as a string, so readers must parse
 * it. Entries extend InforTypeData, so web rows and ad rows can share one list.
 */
package com.game.strategy.ui.bean;

import com.game.strategy.ui.bean.ad.InforTypeData;

import java.util.List;

/** One page of a strategy: {message:"<total pages>", data:[{sc}]}, sc a URL or HTML. */
public class StrategyPageBean {

    private String message;
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends InforTypeData {
        private String sc;

        public String getSc() {
            return sc;
        }
    }
}
