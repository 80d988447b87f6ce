/*
 * Carries a tracking event's video playback figures and writes them into placeholder tokens.
 * fillMacros replaces the video tokens in the first tracking URL and in the content, then calls
 * the superclass's fillMacros for the rest of the filling.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 视频事件汇报，处理宏替换
 */
public class VideoEventReporter extends TrackingInfo {

    // ------- 统计结果
    public int videoTime;               // 视频时间
    public int playCurrent;             // 播放位置
    public int endTime;                 // 播放结束的时间
    public int playLastFrame;           // 是否播放到最后一帧
    public int playType;                // 播放类型

    public VideoEventReporter(TrackEventType type, TrackingPayload url, long ts, long start, long end, String clickId, LoadState state,
                              int videoTime,int playCurrent, int endTime, int playLastFrame, int playType) {
        super(type, url, ts, start, end, clickId, state);

        this.videoTime = videoTime;
        this.playCurrent = playCurrent;
        this.endTime = endTime;
        this.playLastFrame = playLastFrame;
        this.playType = playType;
    }

    /**
     * Assumes trackUrl holds at least one URL; only the first URL is rewritten. Empty content is
     * left as it is, and the superclass step runs after the video tokens are already replaced.
     */
    @Override
    public TrackingInfo fillMacros() {
        // 必要的转换
        trackUrl.urls.set(0, replaceMacros(trackUrl.urls.get(0)));
        if (!TextUtils.isEmpty(trackUrl.content)) {
            trackUrl.content = replaceMacros(trackUrl.content);
        }
        super.fillMacros();

        return this;
    }

    /**
     *
     * @param data 原始串
     * @return 替换结果
     */
    public final String replaceMacros(String data) {
        // The logged values follow the replacement order below, with the fixed constants placed
        // between them.
        LogUtil.logWithLevel(2, VideoEventReporter.class, new Object[]{String.format("ReplaceMacro: %d %d %d %d %d %d %d %d %d %d", videoTime,0,
                playCurrent, 0, endTime, 1, playLastFrame, 2, playType, 0)});

        // Apart from the five fields, each token gets a fixed value: behavior 0, start time 0,
        // first frame 1, scene 2, status 0. replace swaps every occurrence, e.g.
        // "t=__VIDEO_TIME__" with videoTime 15 becomes "t=15".
        data = data.replace("__VIDEO_TIME__", "" + videoTime)
                .replace("__VIDEO_BEHAVIOR__", "" + 0)
                .replace("__VIDEO_PLAY_CUR__", "" + playCurrent)
                .replace("__VIDEO_START_TIME__", "" + 0)
                .replace("__VIDEO_END_TIME__", "" + endTime)
                .replace("__VIDEO_PLAY_FIRST_FRAME__", "" + 1)
                .replace("__VIDEO_PLAY_LAST_FRAME__", "" + playLastFrame)
                .replace("__VIDEO_SCENE__", "" + 2)
                .replace("__VIDEO_PLAY_TYPE__", "" + playType)
                .replace("__VIDEO_STATUS__", "" + 0);    // 现在全部转成 0
        return data;
    }
}
