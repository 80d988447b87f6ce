/*
 * Holds one playback's report values as public mutable fields with matching getters and setters,
 * so any field can be read or written either way with no validation. The String setters and
 * setVideoType return this so the host can chain them, while the int, long, ProxyType and End
 * setters return nothing. Every object field starts non-null: Strings as "", both enums as NONE
 * and end as a fresh End, so a report read before any setter runs still sees defined values.
 * GlobalSet is the exception to per-instance state: it holds one static value for the whole
 * process.
 */
package com.rallerel.media.report;

/**
 * What the host tells the player about the playback for its reports, plus the values the player
 * fills in while playing (render and enhance types, DNS type, p2p state, leave time, end reason).
 */
public class ReportParams {
    /**
     * Starts at NONE, not null, so getVideoType is non-null until setVideoType(null) is called.
     */
    public VideoType videoType = VideoType.NONE;
    public long leaveTimeS;
    /**
     * Created with the object and never replaced, since there is no setEnd; getEnd hands out this
     * same instance.
     */
    public End end = new End();
    /**
     * The int fields default to 0 and their setters return void, so they cannot sit in a setter
     * chain.
     */
    public int renderType;
    public int enhanceQualityType;
    public int addrInfoInt;
    public int p2ps;
    /**
     * Every String field starts as "" and no setter checks for null, so a getter returns null only
     * after a null was set.
     */
    public String abt = "";
    public String acp = "";
    public String ap = "";
    public String bdid = "";
    public String bsid = "";
    public String cdnip = "";
    public String cf = "";
    public String cid = "";
    public String cpn = "";
    public String datano = "";
    public String def = "";
    public String downloadSDKVersion = "";
    public String exCommonFields = "";
    public String exServiceFields = "";
    public String fpa = "";
    public String fpid = "";
    public String fpn = "";
    public String isad = "";
    public String istry = "";
    public String localMd5 = "";
    public String plid = "";
    public String pay = "";
    public String refmdid = "";
    public String remoteMd5 = "";
    public String submit = "";
    public String switcher = "";
    public String url = "";
    public String vid = "";
    public String videoSession = "";
    /**
     * caseType, retryIndex and lastErrorCodeExtra start at 0, so a report cannot tell an unset
     * value from a real 0.
     */
    public int caseType;
    public int retryIndex;
    public int lastErrorCodeExtra;
    /**
     * Starts at NONE; like the int fields, its setter returns void.
     */
    public ProxyType proxyType = ProxyType.NONE;

    /**
     * Constants are reported by lower-cased name, so renaming one changes the reported value.
     */
    public enum VideoType {
        NONE, VOD, LIVE, LOCAL, AD_PRE, AD_MID, SHORT, HOME, FILM, AD_BOOT, GAME, HOME_PREVIEW, IMMERSIVE, VOD_FEED, FANTUAN, VIP_RECOMMEND, INTERACTIVE, AUDIO
    }

    /**
     * The type's name in lower case, "none" for null. Example: VOD gives "vod".
     */
    public static String getVideoTypeName(VideoType type) {
        // Locale.US keeps the result independent of the device language; example: HOME_PREVIEW
        // gives "home_preview".
        return type == null ? "none" : type.name().toLowerCase(java.util.Locale.US);
    }

    /**
     * Returns the field directly; callers that switch on it need no null check unless null was
     * set.
     */
    public VideoType getVideoType() {
        return videoType;
    }

    /**
     * Returns this so the host can chain, e.g. setVideoType(VOD).setVid(v).setUrl(u); the value is
     * stored as given, null included.
     */
    public ReportParams setVideoType(VideoType videoType) {
        this.videoType = videoType;
        return this;
    }

    public long getLeaveTimeS() {
        return leaveTimeS;
    }

    /**
     * Returns void, unlike the String setters, so this call ends a chain.
     */
    public void setLeaveTimeS(long leaveTimeS) {
        this.leaveTimeS = leaveTimeS;
    }

