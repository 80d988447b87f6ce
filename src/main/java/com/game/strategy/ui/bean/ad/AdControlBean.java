/*
 * Splash ad switch from the app server; readers choose the ad path by comparing data.source.
 */
package com.game.strategy.ui.bean.ad;

/**
 * The app server's ad control for the splash: code 0 = ok; data.source "klein" (the network SDK
 * splash), "own" (the own ad server, slot in data.slotId) or anything else (no ad).
 */
public class AdControlBean {

    /**
     * 0 means the reply is usable. It is a primitive int, so an absent code also reads 0.
     */
    public int code;
    public String message;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String source;
        /**
         * Meaningful only when source selects the own ad server.
         */
        public String slotId;

        public String getSource() {
            return source;
        }

        public String getSlotId() {
            return slotId;
        }
    }
}
