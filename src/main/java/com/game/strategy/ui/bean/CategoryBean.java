package com.game.strategy.ui.bean;

/** A map tag (child category) shown in TagActivity under its parent's section. */
public class CategoryBean extends CategoryParentBean {

    private String id;
    private String name;

    public CategoryBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
