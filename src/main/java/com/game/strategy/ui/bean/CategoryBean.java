/*
 * A child category row for an index-bar list. Its section tag comes from the inherited parent
 * name, so setParentName must be called before the list is shown.
 */
package com.game.strategy.ui.bean;

import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;

/** A map tag (child category) shown in TagActivity under its parent's name as the section title. */
public class CategoryBean extends CategoryParentBean implements ISuspensionInterface {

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

    @Override
    public boolean isShowSuspension() {
        return true;
    }

    @Override
    public String getSuspensionTag() {
        return getParentName();
    }
}
