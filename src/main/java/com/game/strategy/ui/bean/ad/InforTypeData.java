package com.game.strategy.ui.bean.ad;

/**
 * A row of the strategy page list: a page (information), an own-server ad (ad) or an ad network's
 * ad (ads). The kind is set by its name and read as the enum.
 */
public class InforTypeData {

    private transient InforType.INFOR_TYPE inforType;

    public InforType.INFOR_TYPE getInforType() {
        return inforType;
    }

    public void setInforType(String inforType) {
        this.inforType = InforType.INFOR_TYPE.valueOf(inforType);
    }
}
