package com.game.strategy.ui.bean.ad;

/** The kinds of row in the strategy page list. */
public class InforType {

    public enum INFOR_TYPE {
        information, ad, ads
    }
}
