/*
 * A list entry whose getTarget returns the city field, so a null city gives IndexablePinyinEntity
 * a null target.
 */
package com.game.strategy.ui.bean;

import unnamed.IndexablePinyinEntity;

/** One row of the home list: a name, indexed and grouped by the pinyin of its first letters. */
public class CityBean extends IndexablePinyinEntity {

    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getTarget() {
        return city;
    }
}
