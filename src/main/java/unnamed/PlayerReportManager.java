package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.game.strategy.HostSettings;

import com.rallerel.media.player.MgtvMediaPlayer;
import com.rallerel.media.player.datasource.p2p.CdnM3u8Entity;
import com.rallerel.media.player.datasource.p2p.MGTVP2pDirectMediaDataSource;
import com.rallerel.media.player.helper.MediaCodecHelp;
import com.rallerel.media.player.libnative.IMGTVMediaDataSource;
import com.rallerel.media.player.libnative.ImgoMediaPlayerLib;
import com.rallerel.media.player.utils.CodeUtil;
import com.rallerel.media.player.utils.StringUtil;
import com.rallerel.media.player.utils.UrlUtil;
import com.rallerel.media.report.ReportParams;
import com.rallerel.media.report.entity.BufferEntity;
import com.rallerel.media.report.entity.CommonEntity;
import com.rallerel.media.report.entity.EndEntity;
import com.rallerel.media.report.entity.ErrorEntity;
import com.rallerel.media.report.entity.HeartBeatEntity;
import com.rallerel.media.report.entity.PVEntity;
import com.rallerel.media.report.entity.SeekEntity;
import com.rallerel.media.report.entity.VVEntity;

import java.util.HashMap;
import java.util.Random;

/**
 * Wraps player lifecycle and state into PV (play view), VV (valid view),
 * heartbeat, seek, buffer, error, and end report events which are sent
 * over HTTP or dispatched as Android broadcast events depending on
 * {@link PlayerFlags}.
 * <p>
 * This class assembles three layers of report fields:
 * <ol>
 *     <li><b>Common fields</b> — device, network, session, player info
 *         via {@link #buildCommonEntity(Context, CommonExtra)}</li>
 *     <li><b>Service fields</b> — business context from {@link ReportParams}</li>
 *     <li><b>Event-specific fields</b> — error codes, position, etc.</li>
 * </ol>
 * </p>
 */
public class PlayerReportManager {

    // region Types

    /**
     * Interface for providing extra common fields during report assembly.
     */
    public interface CommonExtra {
    }

    /**
     * Internal reporting pipeline stage tracking.
     */
    public enum ReportStage {
        NONE,
        PV,
        VV,
        ERR,
        END
    }

    // endregion

    // region Fields

    private static final String TAG = "ReportManager";

    /** Primary session identifier (hash of device info + timestamp). */
    public String sessionId;

    /** Buffer event index within the current session. */
    public int bufferIndex;

    /** Seek event index within the current session. */
    public int seekIndex;
    public ReportParams reportParams;

    /** Time at which the current play session started. */
    public long startTime = -1;
    public long bufferStartTime = -1;
    public long seekStartTime = -1;

    /** Pipeline stage tracking for idempotent event emission. */
    public ReportStage stage = ReportStage.NONE;

    /** Android context used for broadcast dispatch and system info queries. */
    public Context context;

    /** Source player instance — read-only source of truth for report data. */
    public MgtvMediaPlayer player;

    /** Mark whether source switching occurred (for "reschg" and "p2ps" fields). */
    public boolean switchedSource;

    public PlayerReportManager(Context context, MgtvMediaPlayer player) {
        this(context, player, false);
    }

    /**
     * Generate a session ID from device identity and current time.
     */
    public static String generateSessionId(Context context) {
        long rnd = new Random().nextLong();
        // The random part keeps ids distinct for managers created in the same millisecond on the
        // same device.
        String raw = DeviceInfo.getManufacturer() + DeviceInfo.getModel() + rnd;
        String basic = StringUtil.trim(raw);
        String sessionId = HashUtil.hash(basic + System.currentTimeMillis());
        // If hashing fails or yields blank text, the unhashed string plus time is used instead.
        if (sessionId == null || "".equals(sessionId.trim())) {
            sessionId = basic + System.currentTimeMillis();
        }
        return sessionId;
    }

    /**
     * switchedSource is fixed for the manager's lifetime and affects every report's reschg and
     * p2ps.
     */
    public PlayerReportManager(Context context, MgtvMediaPlayer player, boolean switchedSource) {
        this.context = context;
        this.player = player;
        this.switchedSource = switchedSource;
    }

    // endregion

    // region Static Helpers

    /**
     * Determine whether the given error code and extra represent a "player error"
     * (as opposed to a network/IO error).
     */
    public static boolean isPlayerError(int what, int extra) {
        // Either what or extra matching one listed code is enough.
        return what == 300001
                || what == 300002
                || what == 300003
                || what == 300004
                || extra == 100911
                || extra == 100910;
    }

    /**
     * Determine whether the given error is a player error or a P2P direct
     * timeout error.
     */
    public static boolean isFatalError(int what, int extra) {
        // A P2P direct timeout is treated like a player error when picking the error type.
        return isPlayerError(what, extra)
                || MGTVP2pDirectMediaDataSource.isP2pDirectTimeoutError(what, extra);
    }

