/*
 * Holds one VV report: fifteen own string fields, all empty by default, among them the numbered t1
 * to t6. It also holds a CommonEntity reference that starts null and must be set before the shared
 * fields are read.
 */
package com.rallerel.media.report.entity;

/**
 * One VV report: its own fields and the common ones.
 */
public class VVEntity {
    public String cdtp = "";
    public String ltst = "";
    public String dectp = "";
    public String hddc = "";
    public String mp = "";
    public String cip = "";
    public String t1 = "";
    public String t2 = "";
    public String t3 = "";
    public String t4 = "";
    public String t5 = "";
    public String t6 = "";
    public String vvt = "";
    public String vvs = "";
    public String netd = "";
    public CommonEntity common;
}
