/*
 * Read-only holder for a list of albums, each with an id, a title and a pic image URL. There are
 * no setters or constructor arguments.
 */
package com.game.strategy.ui.bean;

import java.util.List;

/** The albums of a strategy type: {data:[{id, title, pic}]}. */
public class AlbumBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String pic;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }
    }
}