    // endregion

    // region Public API — Lifecycle

    /**
     * Generate a PV (Page View) event — called at the start of an independent
     * playback session. Resets the counters, records the start time and
     * creates a new session ID.
     */
    public void onPlayStart() {
        // resetCounters sets startTime to -1. It must run before startTime is assigned, or the new
        // start time would be wiped.
        resetCounters();
        // onPlayStart never checks isActive. It is the only call that moves the stage out of ERR
        // or END.
        stage = ReportStage.PV;
        startTime = System.currentTimeMillis();
        sessionId = generateSessionId(context);

        PVEntity pv = new PVEntity();

        pv.common = buildCommonEntity(context);
        if (pv.common != null) {
            if (player != null && player.getCacheTsPaths() != null) {
                int offlineTsCount = player.getCacheTsPaths().length;
            }
        }

        sendReport(toMap(pv));

    }

    public void onPlayEnd(int what, int extra) {
        // Any non-zero what is reported as type "9". Only that type gets the codes and the
        // leave-time tag appended in reportEnd.
        if (what == 0) {
            // Natural end-of-stream: report as normal end
            reportEnd("0", what, extra);
        } else {
            // Error-triggered end: report as abnormal end
            reportEnd("9", what, extra);
        }
    }

    /**
     * Currently does nothing.
     */
    public void onDetach() {
    }

    /**
     * Report an end event whose type is derived from the ReportParams end
     * state (inner retry, definition change, etc.).
     */
    public void reportEndAuto() {
        // "3" for an inner retry, "2" for a definition change, otherwise "1". Without reportParams
        // the default "1" is always used.
        String endType = "1";

        if (reportParams != null) {
            if (reportParams.getEnd().isInnerRetry()) {
                endType = "3";
            } else {
                ReportParams.End.Target target = reportParams.getEnd().getTarget();
                switch (target) {
                    case CHANGE_DEFINITION:
                        endType = "2";
                        break;
                }
            }
        }

        reportEnd(endType, 0, 0);
    }

    // endregion

    // region Public API — Metrics Reporting

    /**
     * Validate whether a duration value is within a reasonable range
     * (0 to 30 minutes).
     */
    public final boolean isValidDuration(long time) {
        // 1800000 ms is 30 minutes. Both bounds are inclusive.
        return time >= 0L && time <= 1800000L;
    }

    /**
     * Send a heartbeat report with current playback position. Only generated
     * for VOD/LOCAL types and not in completed stages.
     *
     * @param idx the heartbeat sequence index
     */
    public void reportHeartBeat(int idx) {

        // Heartbeats need reportParams with a VOD or LOCAL type. Without params nothing is sent.
        if (!isActive() || !isVodOrLocal()) {
            return;
        }

        HeartBeatEntity heartBeat = new HeartBeatEntity();

        // Attach current playback time and total duration
        if (player != null) {
            heartBeat.current_position = String.valueOf(player.getCurrentPosition());
            heartBeat.duration = String.valueOf(player.getDuration());
        }

        heartBeat.common = buildCommonEntity(context);
        heartBeat.common.service.idx = String.valueOf(idx);

        sendReport(toMap(heartBeat));

    }

