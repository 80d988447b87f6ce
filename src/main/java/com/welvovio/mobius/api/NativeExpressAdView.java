/*
 * Renders one native feed ad into this FrameLayout and reports what happens to the subclass hooks
 * and to DownloadTracker. The constructor attaches scroll and layout listeners that call
 * reportExposure. That method reports one show once the full width and at least half the height
 * are on screen, and then detaches both listeners. render() picks a layout from adInfo's index,
 * fills in the texts, and then either plays the first video item or loads up to three images
 * through loadImage. During playback, a scroll listener and Application lifecycle callbacks pause
 * the video and restart it, sharing playPosition and completed.
 */
package com.welvovio.mobius.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.game.strategy.R;

import java.util.HashMap;

import unnamed.AdClickHandler;
import unnamed.DownloadTracker;
import unnamed.ExtractResult;
import unnamed.HttpFetcher;
import unnamed.HttpResponse;
import unnamed.LogHelper;
import unnamed.ResponseCallback;
import unnamed.SizeHolder;
import unnamed.VideoAdData;

/**
 * 原生信息流模板广告视图
 */
public abstract class NativeExpressAdView extends FrameLayout {
    public ExtractResult adInfo;
    /**
     * Set on the first successful exposure check, so reportShow and onAdShown fire at most once
     * for this view.
     */
    public boolean exposed = false;
    /**
     * Guards render() so the layout is inflated and listeners are installed only on the first
     * call.
     */
    public boolean rendered = false;
    public Context context;
    /**
     * Last paused position in milliseconds. It is written whenever scrolling or an activity pause
     * stops the video, and read to seek back before restarting.
     */
    public int playPosition = 0;

    /**
     * Its getSize() value becomes the width of the inflated content's layout params.
     */
    public SizeHolder layoutConfig;
    /**
     * Set when playback finishes or fails, or the ad is closed or released. The lifecycle callback
     * then unregisters itself on the next resume instead of restarting the video.
     */
    public boolean completed = false;

    public NativeExpressAdView(@NonNull Context context, ExtractResult adInfo, SizeHolder layoutConfig) {
        super(context);
        this.adInfo = adInfo;
        this.layoutConfig = layoutConfig;
        this.context = context;
        // Attached at construction, so exposure is checked on every layout and scroll pass until
        // reportExposure detaches these listeners.
        addViewListeners();
    }

