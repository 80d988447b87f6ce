/*
 * Parent id and name carried by each child category. They are set through setters after
 * construction, since CategoryBean's constructor fills only its own fields.
 */
package com.game.strategy.ui.bean;

/** The parent category of a map tag: its id and name (the tag list's section). */
public class CategoryParentBean {

    private String parentId;
    private String parentName;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