    /**
     * Report an error event.
     *
     * @param what  the error what code
     * @param extra the error extra code
     * @param msg   human-readable error message
     */
    public void reportError(int what, int extra, String msg) {
        if (!isActive()) {
            return;
        }

        // The stage is set before the entity is built, so an onPlayEnd that follows this error
        // report sends no end event.
        stage = ReportStage.ERR;

        ErrorEntity errEntity = new ErrorEntity();
        errEntity.et = getErrorType(player, what, extra);
        errEntity.sc = String.valueOf(what);
        errEntity.exr = String.valueOf(extra);

        // Collect error description fields
        DescBuilder desc = new DescBuilder();
        if (reportParams != null) {
            desc.append("lc", "" + reportParams.getLastErrorCodeExtra());
        }
        if (player != null) {
            desc.append("sr", "" + player.getSourceRetryCount());
            desc.append("sc", "" + player.getSourceRetryCode());
            desc.append("dns", player.getCurrentDnsDsc());
            desc.append("live", "" + player.isLive());
            String drmMethodName = player.getCurrentDrmMetodName();
            if (drmMethodName != null) {
                desc.append("km", drmMethodName);
            }
            desc.append("imp4e", player.isInitMp4Error() ? "1" : "0");
            desc.append("ipn", "" + player.getLastIPCount());
            desc.append("ipi", "" + player.getLastIpIndex());
            desc.append("ipt", "" + player.getLastDnsType());
            if (reportParams != null) {
                desc.append("ln", UrlUtil.getFileName(player.getLastRequestUrl()));
            }
            IMGTVMediaDataSource source;
            if (player.getImgoMediaPlayer() != null) {
                source = player.getImgoMediaPlayer().getP2pDataSource();
            } else {
                source = null;
            }
            if (source instanceof MGTVP2pDirectMediaDataSource) {
                CdnM3u8Entity lastM3u8Entity = ((MGTVP2pDirectMediaDataSource) source).getLastM3u8Entity();
                if (lastM3u8Entity != null && lastM3u8Entity.isSizeError) {
                    desc.append("m3u", lastM3u8Entity.contentLength + "_" + lastM3u8Entity.httpBodySize);
                }
            }
            desc.append("vcn", player.getCodecName());
            desc.append("netc", player.isNetworkChangeWhilePlaying() ? "1" : "0");
            desc.append("lds", player.getLastDlSize() > 0 ? "1" : "0");
            // "1" for an IPv4 literal, "2" for IPv6, "0" for anything else, including an empty
            // last IP.
            desc.append("ipf", IpUtil.isIpv4(player.getLastIP()) ? "1" : IpUtil.isIpv6(player.getLastIP()) ? "2" : "0");
            String playingOriginUrl = player.getPlayingOriginUrl();
            desc.append("on",
                    UrlUtil.getFileName(StringUtil.isEmpty(playingOriginUrl) ? player.getPlayingUrl() : playingOriginUrl));
        }
        errEntity.dsc = desc.toString();
        errEntity.cdtp = getCodecType();

        // Extract player state at error time
        if (player != null) {
            ImgoPlayer imgoPlayer = player.getImgoMediaPlayer();
            if (imgoPlayer != null && imgoPlayer.isSegInfoError()) {
                errEntity.cdtp += "_sie_1_" + imgoPlayer.getCurrentLoopUrl();
            } else {
                errEntity.cdtp += "_sie_0";
            }
            errEntity.dectp = player.getCurrentVideoDecoderName();
            errEntity.hddc = getHw2SwCode(player);

            if (player.isSourceSwitchingComplete()) {
                // The suffix records source switching state. For example, what 5 during a switch
                // that is already prepared gives "5.1". A finished switch gives "5.2".
                errEntity.sc += ".2";
            } else if (player.isSourceSwitching()) {
                errEntity.sc += "." + (player.isSwitchingPrepared() ? "1" : "0");
            }
            if (player.isRendered()) {
                int count = player.getPlayTicker().getTickCount();
                errEntity.ptst = String.valueOf(count);
            } else {
                errEntity.ptst = String.valueOf((System.currentTimeMillis() - startTime) / 1000);
            }
            errEntity.cip = player.getLastIP();
        }

        // The leave-time tag replaces the elapsed-time value computed above whenever it applies.
        String err_time = getLeaveTimeError(what, extra);
        if (err_time != null) {
            errEntity.ptst = err_time;
        }

        //init common
        errEntity.common = buildCommonEntity(context, new ErrorCommonExtra(what, extra, errEntity));

        PlainLog.info(TAG, "reportErr statics_num1:" + errEntity.common.snum1 + ",video_type" + errEntity.common.vtp);

        sendReport(toMap(errEntity));

    }

    /**
     * Update the {@link ReportParams} that provides business context for
     * all subsequently assembled report events.
     *
     * @param params the new report parameters
     */
    public void setReportParams(ReportParams params) {
        this.reportParams = params;
    }

    /**
     * Mark the beginning of a buffering event.
     *
     * @param bufferKind the buffer kind identifier
     */
    public void onBufferStart(String bufferKind) {
        // The index rises before the start report, so a start and its matching end share one idx.
        // The first buffer in a session is 1.
        bufferIndex++;
        reportBuffer("0", bufferKind);
    }

    /**
     * Mark the end of a buffering event.
     *
     * @param bufferKind the buffer kind identifier matching the start call
     */
    public void onBufferEnd(String bufferKind) {
        reportBuffer("1", bufferKind);
    }

    /**
     * Mark the beginning of a seek operation. The {@code seekIndex} is
     * incremented on each call and passed into the seek reports.
     */
    public void onSeekStart() {
        // Incremented before reporting, so a seek's start and end carry the same idx, starting at
        // 1.
        seekIndex++;
        reportSeek("0");
    }

    /**
     * Mark the end of a seek operation.
     */
    public void onSeekEnd() {
        reportSeek("1");
    }

    // endregion

    // region Public API — Query

    /**
     * Get the primary session identifier for this playback session.
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Set the primary session identifier; useful for outside modules to
     * inject a custom session id.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    // endregion

    // region Internal — Pipeline Management

    /**
     * Reset per-session counters and update the end target of the report params.
     */
    public final void resetCounters() {
        bufferIndex = 0;
        seekIndex = 0;
        startTime = -1;
        if (reportParams != null) {
            // An inner retry flag survives exactly one reset. Otherwise the end target falls back
            // to CHANGE_SOURCE, which reportEndAuto reports as "1" unless CHANGE_DEFINITION is set
            // before the end.
            if (reportParams.getEnd().isInnerRetry()) {
                reportParams.getEnd().setInnerRetry(false);
            } else {
                reportParams.getEnd().setTarget(ReportParams.End.Target.CHANGE_SOURCE);
            }
        }
    }

