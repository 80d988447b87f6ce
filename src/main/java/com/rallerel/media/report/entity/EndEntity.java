/*
 * Holds one End report: six own string fields, empty by default, and a CommonEntity reference that
 * stays null until a caller sets it.
 */
package com.rallerel.media.report.entity;

/**
 * One End report: its own fields and the common ones.
 */
public class EndEntity {
    public String endtp = "";
    public String cdtp = "";
    public String dectp = "";
    public String hddc = "";
    public String ptst = "";
    public String cip = "";
    public CommonEntity common;
}
