/*
 * Carries the row kind for mixed lists.
 */
package com.game.strategy.ui.bean.ad;

/**
 * A row of a strategy page list; its kind is set by name ("information", "ad", "ads").
 */
public class InforTypeData {

    /**
     * transient, so Java serialization skips it.
     */
    public transient InforType.INFOR_TYPE inforType;

    public InforType.INFOR_TYPE getInforType() {
        return inforType;
    }

    public void setInforType(String inforType) {
        // valueOf needs an exact constant name. It throws IllegalArgumentException for any other
        // name and NullPointerException for null.
        this.inforType = InforType.INFOR_TYPE.valueOf(inforType);
    }
}