    /**
     * Whether the current stage allows further report emissions.
     * Terminal stages (ERR and END) have completed their primary report,
     * so subsequent events are suppressed.
     */
    public final boolean isActive() {
        // ERR and END are terminal. No reset path puts stage back except onPlayStart, so after an
        // error or end report every later buffer, seek, heartbeat, VV, error and end report is
        // dropped until the next onPlayStart.
        return stage != ReportStage.ERR && stage != ReportStage.END;
    }

    /**
     * Check whether the current content is VOD or LOCAL type.
     */
    public final boolean isVodOrLocal() {
        if (reportParams == null) {
            return false;
        }
        return reportParams.getVideoType() == ReportParams.VideoType.VOD
                || reportParams.getVideoType() == ReportParams.VideoType.LOCAL;
    }

    // endregion

    // region Internal — Report Assembly

    /**
     * Assemble the fully-populated {@link CommonEntity} for a report.
     * <p>
     * Population order:
     * <ol>
     *     <li>Player identity (sessionId, app version)</li>
     *     <li>Device hardware/system info</li>
     *     <li>Network type</li>
     * </ol>
     * </p>
     *
     * @param ctx android context used for device, app and network info
     * @param extra optional extra for error case
     * @return a fully-populated CommonEntity
     */
    public final CommonEntity buildCommonEntity(Context ctx, CommonExtra extra) {
        CommonEntity ce = new CommonEntity();

        // Section 1: Player identity
        if (sessionId == null) {
            // A session id is created lazily, so reports sent before onPlayStart still carry a
            // psuuid.
            sessionId = generateSessionId(context);
        }
        ce.psuuid = sessionId;
        // The globally set version wins. The app's package version is used only when it is empty.
        String appver = ReportParams.GlobalSet.getsAppVersionName();
        if (StringUtil.isEmpty(appver)) {
            ce.aver = DeviceInfo.getAppVersionName(ctx);
        } else {
            ce.aver = appver;
        }

        ce.time = String.valueOf(System.currentTimeMillis());
        ce.mod = DeviceInfo.getModel();
        ce.mf = DeviceInfo.getManufacturer();
        ce.net = NetworkUtil.getNetworkType(ctx);
        ce.sver = DeviceInfo.getSystemVersion();
        ce.psdkv = DeviceInfo.getPlayerSdkVersion();
        ce.logver = ReportVersion.getLogVersion();

        // Player-state specific
        if (player != null) {
            ce.prottp = getProtocolType(player.getPlayingUrl());
            ce.vtp = getVideoTypeCode(player.getVideoType());
            ce.sctp = String.valueOf(player.getDataSourceTypeOrdinal());
            ce.ptp = player.getVideoFormat();
            // null becomes "none_<vid>" and blank becomes "none2_<vid>", with "none" as the vid
            // when reportParams is missing. "init" in any case becomes "none".
            if (ce.ptp == null) {
                ce.ptp = "none_" + (reportParams != null ? reportParams.getVid() : "none");
            } else {
                if ("".equals(ce.ptp.trim())) {
                    ce.ptp = "none2_" + (reportParams != null ? reportParams.getVid() : "none");
                } else if ("init".equalsIgnoreCase(ce.ptp)) {
                    ce.ptp = "none";
                }
            }

            ce.renvtp = String.valueOf(player.getRenderViewType());
            // Example: retry code 0 and address info 2 append "_n_2". Without reportParams the
            // tail is "_n_n".
            ce.logver += "_" + (player.getRetryLastErrorCode() == 0 ? "n" : "" + player.getRetryLastErrorCode());
            if (reportParams != null) {
                ce.logver += "_" + reportParams.getAddrInfoInt();
            } else {
                ce.logver += "_n";
            }
            if (reportParams != null && reportParams.getVideoType() == ReportParams.VideoType.LOCAL) {
                ce.dnst = reportParams.getDownloadSDKVersion();
            } else if (player != null) {
                ce.dnst = "" + player.getMaxDnsType();
            }
            if (player.getVideoType() == ReportParams.VideoType.HOME_PREVIEW
                    || player.getVideoType() == ReportParams.VideoType.INTERACTIVE) {
                ce.s3 = "" + player.getPlayerMode();
            }
            // Service entity — time stamps
            ce.service.ct = String.valueOf(player.getCurrentPosition() / 1000);
            ce.service.et = String.valueOf(player.getCurrentPosition() / 1000);
            ce.service.vts = String.valueOf(player.getDuration() / 1000);
        }
        ce.appgn = DeviceInfo.getAppgn(ctx);
        if(null != reportParams) {
            ce.suuid = reportParams.getVideoSession();
            ce.vtp = getVideoTypeCode(reportParams.getVideoType());
            ce.retry = String.valueOf(reportParams.getRetryIndex());
            // A manager built with switchedSource reports reschg "4" and the player's switch p2ps,
            // or "00" without a player.
            if (this.switchedSource) {
                ce.reschg = "4";
            } else {
                ce.reschg = String.valueOf(reportParams.getCaseType());
            }
            ce.proxy = String.valueOf(reportParams.getProxyType().ordinal());
            if (reportParams.getVideoType() == ReportParams.VideoType.LOCAL) {
                // For local files, a local md5 of "0" or "1" is appended as is. A missing remote
                // md5 gives "2", a missing local md5 gives "3", otherwise "1" or "0" for match or
                // mismatch.
                if ("0".equalsIgnoreCase(reportParams.getLocalMd5())
                        || "1".equalsIgnoreCase(reportParams.getLocalMd5())) {
                    ce.snum1 += reportParams.getLocalMd5();
                } else if (reportParams.getRemoteMd5() == null || "".equalsIgnoreCase(reportParams.getRemoteMd5().trim())) {
                    ce.snum1 += "2";
                } else if (reportParams.getLocalMd5() == null || "".equalsIgnoreCase(reportParams.getLocalMd5().trim())) {
                    ce.snum1 += "3";
                } else {
                    ce.snum1 += Md5Checker.isMatch(reportParams.getRemoteMd5(), reportParams.getLocalMd5()) ? "1" : "0";
                }
            } else if (reportParams.getVideoType() == ReportParams.VideoType.VOD && player != null) {
                // snum1 represents DNS time cost
                ce.snum1 = String.valueOf(player.getMaxDnsMs());
            }
            ce.abt = reportParams.getAbt();
            ce.exCommonFields = reportParams.getExCommonFields();
            ce.vid = reportParams.getVid();
            ce.url = reportParams.getCdnip();
            if (reportParams.getVideoType() != ReportParams.VideoType.LOCAL) {
                ce.chash = reportParams.getRenderType() + "_" + reportParams.getEnhanceQualityType();
            }
            if (switchedSource) {
                ce.p2ps = player != null ? player.getSwitchP2ps() + "" : "00";
            } else {
                ce.p2ps = reportParams.getP2ps() + "";
            }

            ce.rdtp = reportParams.getRenderType() + "";
            String cdnip = reportParams.getCdnip();
            // "0" when no CDN address is set, "1" for an IP literal, "2" for anything else.
            if (StringUtil.isEmpty(cdnip)) {
                ce.s2 = "0";
            } else if (IpUtil.isIp(cdnip)) {
                ce.s2 = "1";
            } else {
                ce.s2 = "2";
            }
            ce.s3 = reportParams.getDef();

            // Populate the ServiceEntity with report params data
            ce.service.bsid = reportParams.getBsid();
            ce.service.pay = reportParams.getPay();
            ce.service.fpid = reportParams.getFpid();
            ce.service.ap = reportParams.getAp();
            ce.service.def = reportParams.getDef();
            ce.service.fpn = reportParams.getFpn();
            ce.service.url = reportParams.getUrl();
            ce.service.vid = reportParams.getVid();
            ce.service.cdnip = reportParams.getCdnip();
            ce.service.plid = reportParams.getPlid();
            ce.service.fpa = reportParams.getFpa();
            ce.service.cid = reportParams.getCid();
            ce.service.istry = reportParams.getIstry();
            ce.service.isad = reportParams.getIsad();
            ce.service.pt = getVideoTypeCode(reportParams.getVideoType());
            ce.service.cf = reportParams.getCf();
            ce.service.switcher = reportParams.getSwitcher();
            ce.service.submit = reportParams.getSubmit();
            ce.service.bdid = reportParams.getBdid();
            ce.service.cpn = reportParams.getCpn();
            ce.service.datano = reportParams.getDatano();
            ce.service.refmdid = reportParams.getRefmdid();
            ce.service.acp = reportParams.getAcp();
            ce.service.exServiceFields = reportParams.getExServiceFields();

        }
        //add referer source
        ce.rdtp += "_ref_"+ ReferSource.get();
        return ce;
    }

