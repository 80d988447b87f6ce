package com.game.strategy.ui.bean;

/** The parent category of a map tag: its id and name (the tag list's section). */
public class CategoryParentBean {

    private String id1;
    private String name1;

    public String getId1() {
        return id1;
    }

    public void setId1(String id1) {
        this.id1 = id1;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }
}
