/*
 * Holds one Error report: nine own string fields, all empty by default, and a CommonEntity
 * reference that stays null until set, so shared fields cannot be read before then.
 */
package com.rallerel.media.report.entity;

/**
 * One Error report: its own fields and the common ones.
 */
public class ErrorEntity {
    public String et = "";
    public String sc = "";
    public String exr = "";
    public String dsc = "";
    public String cdtp = "";
    public String dectp = "";
    public String hddc = "";
    public String ptst = "";
    public String cip = "";
    public CommonEntity common;
}