    /**
     * Build a CommonEntity without extra fields.
     */
    public final CommonEntity buildCommonEntity(Context ctx) {
        // buildCommonEntity always returns a new entity, so this never yields null. The null
        // checks after it always pass.
        return buildCommonEntity(ctx, null);
    }

    public final String getHw2SwCode(MgtvMediaPlayer player) {
        String hw2swcode = String.valueOf(0);

        // NONE reports "1" or "0" by current decoder kind. The two fallback kinds report "2" and
        // "3", and any other value "4".
        switch (player.getHw2SwType()) {
            case NONE:
                hw2swcode = player.isHardware() ? String.valueOf(1) : String.valueOf(0);
                break;
            case HW_2_SW_RESET:
                hw2swcode = String.valueOf(2);
                break;
            case HW_2_SW_DEFAULT:
                hw2swcode = String.valueOf(3);
                break;
            default:
                hw2swcode = String.valueOf(4);
        }

        return hw2swcode;
    }

    /**
     * Name of the H265 decoder in use.
     */
    public final String getCodecType() {
        return MgtvMediaPlayer.getH265Decoder(false);
    }

    /**
     * Map a video type to its report code.
     */
    public final String getVideoTypeCode(ReportParams.VideoType type) {
        // type must not be null, since a switch on a null enum throws NullPointerException. VOD
        // played from a local url shares LOCAL's code "3".
        switch (type) {
            case VOD:
                // VOD played from a local url is reported as local
                if (player != null && UrlUtil.isLocal(player.getPlayingUrl())) {
                    return "3";
                }
                return "1";
            case LIVE:
                return "2";
            case LOCAL:
                return "3";
            case AD_PRE:
                return "4";
            case AD_MID:
                return "5";
            case SHORT:
                return "7";
            case HOME:
                return "8";
            case FILM:
                return "9";
            case AD_BOOT:
                return "10";
            case GAME:
                return "11";
            case HOME_PREVIEW:
                return "12";
            case IMMERSIVE:
                return "13";
            case VOD_FEED:
                return "14";
            case FANTUAN:
                return "15";
            case VIP_RECOMMEND:
                return "16";
            case INTERACTIVE:
                return "17";
            case AUDIO:
                return "50";
            default:
                return "0";
        }
    }

