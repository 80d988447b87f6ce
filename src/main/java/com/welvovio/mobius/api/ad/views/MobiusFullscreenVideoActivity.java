/*
 * Plays the first video of a fullscreen ad, shows its countdown and close control, and replaces
 * the video with an end card when playback finishes. onCreate reads the ad from the intent's
 * "data" extra and the listener from a static field, then initViews binds the layout, starts the
 * image fetches, wires the clicks and calls playVideo. The prepare callback builds a ticker that
 * reposts itself every 500 ms on the main thread; it updates the countdown, enables skipping and
 * reports quartiles, and onPause removes it while onResume reposts it. The flags ended, skippable
 * and prepared and the quartile flags are shared by these callbacks, and every tracker event is
 * keyed by the ad's footer and subtitle.
 */
package com.welvovio.mobius.api.ad.views;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.game.strategy.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

import unnamed.AdClickHandler;
import unnamed.AdExtraInfo;
import unnamed.AdItem;
import unnamed.AdPlayState;
import unnamed.DownloadTracker;
import unnamed.ExtractResult;
import unnamed.FullscreenAdListener;
import unnamed.HttpFetcher;
import unnamed.LogHelper;
import unnamed.MainThreadExecutor;
import unnamed.MobiusFullscreenAd;
import unnamed.VideoAdData;
import unnamed.AdCacheManager;

public class MobiusFullscreenVideoActivity extends FragmentActivity {

    public VideoView videoView;
    public FullscreenAdListener adListener;
    public ExtractResult adInfo;
    public VideoAdData currentAd;
    public TextView closeText;
    public RelativeLayout adContentLayout;
    public FrameLayout endView;
    public ImageView muteView;
    /**
     * Last known playback position in ms. Each tick and onPause write it, and onResume seeks back
     * to it.
     */
    public int playPosition = 0;
    /**
     * Set once the remaining time rounds down to 0 s. It stops the ticker from reposting, makes
     * the mute control inert and keeps onResume from restarting playback.
     */
    public boolean ended = false;
    /**
     * Lets onAdShow reach the listener only for the first prepare.
     */
    public boolean prepared = false;
    /**
     * Holds the stage, timer, play, progress, elapsed and end values that the cached AdItem
     * receives on click.
     */
    public AdPlayState playState;

