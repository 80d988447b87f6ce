/*
 * Mutable holder of one search history row: an int id and the searched text, both set through
 * setters.
 */
package com.game.strategy.ui.bean;

/** One search history entry (a row of novel_table). */
public class SearchBean {

    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