    // region Internal — Report Dispatch

    /**
     * Determine the protocol/suffix code and file format for a given URL,
     * joined with "_".
     */
    public final String getProtocolType(String url) {
        String protocolType = "";
        String connectType = "";
        String tag = UrlUtil.getProtocol(url);

        if (player != null) {
            if (player.getFileFormat() != null && !"".equals(player.getFileFormat().trim())) {
                connectType = player.getFileFormat();
            }
        }

        // Example: an http m3u8 url with file format "hls" gives "http1_hls". A blank file format
        // leaves a trailing "_".
        protocolType = tag + getUrlSuffixType();
        return protocolType + "_" + connectType;
    }

    public final String getUrlSuffixType() {
        String urlSuxType = "";

        if (null != player) {
            if (UrlUtil.isSuffixUrl(player.getPlayingUrl(), ".m3u8")
                    || UrlUtil.isSuffixUrl(player.getPlayingUrl(), ".m3u")) {
                urlSuxType = "1";
            } else if (UrlUtil.isSuffixUrl(player.getPlayingUrl(), ".mp4")) {
                urlSuxType = "2";
            } else if (UrlUtil.isSuffixUrl(player.getPlayingUrl(), ".ts")) {
                urlSuxType = "4";
            } else if (UrlUtil.isSuffixUrl(player.getPlayingUrl(), ".tmp")) {
                urlSuxType = "5";
            } else {
                urlSuxType = "0";
            }
        } else {
            // "-1" means no player. "0" means a url with none of the listed suffixes.
            urlSuxType = "-1";
        }

        return urlSuxType;
    }

    /**
     * 返回错误类型
     *
     * @param player 播放器实例
     * @param err    错误码
     * @param extra  错误子码
     * @return 错误类型code
     */
    public final String getErrorType(MgtvMediaPlayer player, int err, int extra) {
        // Without a player nothing was rendered. Only 300003 after rendering maps to "203".
        if (isFatalError(err, extra)) {
            //致命错误
            if (null != player && player.isRendered()) {
                return err == 300003 ? "203" : "202";
            } else {
                return "201";
            }
        } else {

            if (null != player && player.isRendered()) {
                return "102";
            }

            return "101";
        }
    }

    public final void reportEnd(String endTypeCode, int what, int extra) {
        if (!isActive()) {
            return;
        }

        // Start times are cleared so a buffer or seek end in a later session cannot measure from
        // this session's start.
        bufferStartTime = -1;
        seekStartTime = -1;
        stage = ReportStage.END;

        EndEntity end = new EndEntity();
        String typeCode = "10_";
        if (null != player) {
            if (player.isRendered()) {
                typeCode = "20_";
            }
        }
        // The prefix tells whether rendering happened. For example, a rendered session ending with
        // what 5 and extra 7 yields "20_9_5_7".
        end.endtp = typeCode + endTypeCode;

        if (player != null) {
            end.cdtp = player.getLastTsSkipErrExtra() + "_" + player.getLastTsSkipErrFileName() + "_";
            ImgoPlayer imgoPlayer = player.getImgoMediaPlayer();
            if (imgoPlayer != null && imgoPlayer.isSegInfoError()) {
                end.cdtp += "_sie_1_" + imgoPlayer.getCurrentLoopUrl();
            } else {
                end.cdtp += "_sie_0";
            }
            end.dectp = player.getCurrentVideoDecoderName();
            end.hddc = getHw2SwCode(player);
            if (player.isRendered()) {
                int count = player.getPlayTicker().getTickCount();
                end.ptst = String.valueOf(count);
            } else {
                // Before the first frame this is whole seconds since startTime. After rendering it
                // is the play ticker's count instead.
                end.ptst = String.valueOf((System.currentTimeMillis() - startTime) / 1000);
            }
            end.cip = player.getLastIP();
        }

        if ("9".equalsIgnoreCase(endTypeCode)) {
            end.endtp += "_" + what + "_" + extra;
            String err_time = getLeaveTimeError(what, extra);
            if (err_time != null) {
                end.ptst = err_time;
            }
        }

        end.common = buildCommonEntity(context);
        if (end.common != null) {
            if (player != null) {
                end.common.rdtp += "_" + player.getFpsMsg();
            }
        }

        sendReport(toMap(end));

        // Counters are reset only after the end report is built, so it still carries this
        // session's values. This call consumes the inner-retry flag. When onPlayStart resets
        // again, the now-false flag makes the target CHANGE_SOURCE.
        resetCounters();
    }

