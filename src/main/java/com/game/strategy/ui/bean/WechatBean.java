/*
 * WeChat pay order reply: an int code, a message, and the pay request fields, all public with
 * getters.
 */
package com.game.strategy.ui.bean;

/** The server's WeChat pay order: code 200 with the fields of the pay request. */
public class WechatBean {

    /**
     * 200 marks a usable order. It is a primitive int, so a missing code reads 0.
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

    /**
     * All pay request fields are kept as strings exactly as sent.
     */
    public static class DataBean {

        public String mchId;

        public String prepay_id;

        public String nonceStr;

        public String timeStamp;

        public String sign;

        public String getMchId() {
            return mchId;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