    /**
     * Created in onPrepared and null until then, which is why onResume and onError check it before
     * reposting or removing it.
     */
    public Runnable progressRunnable;
    /**
     * These three flags keep a quartile from being reported again on later ticks inside its band.
     */
    public boolean quarterReported = false;
    public boolean halfReported = false;
    public boolean threeQuarterReported = false;
    /**
     * Reset from the ad info on each prepare, then toggled by taps on the mute view.
     */
    public boolean muted = false;
    public boolean skippable = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobius_reward_video);

        // The listener comes from a static field, so it must be set before this activity starts;
        // onDestroy clears only this reference.
        adListener = MobiusFullscreenAd.adListener;

        // The extra must hold an ExtractResult, because initViews uses it without a null check.
        adInfo = (ExtractResult) getIntent().getSerializableExtra("data");
        playState = new AdPlayState();
        initViews();
    }

    public final void initViews() {
        // Needs at least one item and one cover URL; an empty list throws here or at the cover
        // lookup below.
        currentAd = adInfo.getItems().get(0);
        String videoUrl = currentAd.getVideoUrl();
        videoView = findViewById(R.id.video_view);
        closeText = findViewById(R.id.tv_close);
        adContentLayout = findViewById(R.id.rl_ad_content);
        endView = findViewById(R.id.end_view);
        TextView titleView = findViewById(R.id.tv_title);
        TextView descView = findViewById(R.id.tv_desc);
        TextView actionView = findViewById(R.id.tv_action);
        muteView = findViewById(R.id.iv_ad_mute);
        ImageView backgroundView = findViewById(R.id.mobius_iv_background);
        String coverUrl = currentAd.getCoverUrls().get(0);
        // The background is fetched asynchronously and blurred when it arrives, so the rest of
        // setup does not wait for it.
        loadBlurredImage(coverUrl, backgroundView);

        titleView.setText(adInfo.getTitleText());
        descView.setText(adInfo.getDescription());
        String buttonText = currentAd.getButtonText();
        // A null or empty button text keeps whatever text the layout already gives the action
        // view.
        actionView.setText(buttonText == null || buttonText.isEmpty() ? actionView.getText() : buttonText);

        ImageView imageView = findViewById(R.id.iv_image);
        List<String> list = adInfo.getKeywords();
        // The first keyword is used as the URL of the small image, but only when the list has one
        // and it is non-empty.
        if (list != null && list.size() != 0 && !list.get(0).isEmpty()) {

            loadImage(adInfo.getKeywords().get(0), imageView);
        }

        setupClickListeners();
        // Play state starts at 1 here; a prepare later sets it to 0 and an error sets it to 2.
        initCountdown();
        playVideo(videoUrl);
    }

    public final void initCountdown() {

        playState.setStage(0);
        playState.setTimerState(0);
        playState.setPlayState(1);
        playState.setProgressState(1);
    }

    public final void setupClickListeners() {

        final AdExtraInfo extraInfo = new AdExtraInfo();
        // The cached item may be null. Then no touch listener is set, and clicks skip the
        // play-state hand-off but still report the click and open the ad.
        final AdItem adItem = AdCacheManager.getInstance().getAd(adInfo.getFooter(), adInfo.getSubtitle());
        if (adItem != null) {
            adItem.setExtraInfo(extraInfo);
            // The same AdExtraInfo is attached to the item and used as the touch listener, so
            // touches on the content area land in the item's extra info.
            adContentLayout.setOnTouchListener(extraInfo);
        }

        adContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adItem != null) {
                    adItem.setPlayState(playState);
                }

                reportClick();
                AdClickHandler.getInstance().handleClick(MobiusFullscreenVideoActivity.this, adInfo);
                adListener.onAdClicked();
            }
        });

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close does nothing until a tick has seen at least 5000 ms played, or the end,
                // or the video has failed, and set skippable.
                if (skippable) {
                    adListener.onAdClose();
                    finish();
                }
            }
        });
    }

    /**
     * Both report helpers do nothing when no ad info is loaded.
     */
    public final void reportClick() {
        if (adInfo != null) DownloadTracker.getInstance().reportClick(adInfo.getFooter(), adInfo.getSubtitle());
    }

    public final void reportExposure() {
        if (adInfo != null) DownloadTracker.getInstance().reportShow(adInfo.getFooter(), adInfo.getSubtitle());
    }

    public final void playVideo(String url) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (url == null) {

            // With no URL the method returns before any player listener is set, before playback
            // starts and before the exposure report.
            adListener.onAdError(1005, "广告内容不存在");
            return;
        }

        videoView.setVideoURI(Uri.parse(url));
        videoView.requestFocus();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {

                // The prepare callback can fire more than once for one VideoView, so only onAdShow
                // is guarded; the rest of this block runs on every prepare.
                if (!prepared) {
                    adListener.onAdShow();
                    prepared = true;
                }

                muted = adInfo.isMuted();
                // Both channels get volume 0 when muted and 1 otherwise.
                mp.setVolume(muted ? 0 : 1, !muted ? 1 : 0);
                muteView.setImageResource(muted ? R.drawable.mobius_mute : R.drawable.mobius_unmute);

                adContentLayout.setVisibility(View.VISIBLE);
                playState.setPlayState(0);
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        closeText.setVisibility(View.VISIBLE);
                        int duration = videoView.getDuration();
                        playPosition = videoView.getCurrentPosition();

                        // The totals reach the play state in whole seconds even when the duration
                        // is still negative. In that case the rest of the tick is skipped,
                        // including the repost, so the ticker stops.
                        playState.setTotalSeconds(duration / 1000);
                        playState.setElapsedSeconds(playPosition / 1000);
                        if (duration < 0) return;

                        String text;
                        // Remaining time is truncated to whole seconds. With a duration of 15000
                        // and a position of 14500, the 500 ms left gives 0, so the label switches
                        // to the close text and the ad counts as ended. At position 5200 it gives
                        // 9, shown as "9s" plus the skip suffix.
                        if ((duration - playPosition) / 1000 == 0) {
                            text = "关闭";
                            ended = true;
                            skippable = true;
                            playState.setEndState(1);
                        } else {
                            text = (duration - playPosition) / 1000 + "s";
                            // Skipping is offered once 5000 ms have played, whatever the video's
                            // length.
                            if (playPosition >= 5000) {
                                text += "｜跳过";
                                skippable = true;
                            }
                        }
                        closeText.setText(text);

                        // Each quartile is reported once, also when a tick skips past its exact percentage.
                        int progress = playPosition * 100 / duration;
                        // The percentage uses integer division: position 5200 of 15000 gives 34,
                        // which lies in the 25–50 band and reports the first quartile if that has
                        // not been done. At most one band fires per tick, and 0 reports nothing.
                        if (progress == 0) {
                        } else if (progress == 25 || (!quarterReported && progress > 25 && progress < 50)) {

                            DownloadTracker.getInstance().reportVideoPlay25(adInfo.getFooter(), adInfo.getSubtitle());
                            quarterReported = true;
                        } else if (progress == 50 || (!halfReported && progress > 50 && progress < 75)) {

                            DownloadTracker.getInstance().reportVideoPlay50(adInfo.getFooter(), adInfo.getSubtitle());
                            halfReported = true;
                        } else if (progress == 75 || (!threeQuarterReported && progress > 75 && progress < 100)) {

                            DownloadTracker.getInstance().reportVideoPlay75(adInfo.getFooter(), adInfo.getSubtitle());
                            threeQuarterReported = true;
                        }

                        // The ticker reposts itself every 500 ms until the ad has ended; onPause
                        // and onError take it off the queue.
                        if (!ended) {

                            MainThreadExecutor.getInstance().postDelayed(progressRunnable, 500);
                        }
                    }
                };

                // Load success and play start are reported on every prepare, not only the first
                // one.
                DownloadTracker.getInstance().reportVideoLoadedSuccess(adInfo.getFooter(), adInfo.getSubtitle());
                if (!ended) {

                    // The first tick goes through the main-thread queue with no delay, so the
                    // countdown and close text appear without waiting 500 ms.
                    MainThreadExecutor.getInstance().postDelayed(progressRunnable, 0);
                }
                DownloadTracker.getInstance().reportVideoPlay(adInfo.getFooter(), adInfo.getSubtitle());

                // The mute listener is attached only after prepare because it needs this
                // MediaPlayer, so taps before that do nothing.
                muteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After the end the mute control is inert, and onCompletion also hides it.
                        if (ended) return;

                        muted = !muted;
                        mp.start();
                        mp.setVolume(muted ? 0 : 1, !muted ? 1 : 0);
                        muteView.setImageResource(muted ? R.drawable.mobius_mute : R.drawable.mobius_unmute);
                    }
                });
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            @SuppressLint("SetJavaScriptEnabled")
            public void onCompletion(MediaPlayer mp) {

                adListener.onVideoComplete();
                muteView.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                // The video and mute view are hidden and completion is reported before the code
                // chooses between auto landing and an end card.
                DownloadTracker.getInstance().reportVideoCompletion(adInfo.getFooter(), adInfo.getSubtitle());

                // Auto landing opens the ad's click target directly instead of showing an end
                // card, and leaves the content layout and end view as they are.
                if (currentAd.isAutoLanding()) {

                    AdClickHandler.getInstance().handleClick(MobiusFullscreenVideoActivity.this, adInfo);
                } else {

                    // The info layout stays visible above an image end card but is hidden behind
                    // an HTML end card.
                    adContentLayout.setVisibility(currentAd.getEndHtml() == null ? View.VISIBLE : View.GONE);

                    // End card: HTML first, then the first available end image, tag image or cover image.
                    if (currentAd.getEndHtml() != null) {

                        WebView webView = new WebView(MobiusFullscreenVideoActivity.this);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setDomStorageEnabled(true);
                        webView.getSettings().setUseWideViewPort(true);
                        webView.getSettings().setLoadWithOverviewMode(true);
                        // End HTML is either a URL starting with "http" or inline markup. The markup
                        // goes in base64, so its '#' and '%' are not read as URL syntax.
                        if (!currentAd.getEndHtml().startsWith("http")) {
                            webView.loadData(Base64.encodeToString(currentAd.getEndHtml().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html;charset=utf-8", "base64");
                        } else {

                            webView.loadUrl(currentAd.getEndHtml());
                        }
                        webView.setWebViewClient(new AdWebViewClient());

                        endView.removeAllViews();
                        endView.addView(webView);
                        // Playback is stopped only in the branch that places an end card. When no
                        // end source exists, the end view stays empty and stopPlayback is not
                        // called.
                        videoView.stopPlayback();
                    } else if (currentAd.getEndImgUrls() != null && currentAd.getEndImgUrls().size() > 0 && !currentAd.getEndImgUrls().get(0).isEmpty()) {

                        addImageToGroup(currentAd.getEndImgUrls().get(0), endView);
                        videoView.stopPlayback();
                    } else if (adInfo.getTags() != null && adInfo.getTags().size() > 0 && !adInfo.getTags().get(0).isEmpty()) {

                        addImageToGroup(adInfo.getTags().get(0), endView);
                        videoView.stopPlayback();
                    } else if (currentAd.getCoverUrls() != null && currentAd.getCoverUrls().size() > 0 && !currentAd.getCoverUrls().get(0).isEmpty()) {

                        addImageToGroup(currentAd.getCoverUrls().get(0), endView);
                        videoView.stopPlayback();
                    }
                }
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogHelper.verbose("MobiusAd", "视频播放失败");
                // The failure is recorded in the shared play state before the ticker is removed.
                playState.setPlayState(2);
                // Stops ticking so no more progress is reported for a failed video, and shows the
                // close text so the user can leave it.
                if (progressRunnable != null) MainThreadExecutor.getInstance().removeCallbacks(progressRunnable);
                skippable = true;
                closeText.setText("关闭");
                closeText.setVisibility(View.VISIBLE);
                DownloadTracker.getInstance().reportVideoLoadedFail(adInfo.getFooter(), adInfo.getSubtitle());
                adListener.onAdError(1007, "视频资源加载失败");
                // Handled here, so VideoView shows no dialog of its own and does not report the
                // failed video as completed.
                return true;
            }
        });

        // start is called before the video is prepared; VideoView begins playback once preparation
        // completes.
        videoView.start();
        // Exposure is reported as soon as playback is requested, before the video is prepared or
        // shown.
        reportExposure();
    }

    /**
     * Replaces whatever the container holds with one full-size image view stretched by FIT_XY. The
     * bitmap arrives later from the asynchronous fetch, so the view is empty until then.
     */
    public final void addImageToGroup(String url, ViewGroup container) {

        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        loadImage(url, imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.removeAllViews();
        container.addView(imageView, params);
    }

    /**
     * Fetches the URL, and on an OK response ImageLoadCallback sets the decoded bitmap on the view
     * from the main thread; a failed fetch leaves the view unchanged.
     */
    public final void loadImage(String url, ImageView imageView) {

        HttpFetcher.request(url, "", new ImageLoadCallback(this, imageView));
    }

    /**
     * Same path as loadImage, except that the bitmap is blurred before it is shown.
     */
    public final void loadBlurredImage(String url, ImageView imageView) {

        HttpFetcher.request(url, "", new BlurImageLoadCallback(this, imageView));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes only when the view exists, is not playing and has not ended. On the first resume
        // progressRunnable is still null, so only start runs.
        if (videoView != null && !videoView.isPlaying() && !ended) {

            // Seeks back only when the player's position differs from the one onPause saved, and
            // records that seek as progress state 2.
            if (playPosition != videoView.getCurrentPosition()) {
                videoView.seekTo(playPosition);
                playState.setProgressState(2);
            }
            videoView.start();
            if (progressRunnable != null) MainThreadExecutor.getInstance().postDelayed(progressRunnable, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            // The position is read after pausing so that onResume can seek back to exactly this
            // point.
            playPosition = videoView.getCurrentPosition();
        }
        // The ticker is removed even when the video was not playing, so no tick runs while the
        // activity is paused.
        if (progressRunnable != null) MainThreadExecutor.getInstance().removeCallbacks(progressRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (videoView != null) {
            videoView.stopPlayback();
        }
        // Only this activity's reference is dropped; the static field in MobiusFullscreenAd keeps
        // its value.
        adListener = null;
    }

    // Back is ignored while the ad is shown.
    @Override
    public void onBackPressed() {
    }

    /**
     * Non-http links open in an external browsable activity with component and selector cleared,
     * and one that no app handles is dropped. http(s) links load in this WebView. Every URL is
     * handled here.
     */
    public class AdWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Pages whose certificate fails validation are not loaded.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (!url.startsWith("http")) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                // With component and selector cleared, the system resolves the target only by
                // action, category and data.
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogHelper.verbose("MobiusAd", "没有应用能打开链接", e);
                }
            } else {

                view.loadUrl(url);
            }

            return true;
        }
    }
}