    /**
     * 渲染广告
     */
    public void render() {
        if (rendered) {
            return;
        }
        rendered = true;

        // Used when the index matches no case below; index 2 picks the same layout explicitly.
        int layout = R.layout.mobius_native_express_left_image;

        switch (adInfo.getIndex()) {
            case 2:
                layout = R.layout.mobius_native_express_left_image;
                break;
            case 3:
                layout = R.layout.mobius_native_express_right_image;
                break;
            case 4:
                layout = R.layout.mobius_native_express_top_image;
                break;
            case 5:
                layout = R.layout.mobius_native_express_bottom_image;
                break;
            case 6:
                layout = R.layout.mobius_native_express_text_image;
                break;
            case 7:
                layout = R.layout.mobius_native_express_image;
                break;
            case 8:
                layout = R.layout.mobius_native_express_three_image;
                break;
        }

        // Inflating with this view as root attaches the layout and returns this view, so the width
        // set below applies to this view's own layout params.
        View contentView = LayoutInflater.from(context).inflate(layout, NativeExpressAdView.this);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = layoutConfig.getSize();
        contentView.setLayoutParams(layoutParams);

        final ImageView contentImage = contentView.findViewById(R.id.mobius_iv_content);
        ImageView closeImage = contentView.findViewById(R.id.mobius_iv_close);

        TextView titleText = contentView.findViewById(R.id.mobius_tv_title);
        TextView descText = contentView.findViewById(R.id.mobius_tv_desc);

        // For index 7 only descText is filled: it shows the title, or the description when the
        // title is null or empty.
        if(adInfo.getIndex() == 7){
            descText.setText(adInfo.getTitleText() == null || adInfo.getTitleText().isEmpty() ? adInfo.getDescription() : adInfo.getTitleText());
        }else{
            titleText.setText(adInfo.getTitleText());
            descText.setText(adInfo.getDescription());
        }
        
        // The video path is taken only when getCount() is 4 and at least one item exists, and only
        // the first item is played.
        if (adInfo.getCount() == 4 && adInfo.getItems() != null && adInfo.getItems().size() > 0) {
            // 加载视频
            final VideoView videoView = contentView.findViewById(R.id.mobius_video_content);
            // A layout without a video view reports error 1001 and returns before the close and
            // click listeners are installed.
            if (videoView == null) {
                onAdError(1001, "广告视图不存在");
                return;
            }
            onVideoLoading();
            videoView.setBackgroundColor(0x00000000);
            // One retriever serves every still frame, for both scroll pauses and activity pauses.
            final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            final VideoAdData videoAdData = adInfo.getItems().get(0);
            // The cover image is shown from the start and is hidden once the video draws its first
            // frame.
            if (videoAdData.getCoverUrls() != null && videoAdData.getCoverUrls().size() > 0 && !videoAdData.getCoverUrls().get(0).isEmpty()) {
                loadImage(contentImage, videoAdData.getCoverUrls().get(0));
            }
            videoView.setVideoURI(Uri.parse(videoAdData.getVideoUrl()));
            // The retriever opens the video on the SDK's executor, so the UI thread does not wait on
            // the network. A video it cannot open leaves the still frames empty.
            HttpFetcher.executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mediaMetadataRetriever.setDataSource(videoAdData.getVideoUrl(), new HashMap<String, String>());
                    } catch (RuntimeException e) {
                        LogHelper.verbose("MobiusAd", "视频帧读取失败", e);
                    }
                }
            });
            bindPlaybackToLifecycle(videoView, contentImage, mediaMetadataRetriever);
            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Hides the still image only when the first video frame renders, so the view
                    // never shows a blank area before playback.
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                contentImage.setVisibility(View.INVISIBLE);
                            }
                            return true;
                        }
                    });
                    // Scales the video to fill the view, cropping whatever overflows.
                    mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    onVideoResumed();
                    // A muted ad plays at volume 0, and any other ad plays at full volume.
                    boolean muted = NativeExpressAdView.this.adInfo.isMuted();
                    mp.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
                    // A load success and a play are both reported each time the player finishes
                    // preparing.
                    DownloadTracker.getInstance().reportVideoLoadedSuccess(NativeExpressAdView.this.adInfo.getFooter(), adInfo.getSubtitle());
                    DownloadTracker.getInstance().reportVideoPlay(NativeExpressAdView.this.adInfo.getFooter(), adInfo.getSubtitle());
                }
            });
            // Acts only once the duration is known (greater than 0). A mostly hidden ad that is
            // playing past 0 ms is paused, its position saved and that frame shown. A visible ad
            // that is not playing is resumed from the saved position.
            final ViewTreeObserver.OnScrollChangedListener videoScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (videoView.getDuration() > 0) {
                        if (isMostlyHidden(NativeExpressAdView.this)) {
                            if (videoView.isPlaying() && videoView.getCurrentPosition() > 0) {
                                videoView.pause();
                                playPosition = videoView.getCurrentPosition();
                                showVideoFrame(mediaMetadataRetriever, contentImage);
                            }
                        } else {
                            if (!videoView.isPlaying()) {
                                // For example, paused at 5200 ms with the player still at 5200, no
                                // seek is issued; a player reporting 0 gets seekTo(5200) first.
                                if (playPosition != videoView.getCurrentPosition()) {
                                    videoView.seekTo(playPosition);
                                }
                                videoView.start();
                            }
                        }
                    }
                }
            };
            // The scroll listener is removed first, so a later scroll cannot restart the finished
            // video. The still image then shows the first end image, else the first tag image,
            // else the cover.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @SuppressLint("SetJavaScriptEnabled")
                @Override
                public void onCompletion(MediaPlayer mp) {
                    completed = true;
                    getViewTreeObserver().removeOnScrollChangedListener(videoScrollListener);
                    onVideoCompleted();
                    DownloadTracker.getInstance().reportVideoCompletion(NativeExpressAdView.this.adInfo.getFooter(), adInfo.getSubtitle());
                    videoView.stopPlayback();
                    videoView.setOnCompletionListener(null);
                    videoView.setOnPreparedListener(null);
                    contentImage.setVisibility(View.VISIBLE);
                    if (videoAdData.getEndImgUrls() != null && videoAdData.getEndImgUrls().size() > 0 && !videoAdData.getEndImgUrls().get(0).isEmpty()) {
                        loadImage(contentImage, videoAdData.getEndImgUrls().get(0));
                    } else if (adInfo.getTags() != null && adInfo.getTags().size() > 0 && !adInfo.getTags().get(0).isEmpty()) {
                        loadImage(contentImage, adInfo.getTags().get(0));
                    } else if (videoAdData.getCoverUrls() != null && videoAdData.getCoverUrls().size() > 0 && !videoAdData.getCoverUrls().get(0).isEmpty()) {
                        loadImage(contentImage, videoAdData.getCoverUrls().get(0));
                    }
                    // Releases the underlying player once the final still image has been
                    // requested.
                    videoView.suspend();
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogHelper.verbose("MobiusAd", "视频播放失败");
                    completed = true;
                    // The failure is reported to the tracker and then to the subclass as error
                    // 1007.
                    DownloadTracker.getInstance().reportVideoLoadedFail(NativeExpressAdView.this.adInfo.getFooter(), adInfo.getSubtitle());
                    onAdError(1007, "视频资源加载失败");
                    // Handled here, so VideoView shows no dialog of its own and does not report the
                    // failed video as completed.
                    return true;
                }
            });
            // Calling start before preparation only records the target state; VideoView begins
            // playing once prepared.
            videoView.start();
            getViewTreeObserver().addOnScrollChangedListener(videoScrollListener);
        } else {
            // 加载图片
            if (adInfo.getTags() != null && adInfo.getTags().size() > 0) {
                // Index 8 with at least two tags fills up to three image slots from the first
                // three tags, and the third slot is left unloaded when there are only two. Every
                // other case loads the first tag into the main image.
                if (adInfo.getIndex() == 8 && adInfo.getTags().size() >= 2) {
                    ImageView image1 = contentView.findViewById(R.id.mobius_image1);
                    ImageView image2 = contentView.findViewById(R.id.mobius_image2);
                    ImageView image3 = contentView.findViewById(R.id.mobius_image3);

                    loadImage(image1, adInfo.getTags().get(0));
                    loadImage(image2, adInfo.getTags().get(1));
                    if (adInfo.getTags().size() > 2) {
                        loadImage(image3, adInfo.getTags().get(2));
                    }
                } else {
                    loadImage(contentImage, adInfo.getTags().get(0));
                }
            }
        }

        // Marks playback as finished before the hook, so the lifecycle callback stops restarting
        // the video.
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                completed = true;
                onCloseClicked();
            }
        });

        // The whole ad is clickable; the subclass hook runs before AdClickHandler acts on the
        // click with this context and ad.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onContentClicked();
                AdClickHandler.getInstance().handleClick(NativeExpressAdView.this.context, adInfo);
            }
        });
    }


    /**
     * Shows the frame closest to playPosition over the paused video. The retriever takes
     * microseconds, so the milliseconds are multiplied by 1000: 5200 ms becomes 5200000.
     */
    public final void showVideoFrame(MediaMetadataRetriever mediaMetadataRetriever, ImageView contentImage) {
        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(playPosition * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
        contentImage.setImageBitmap(bitmap);
        contentImage.setVisibility(View.VISIBLE);
    }

    /**
     * The callbacks are registered on the Application, so they fire for every activity in the app,
     * not just the host. They are removed only on a resume after completion, failure, close or
     * release.
     */
    public final void bindPlaybackToLifecycle(final VideoView videoView, final ImageView contentImage, final MediaMetadataRetriever mediaMetadataRetriever) {
        // With a context, it is cast to Activity to reach the Application that receives the
        // callbacks.
        if (getContext() == null) {
            return;
        }
        ((Activity) getContext()).getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (completed) {
                    ((Activity) getContext()).getApplication().unregisterActivityLifecycleCallbacks(this);
                    return;
                }
                // On resume, it seeks only when a position past 0 was saved and differs from the
                // player's, then reports the resume and starts the video.
                if (playPosition > 0 && playPosition != videoView.getCurrentPosition()) {
                    videoView.seekTo(playPosition);
                }
                onVideoResumed();
                videoView.start();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Only a playing video is paused, so a video that is already paused or finished
                // keeps its saved position and still frame.
                if (videoView.isPlaying()) {
                    onVideoPaused();
                    videoView.pause();
                    playPosition = videoView.getCurrentPosition();
                    showVideoFrame(mediaMetadataRetriever, contentImage);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public final void addViewListeners() {
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * True only when the visible rect covers the full measured width and at least half the
     * measured height, using integer division. A 300x250 view needs 300 px by 125 px on screen; a
     * null view is never visible.
     */
    public final boolean isVisibleEnough(View v) {
        if (v == null) {
            return false;
        }
        Rect rect = new Rect();
        boolean visible = v.getGlobalVisibleRect(rect);
        if (visible) {
            return rect.width() >= v.getMeasuredWidth()
                    && rect.height() >= v.getMeasuredHeight() / 2;
        }
        return false;
    }

    /**
     * Counts as hidden when nothing is on screen or under a third of the height is visible, e.g.
     * fewer than 100 of 300 px. A view with no measured height also counts as hidden.
     */
    public boolean isMostlyHidden(View v) {
        Rect rect = new Rect();
        boolean visible = v.getGlobalVisibleRect(rect);
        if (!visible) {
            return true;
        }
        if (rect.height() < v.getMeasuredHeight() / 3) {
            return true;
        }
        if (v.getMeasuredHeight() <= 0) {
            return true;
        }
        if (rect.top == 0 && rect.left == 0 && rect.bottom == v.getMeasuredHeight() &&
                rect.right == v.getMeasuredWidth()) {
            return true;
        }
        return false;
    }

    /**
     * Kept in fields so reportExposure can remove these same instances.
     */
    public ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            reportExposure();
        }
    };

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            reportExposure();
        }
    };

    /**
     * Fetches the URL through HttpFetcher and decodes an OK response on the UI thread via post. A
     * non-OK status or undecodable bytes change nothing and call no hook; only a thrown error
     * calls onImageLoadFailed.
     */
    public final void loadImage(final ImageView image, String url) {
        HttpFetcher.request(url, "", new ResponseCallback() {
            @Override
            public void onResponse(final HttpResponse response) {
                if (HttpResponse.ResponseStatus.OK == response.getStatus()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                byte[] data = response.getBytes();
                                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                                if (bitmap != null) {
                                    onImageLoaded();
                                    image.setVisibility(View.VISIBLE);
                                    image.setImageBitmap(bitmap);
                                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                                }
                            } catch (Throwable t) {
                                onImageLoadFailed();
                                LogHelper.verbose("MobiusAd", "加载图片错误", t);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 上报曝光
     */
    public final void reportExposure() {
        // 检测元素是否可见
        if (isVisibleEnough(this)) {
            // The flag makes the report one-time; afterwards both listeners are removed so no
            // further checks run.
            if (!exposed) {
                exposed = true;
                // The tracker is notified before the subclass hook runs.
                DownloadTracker.getInstance().reportShow(adInfo.getFooter(), adInfo.getSubtitle());
                onAdShown();
                getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }
    }

    /**
     * Clears references and marks completed, then calls onCloseClicked, so the subclass handles a
     * release the same way as a close.
     */
    public void release() {
        layoutConfig = null;
        adInfo = null;
        context = null;
        completed = true;
        onCloseClicked();
    }

    /**
     * Called on a click anywhere in the ad, before AdClickHandler acts on it.
     */
    public abstract void onContentClicked();

    /**
     * 当关闭图标点击
     */
    public abstract void onCloseClicked();

    /**
     * 当广告加载时错误
     *
     * @param code 错误编码
     * @param msg  错误消息
     */
    public abstract void onAdError(int code, String msg);

    /**
     * 当广告展示完成后
     */
    public abstract void onAdShown();

    /**
     * 当视频开始加载时
     */
    public abstract void onVideoLoading();

    /**
     * 当播放完成
     */
    public abstract void onVideoCompleted();

    /**
     * 当视频播放时
     */
    public abstract void onVideoResumed();

    /**
     * 当视频暂停时
     */
    public abstract void onVideoPaused();

    /**
     * 当图片加载完成
     */
    public abstract void onImageLoaded();

    /**
     * 当图片加载失败
     */
    public abstract void onImageLoadFailed();
}
