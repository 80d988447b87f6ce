/*
 * Read-only list of detail entries. The content string is kept as sent, with no check of whether
 * it is a link or markup.
 */
package com.game.strategy.ui.bean;

import java.util.List;

/** One strategy's detail: {data:[{content}]}, content a URL or HTML. */
public class NewStrategyDetailBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