    /**
     * Build the leave-time error tag for HTTP 4XX errors after a long leave
     * time, or return null.
     */
    public final String getLeaveTimeError(int what, int extra) {
        String ret = null;
        if (reportParams != null) {
            long leaveTime = reportParams.getLeaveTimeS();
            // Only HTTP 4XX failures count here, and only after more than 540 of leave time.
            // Anything else returns null, and callers then keep their own ptst.
            if (CodeUtil.isHttp4XX(what, extra) && leaveTime > 540) {
                if (leaveTime > 7200) {
                    leaveTime = 7200;
                }
                // Worked example: leaveTime 3600 gives 1 + 3600/1800 = 3, so the tag is
                // "err_3_<extra>". Integer division and the 7200 cap keep the bucket between 1
                // (just over 540) and 5 (7200 or more).
                ret = "err_" + (int)(1 + leaveTime/1800) + "_" + extra;
            }
        }

        return ret;
    }

    public final void reportSeek(String type) {
        if (!isActive()) {
            return;
        }

        SeekEntity seek = new SeekEntity();
        seek.seek_type=type;

        seek.common = buildCommonEntity(context);
        // "0" starts the timer. Any other type measures from the last start only if one exists.
        // The start time is kept, so two ends after one start both measure from it.
        if (type.equals("0")) {
            seekStartTime  = System.currentTimeMillis();
        } else if (seekStartTime > -1) {
            long duration = System.currentTimeMillis() - seekStartTime;
            if (isValidDuration(duration)) {
                seek.common.service.td = String.valueOf(duration);
            }
        }
        seek.common.service.idx = String.valueOf(seekIndex);

        sendReport(toMap(seek));

    }

    public final void reportBuffer(String type, String kind) {
        if (!isActive()) {
            return;
        }

        BufferEntity buffer = new BufferEntity();
        buffer.buffer_type = type;
        buffer.buffer_kind = kind;

        buffer.common = buildCommonEntity(context);
        // Same timing rule as seeks. td is left unset when no start was seen or the duration falls
        // outside 0 to 30 minutes.
        if (type.equals("0")) {
            bufferStartTime = System.currentTimeMillis();
        } else if (bufferStartTime > -1) {
            long duration = System.currentTimeMillis() - bufferStartTime;
            if (isValidDuration(duration)) {
                buffer.common.service.td = String.valueOf(duration);
            }
        }
        buffer.common.service.idx = String.valueOf(bufferIndex);

        sendReport(toMap(buffer));

    }

