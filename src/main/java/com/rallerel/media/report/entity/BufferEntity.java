/*
 * Holds one Buffer report: two own string fields, empty by default, and a CommonEntity reference
 * that starts null.
 */
package com.rallerel.media.report.entity;

/**
 * One Buffer report: its own fields and the common ones.
 */
public class BufferEntity {
    public String buffer_type = "";
    public String buffer_kind = "";
    public CommonEntity common;
}