    /**
     * Returns the held End itself, so setting innerRetry or target through it changes this
     * ReportParams.
     */
    public End getEnd() {
        return end;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public int getEnhanceQualityType() {
        return enhanceQualityType;
    }

    public void setEnhanceQualityType(int enhanceQualityType) {
        this.enhanceQualityType = enhanceQualityType;
    }

    public int getAddrInfoInt() {
        return addrInfoInt;
    }

    public void setAddrInfoInt(int addrInfoInt) {
        this.addrInfoInt = addrInfoInt;
    }

    public int getP2ps() {
        return p2ps;
    }

    public void setP2ps(int p2ps) {
        this.p2ps = p2ps;
    }

    public String getAbt() {
        return abt;
    }

    /**
     * Each String setter from here on stores the value as given and returns this for chaining.
     */
    public ReportParams setAbt(String abt) {
        this.abt = abt;
        return this;
    }

    public String getAcp() {
        return acp;
    }

    public ReportParams setAcp(String acp) {
        this.acp = acp;
        return this;
    }

    public String getAp() {
        return ap;
    }

    public ReportParams setAp(String ap) {
        this.ap = ap;
        return this;
    }

    public String getBdid() {
        return bdid;
    }

    public ReportParams setBdid(String bdid) {
        this.bdid = bdid;
        return this;
    }

    public String getBsid() {
        return bsid;
    }

    public ReportParams setBsid(String bsid) {
        this.bsid = bsid;
        return this;
    }

    public String getCdnip() {
        return cdnip;
    }

    public ReportParams setCdnip(String cdnip) {
        this.cdnip = cdnip;
        return this;
    }

    public String getCf() {
        return cf;
    }

    public ReportParams setCf(String cf) {
        this.cf = cf;
        return this;
    }

    public String getCid() {
        return cid;
    }

    public ReportParams setCid(String cid) {
        this.cid = cid;
        return this;
    }

    public String getCpn() {
        return cpn;
    }

    public ReportParams setCpn(String cpn) {
        this.cpn = cpn;
        return this;
    }

    public String getDatano() {
        return datano;
    }

    public ReportParams setDatano(String datano) {
        this.datano = datano;
        return this;
    }

    public String getDef() {
        return def;
    }

    public ReportParams setDef(String def) {
        this.def = def;
        return this;
    }

    public String getDownloadSDKVersion() {
        return downloadSDKVersion;
    }

    public ReportParams setDownloadSDKVersion(String downloadSDKVersion) {
        this.downloadSDKVersion = downloadSDKVersion;
        return this;
    }

    public String getExCommonFields() {
        return exCommonFields;
    }

    public ReportParams setExCommonFields(String exCommonFields) {
        this.exCommonFields = exCommonFields;
        return this;
    }

    public String getExServiceFields() {
        return exServiceFields;
    }

    public ReportParams setExServiceFields(String exServiceFields) {
        this.exServiceFields = exServiceFields;
        return this;
    }

    public String getFpa() {
        return fpa;
    }

    public ReportParams setFpa(String fpa) {
        this.fpa = fpa;
        return this;
    }

    public String getFpid() {
        return fpid;
    }

    public ReportParams setFpid(String fpid) {
        this.fpid = fpid;
        return this;
    }

    public String getFpn() {
        return fpn;
    }

    public ReportParams setFpn(String fpn) {
        this.fpn = fpn;
        return this;
    }

    public String getIsad() {
        return isad;
    }

    public ReportParams setIsad(String isad) {
        this.isad = isad;
        return this;
    }

    public String getIstry() {
        return istry;
    }

    public ReportParams setIstry(String istry) {
        this.istry = istry;
        return this;
    }

    public String getLocalMd5() {
        return localMd5;
    }

    public ReportParams setLocalMd5(String localMd5) {
        this.localMd5 = localMd5;
        return this;
    }

    public String getPlid() {
        return plid;
    }

    public ReportParams setPlid(String plid) {
        this.plid = plid;
        return this;
    }

    public String getPay() {
        return pay;
    }

    public ReportParams setPay(String pay) {
        this.pay = pay;
        return this;
    }

    public String getRefmdid() {
        return refmdid;
    }

    public ReportParams setRefmdid(String refmdid) {
        this.refmdid = refmdid;
        return this;
    }

    public String getRemoteMd5() {
        return remoteMd5;
    }

    public ReportParams setRemoteMd5(String remoteMd5) {
        this.remoteMd5 = remoteMd5;
        return this;
    }

    public String getSubmit() {
        return submit;
    }

    public ReportParams setSubmit(String submit) {
        this.submit = submit;
        return this;
    }

    public String getSwitcher() {
        return switcher;
    }

    public ReportParams setSwitcher(String switcher) {
        this.switcher = switcher;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Stored as given; nothing here parses or checks the url.
     */
    public ReportParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getVid() {
        return vid;
    }

    public ReportParams setVid(String vid) {
        this.vid = vid;
        return this;
    }

    public String getVideoSession() {
        return videoSession;
    }

    public ReportParams setVideoSession(String videoSession) {
        this.videoSession = videoSession;
        return this;
    }

    public int getCaseType() {
        return caseType;
    }

    public void setCaseType(int caseType) {
        this.caseType = caseType;
    }

    public int getRetryIndex() {
        return retryIndex;
    }

    /**
     * No range check: a negative index is stored as is.
     */
    public void setRetryIndex(int retryIndex) {
        this.retryIndex = retryIndex;
    }

    public int getLastErrorCodeExtra() {
        return lastErrorCodeExtra;
    }

    /**
     * Overwritten on each call, so only the latest value is kept.
     */
    public void setLastErrorCodeExtra(int lastErrorCodeExtra) {
        this.lastErrorCodeExtra = lastErrorCodeExtra;
    }

    public ProxyType getProxyType() {
        return proxyType;
    }

    public void setProxyType(ProxyType proxyType) {
        this.proxyType = proxyType;
    }

    /**
     * How the stream reaches the player: directly, through the local proxy, or by P2P.
     */
    public enum ProxyType {
        /**
         * NONE is the default until setProxyType runs.
         */
        NONE, PROXY, P2P
    }

    /**
     * App-wide values the host sets once.
     */
    public static class GlobalSet {
        /**
         * Static, so one value is shared by every ReportParams in the process; it reads "" until
         * set.
         */
        public static String sAppVersionName = "";

        public static String getsAppVersionName() {
            return sAppVersionName;
        }

        public static void setsAppVersionName(String name) {
            sAppVersionName = name;
        }
    }

    /**
     * How the playback ended: an inner retry (the player reopened itself), or a target the host
     * set (definition or source change).
     */
    public static class End {
        /**
         * false and Target.NONE until the setters change them, so a fresh End reports no retry and
         * no target.
         */
        public boolean innerRetry;
        /**
         * Public like innerRetry, so it can also be set without setTarget.
         */
        public Target target = Target.NONE;

        /**
         * NONE marks an end with no host-set change.
         */
        public enum Target {
            NONE, CHANGE_DEFINITION, CHANGE_SOURCE
        }

        public boolean isInnerRetry() {
            return innerRetry;
        }

        public void setInnerRetry(boolean innerRetry) {
            this.innerRetry = innerRetry;
        }

        public Target getTarget() {
            return target;
        }

        /**
         * Stores the value as given, null included; nothing here restores NONE.
         */
        public void setTarget(Target target) {
            this.target = target;
        }
    }
}