    /**
     * Report a vv play report event.
     */
    public void reportVV() {
        if (!isActive()) {
            return;
        }

        // VV is not terminal, so buffer, seek, heartbeat and error reports keep flowing after it.
        stage = ReportStage.VV;

        VVEntity vv = new VVEntity();
        vv.cdtp = getCodecType() + "_"
                + DeviceInfo.getHardwareInfo()
                + "_cbl_" + (!MediaCodecHelp.sCreateCodecBlackList.isEmpty() ? 1 : 0)
                + "_fbl_" + (!MediaCodecHelp.sFlushCodecBlackList.isEmpty() ? 1 : 0);

        // startTime is -1 before onPlayStart, so a VV report without a start carries no ltst.
        // Out-of-range durations are reported as "0".
        if (startTime > 0) {
            long duration = System.currentTimeMillis() - startTime;
            if (isValidDuration(duration)) {
                vv.ltst = String.valueOf(duration);
            } else {
                vv.ltst = "0";
            }

            PlainLog.info(TAG, "reportVV render_start cost:" + duration + " ms");
        }
        if (player != null) {
            vv.dectp = player.getCurrentVideoDecoderName();
            vv.hddc = getHw2SwCode(player);
            // 10000 is in getCurrentPosition's units, the same value divided by 1000 for the
            // seconds fields.
            if (player.getCurrentPosition() > 10000) {
                vv.mp = "1";
            } else {
                vv.mp = "0";
            }

            vv.cip = player.getLastIP();
            ImgoPlayer imgoPlayer = player.getImgoMediaPlayer();
            if (imgoPlayer != null) {
                IMediaPlayer imgoMediaPlayerLib = imgoPlayer.getActivePlayer();
                if (imgoMediaPlayerLib instanceof ImgoMediaPlayerLib) {
                    ImgoMediaPlayerLib lib = (ImgoMediaPlayerLib) imgoMediaPlayerLib;
                    long vvt = lib.getVVTimeStatisticVVT();
                    vv.t1 = "" + lib.getVVTimeStatisticT1();
                    vv.t2 = "" + lib.getVVTimeStatisticT2();
                    vv.t3 = "" + lib.getVVTimeStatisticT3();
                    vv.t4 = "" + lib.getVVTimeStatisticT4();
                    vv.t5 = "" + lib.getVVTimeStatisticT5();
                    vv.t6 = "" + lib.getVVTimeStatisticT6();
                    vv.vvt = "" + vvt;
                    long vvb = player.getInnerFlowDataStatistic().getTotalBytes();
                    if (vvt > 0) {
                        // The guard avoids dividing by zero. Example: 500000 bytes over vvt 2000
                        // gives 250000. When vvt is 0 or negative, the raw byte count is reported.
                        vv.vvs = "" + (vvb * 1000) / vvt;
                    } else {
                        vv.vvs = "" + vvb;
                    }
                    DescBuilder extra = new DescBuilder();
                    extra.append("svc", "" + player.getNetdSVCTimeMs());
                    extra.append("vvb", "" + vvb);
                    extra.append("buft", "" + player.getVVbuft());
                    vv.netd = extra.toString();
                }

            }
        }

        vv.common = buildCommonEntity(context);
        if (vv.common != null) {
            if (player != null && reportParams != null && reportParams.getVideoType() == ReportParams.VideoType.VOD) {
                MgtvMediaPlayer.DataSourceInfo dsi = player.getDataSourceInfo();
                if (dsi != null) {
                    // "_s" means the source and rendered sizes match. Otherwise both sizes are
                    // listed, e.g. "_n_1920x1080_1280x720".
                    if (dsi.getVideoWidth() == player.getVideoWidth()
                            && dsi.getVideoHeight() == player.getVideoHeight()) {
                        vv.common.s3 += "_s";
                    } else {
                        vv.common.s3 += "_n_" + dsi.getVideoWidth() + "x" + dsi.getVideoHeight() + "_" + player.getVideoWidth() + "x" + player.getVideoHeight();
                    }
                }
            }
        }
        sendReport(toMap(vv));

    }

    /**
     * Convert report entity to HashMap via {@link FieldMapUtils}.
     */
    public final HashMap<String, String> toMap(Object object) {
        return FieldMapUtils.toFieldMap(object);
    }

    /**
     * Dispatch the report using the mode configured via {@link PlayerFlags}.
     */
    public final void sendReport(HashMap<String, String> hashMap) {
        // These types are dropped before any dispatch, but stage and counter changes made by the
        // caller still take effect.
        if(reportParams != null && (reportParams.getVideoType() == ReportParams.VideoType.AD_PRE
                ||reportParams.getVideoType() == ReportParams.VideoType.AD_MID
                ||reportParams.getVideoType() == ReportParams.VideoType.HOME)) {
            //非视频内容类型，不上报数据
            return;
        }

        // Any mode other than the two broadcast modes falls back to the HTTP request.
        switch (PlayerFlags.reportMode) {
            case LOCAL_BROADCAST:
                dispatchReport(hashMap, true);
                break;
            case BROADCAST:
                dispatchReport(hashMap, false);
                break;
            default:
                postReport(hashMap);
                break;
        }
    }

    /**
     * Dispatch the report as an Android broadcast.
     *
     * @param fields      the field map
     * @param localBroadcast {@code true} for local broadcast,
     *                    {@code false} for system broadcast
     */
    public final synchronized void dispatchReport(HashMap<String, String> fields, boolean localBroadcast) {
        // Exceptions are caught so a broadcast failure never reaches the player thread. No context
        // means the report is silently skipped.
        try {
            if (context != null) {
                Intent intent = new Intent("mgtv.player.action.PLAYER_REPORT_EVENT");
                intent.putExtra("EXTRA_REPORT_PARAMS", fields);

                if (localBroadcast) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else {
                    context.sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Send the report to the HTTP report endpoint.
     */
    public final void postReport(final HashMap<String, String> fields) {
            // The callbacks only log. A failed request is not retried or queued.
            Requester.get(HostSettings.server + "/p_sdk.php", fields, new Requester.Callback() {
                @Override
                public void onSuccess(int statusCode, String responseText) {
                    TraceLog.log("alex","onSuccess code:" +statusCode +",response:" +responseText);
                }

                @Override
                public void onError(int errorCode) {
                    TraceLog.log("alex","onFailed errorCode:" +errorCode);
                }
            });
    }

    // endregion

    /**
     * Extra passed to the common entity assembly for error reports,
     * carrying the error codes and the error entity.
     */
    public class ErrorCommonExtra implements CommonExtra {

        public ErrorCommonExtra(int what, int extra, ErrorEntity report) {
        }
    }
}
