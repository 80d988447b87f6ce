/*
 * Generic server reply with public code, message and data, all strings, so a numeric code arrives
 * as text.
 */
package com.game.strategy.ui.bean;

/** A plain server answer: code, message and a string of data. */
public class DefaultBean {

    public String code;

    public String message;

    public String data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
