/*
 * Constant names must match exactly the strings passed to InforTypeData.setInforType.
 */
package com.game.strategy.ui.bean.ad;

/**
 * The kinds of row in a strategy page list: a web page, the own server's ad, the network ads.
 */
public class InforType {

    public enum INFOR_TYPE {
        information, ad, ads
    }
}
