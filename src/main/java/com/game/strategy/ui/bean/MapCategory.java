/*
 * Recursive category node: an id and a list of child nodes of the same type.
 */
package com.game.strategy.ui.bean;

import java.util.List;

/** A map marker category from assets/mapcategory.json: {id, children:[{id}]}. */
public class MapCategory {

    private String id;
    private List<MapCategory> children;

    public String getId() {
        return id;
    }

    public List<MapCategory> getChildren() {
        return children;
    }
}
