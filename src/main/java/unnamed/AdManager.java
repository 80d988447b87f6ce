/*
 * Runs a rewarded-unlock flow. showUnlockDialog shows a loading indicator and a fixed-size unlock
 * dialog, and lazily builds one reward ad presenter and one interstitial agent on the shared
 * instance. Tapping the watch button loads one of the two ads, alternating through a persisted
 * flag. Each ad shows itself as soon as it reports loaded, and its callbacks hide the indicator
 * and forward to the caller's listener. The static rewardEnabled flag is reset on each dialog and
 * cleared by any ad error, and it decides whether a tap loads an ad or only resets a stored count.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.game.strategy.R;
import com.game.strategy.ui.activity.UnlockActivity;
import com.umeng.analytics.MobclickAgent;

public class AdManager {
    public InterstitialAdAgent interstitialAd;
    /**
     * Process-wide switch: either ad's onError clears it and every showUnlockDialog call sets it
     * again, so an error lasts only until the dialog is next shown.
     */
    public static boolean rewardEnabled=true;

    public static boolean isRewardEnabled() {
        return rewardEnabled;
    }

    /**
     * Returns the value it was given, so a caller can set and test in one expression.
     */
    public static boolean setRewardEnabled(boolean rewardEnabled) {
        AdManager.rewardEnabled = rewardEnabled;
        return rewardEnabled;
    }

    public AdPresenter rewardAd;

    public Context context;
    public static AdManager instance;

    /**
     * The one AdManager the splash starts the ad SDK with; it keeps the application context.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        // The context is replaced on every call, not only the first; keeping the application
        // context means the singleton holds no activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * 启动SDK：以本应用的渠道（26）初始化 klein。
     */
    public void init() {
        AdKleinManager.getInstance().init(context, new AdKleinConfig("26"), null);
    }

    public final void loadInterstitialAd(Activity activity, RewardAdListener listener) {

        // Built only on the first call, so later calls keep the first activity and listener, and
        // callbacks for every later load go to that first listener.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAdAgent(activity, "YOUR_INTERSTITIAL_AD_SLOT_ID", 1, false, new InterstitialAdListener() {
                @Override
                public void onError(AdErrorCode adErrorCode) {
                    LogUtils.log("msg:" + adErrorCode.message + "code" + adErrorCode.getCode());
                    // An error disables rewards, so the next tap on the watch button loads no ad
                    // and only resets the stored count.
                    setRewardEnabled(false);
                    DialogUtils.hideLoading();
                    listener.onError(adErrorCode.message);
                }

                @Override
                public void onAdShow() {
                    DialogUtils.hideLoading();
                    listener.onAdShow();
                }

                // Unlike the reward ad, skip and completion here only hide the loading indicator
                // and are not passed on to the listener.
                @Override
                public void onSkippedVideo() {
                    DialogUtils.hideLoading();
                }

                @Override
                public void onVideoComplete() {
                    DialogUtils.hideLoading();
                }

                @Override
                public void onAdClicked() {
                    listener.onAdClicked();
                }

                @Override
                public void onAdClose() {
                    DialogUtils.hideLoading();
                    listener.onAdClose();
                }

                @Override
                public void onAdLoaded() {
                    DialogUtils.hideLoading();
                    listener.onAdLoaded();
                    // Shows as soon as loading finishes, so calling load() alone is enough to put
                    // the ad on screen.
                    interstitialAd.show();
                }
            });
        }
    }

    public final void loadRewardAd(Activity activity, RewardAdListener listener) {

        if (rewardAd == null) {
            // Created once, like the interstitial; onAdReady is empty, so only onAdLoaded triggers
            // show().
            rewardAd = new AdPresenter(activity, "YOUR_REWARD_AD_SLOT_ID", 0, true, new VideoAdListener() {
                @Override
                public void onAdReady() {
                }


                @Override
                public void onError(AdErrorCode adErrorCode) {
                    LogUtils.log("msg:" + adErrorCode.message + "code" + adErrorCode.getCode());
                    setRewardEnabled(false);
                    DialogUtils.hideLoading();
                    listener.onError(adErrorCode.message);
                }

                @Override
                public void onAdShow() {
                    DialogUtils.hideLoading();
                    listener.onAdShow();
                }

                @Override
                public void onSkippedVideo() {
                    DialogUtils.hideLoading();
                    listener.onSkippedVideo();
                }

                @Override
                public void onVideoComplete() {
                    DialogUtils.hideLoading();
                    // Completion is forwarded apart from close and skip, so the listener can tell
                    // a video watched to the end from one skipped.
                    listener.onVideoComplete();
                }

                @Override
                public void onAdClicked() {
                    listener.onAdClicked();
                }

                @Override
                public void onAdClose() {
                    DialogUtils.hideLoading();
                    listener.onAdClose();
                }

                @Override
                public void onAdLoaded() {
                    DialogUtils.hideLoading();
                    listener.onAdLoaded();
                    rewardAd.show();
                }
            });
        }


    }

    public void showUnlockDialog(final Activity activity, RewardAdListener listener) {

        // Re-enabled first, so an error from an earlier attempt does not block this one.
        setRewardEnabled(true);
        // The indicator stays up behind the dialog until an ad callback or the confirm or close
        // button hides it; the watch button leaves it up while an ad loads.
        DialogUtils.showLoading(activity);
        final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_delete, null);
        TextView mTv_content = view.findViewById(R.id.tv_content);
        TextView mTv_confirm = view.findViewById(R.id.tv_confirm);


        TextView mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvCancel.setText("确定观看");


        // Back presses and outside taps do not dismiss it; only the click handlers below do.
        dialog.setCancelable(false);

        mTv_confirm.setText("1元免广告");
        mTv_confirm.setGravity(Gravity.CENTER);
        mTv_content.setText("观看激励视频，即可解锁内容");
        mTv_content.setGravity(Gravity.CENTER);
        dialog.setContentView(view);
        // Both ads are prepared before any click, so the watch handler finds them non-null and can
        // load either.
        loadRewardAd(activity, listener);
        loadInterstitialAd(activity, listener);

        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DialogUtils.hideLoading();
                MobclickAgent.onEvent(activity, "advertisement_remove", "点击免广告按钮");
                activity.startActivity(new Intent(activity, UnlockActivity.class).putExtra("type", "ad"));

            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isRewardEnabled()) {
                    // Alternate between the reward ad and the interstitial ad
                    boolean isReward = SpUtils.getBoolean("isReward", activity);
                    if (isReward) {
                        if (rewardAd != null) {
                            rewardAd.loadAd();
                        }
                    } else {
                        if (interstitialAd != null) {
                            interstitialAd.load();
                        }

                    }
                    // The stored flag flips after each attempt: if it read true, the reward ad
                    // loads now and false is stored, so the next tap loads the interstitial.
                    SpUtils.putBoolean(activity, "isReward", !isReward);
                }else {
                    // With rewards disabled by an earlier error, no ad loads and the stored count
                    // is set to 0 instead.
                    SpUtils.putInt(activity, "count", 0);
                }


            }
        });
        // Close control; it hides the loading indicator too, since that was shown when the dialog
        // opened.
        view.findViewById(R.id.fl_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.hideLoading();
                MobclickAgent.onEvent(activity, "advertisement_close", "点击关闭广告提示弹框按钮");
                dialog.dismiss();
            }
        });
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        // Fixed 265 by 250 dp window, converted to pixels for this activity's screen density.
        mParams.width = DensityUtils.dp2px(activity, 265f);
        mParams.height = DensityUtils.dp2px(activity, 250f);

        mWindow.setAttributes(mParams);
        mWindow.setAttributes(mParams);
        dialog.show();
    }
}
