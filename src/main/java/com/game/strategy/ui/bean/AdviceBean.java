/*
 * Read-only holder of the recommended strategy list. The nested DataBean is Serializable too,
 * because serializing the outer list needs every element to be serializable.
 */
package com.game.strategy.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Recommended strategies: {data:[{title, spic}]}. Serializable, as the whole list is passed to
 * StrategyAdviceActivity as an intent extra.
 */
public class AdviceBean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Each entry holds title for the row text and spic for the image URL.
     */
    public static class DataBean implements Serializable {
        private String title;
        private String spic;

        public String getTitle() {
            return title;
        }

        public String getSpic() {
            return spic;
        }
    }
}
