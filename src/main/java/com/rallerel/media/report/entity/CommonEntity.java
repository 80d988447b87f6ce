/*
 * Holds the string fields shared by every playback report plus a nested Service holder. Every
 * field starts as an empty string, so a fresh instance never yields null unless a caller assigns
 * one. Each report entity reaches one of these through its common field.
 */
package com.rallerel.media.report.entity;

/**
 * The fields every playback report carries (device, app, stream), and the service fields the host
 * gave in ReportParams. Empty strings by default, since some are appended to.
 */
public class CommonEntity {
    public String psuuid = "";
    public String aver = "";
    public String time = "";
    public String mod = "";
    public String mf = "";
    public String net = "";
    public String sver = "";
    public String psdkv = "";
    public String logver = "";
    public String prottp = "";
    public String vtp = "";
    public String sctp = "";
    public String ptp = "";
    public String renvtp = "";
    public String dnst = "";
    public String s2 = "";
    public String s3 = "";
    public String appgn = "";
    public String suuid = "";
    public String retry = "";
    public String reschg = "";
    public String proxy = "";
    public String snum1 = "";
    public String abt = "";
    public String exCommonFields = "";
    public String vid = "";
    public String url = "";
    public String chash = "";
    public String p2ps = "";
    public String rdtp = "";
    /**
     * Created eagerly, so common.service is never null on a new CommonEntity. The report entities'
     * own common field, by contrast, starts null and must be assigned.
     */
    public Service service = new Service();

    /**
     * Static nested, so a Service can be built without an enclosing CommonEntity. Its url and vid
     * are separate fields from the outer url and vid, and nothing here keeps the two pairs in
     * step.
     */
    public static class Service {
        public String ct = "";
        public String et = "";
        public String vts = "";
        public String idx = "";
        public String td = "";
        public String bsid = "";
        public String pay = "";
        public String fpid = "";
        public String ap = "";
        public String def = "";
        public String fpn = "";
        public String url = "";
        public String vid = "";
        public String cdnip = "";
        public String plid = "";
        public String fpa = "";
        public String cid = "";
        public String istry = "";
        public String isad = "";
        public String pt = "";
        public String cf = "";
        public String switcher = "";
        public String submit = "";
        public String bdid = "";
        public String cpn = "";
        public String datano = "";
        public String refmdid = "";
        public String acp = "";
        public String exServiceFields = "";
    }
}
