/*
 * Holds a list of strings under data; it stays null if nothing was set.
 */
package com.game.strategy.ui.bean;

import java.util.List;

/** A plain list of names: {data:[String]}. */
public class DefaultListBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
